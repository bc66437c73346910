/*
 * Fetches a JSON array on a background thread from the first URL passed to execute, then hands it
 * unchanged to onPostExecute.
 */
package com.md.dev.rawiapp.libs;

import android.os.AsyncTask;

import org.json.JSONArray;

public class WS_CNTR extends AsyncTask<String, Void, JSONArray>
{
    private Exception exception;

    @Override
    protected JSONArray doInBackground(String... Url)
    {
        return new JsonParser().getJSONFromUrl(Url[0], null);
    }

    @Override
    protected void onPostExecute(JSONArray JSonArrayPayload)
    {
        super.onPostExecute(JSonArrayPayload);
    }

}

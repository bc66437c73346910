/*
 * Fetches the full product list from the store's data feed and turns each JSON object into a
 * BSC_Products_Entity. GetAllProducts waits for the WS_CNTR request to finish, then copies six
 * string fields from each object into a new list, which it returns, or null on failure.
 */
package com.md.dev.rawiapp.Business_Logic;

import com.md.dev.rawiapp.Entities.BSC_Products_Entity;
import com.md.dev.rawiapp.libs.WS_CNTR;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BSC_Products_BL {
    ArrayList<BSC_Products_Entity> arrayList;
    public ArrayList<BSC_Products_Entity> GetAllProducts() {


        WS_CNTR WS = new WS_CNTR();
        arrayList = null;
        try {


            // get() blocks the calling thread until the request finishes and hands back its
            // JSONArray.
            JSONArray ja = WS.execute("http://store.example/datafeed.asmx/GetAllProducts").get();


            // Sized to the feed so the list never has to grow; an empty array gives an empty list,
            // not null.
            arrayList = new ArrayList<BSC_Products_Entity>(ja.length());
            for (int i = 0; i < ja.length(); i++) {

                final JSONObject Jaobject = ja.getJSONObject(i);

                BSC_Products_Entity pro = new BSC_Products_Entity();

                pro.setCD_ITM_FLPT(Jaobject.getString("CD_ITM_FLPT"));
                pro.setAname(Jaobject.getString("Aname"));
                pro.setEname(Jaobject.getString("Ename"));
                pro.setWebsite_Desc(Jaobject.getString("Website_Desc"));
                // Keys are case-sensitive, so the price is read from "Sale_price"; any missing key
                // throws JSONException and drops the whole list.
                pro.setSale_Price(Jaobject.getString("Sale_price"));
                pro.setPhotoFileName(Jaobject.getString("PhotoFileName"));

                arrayList.add(pro);


            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            arrayList = null;
        }


        // Null if the request or the JSON failed, so neither a partial list nor one from an
        // earlier call on this instance is returned.
        return arrayList;
    }

}

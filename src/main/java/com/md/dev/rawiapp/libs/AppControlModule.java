/*
 * Groups device helpers over one Context: device id, network and server checks, default
 * SharedPreferences access and a language code. isSRVsRun calls isConnectingToInternet, which
 * calls isInternetAvailable, and it records the server outcome under "OnLineMode". These checks
 * perform blocking network I/O.
 */
package com.md.dev.rawiapp.libs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.md.dev.rawiapp.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Locale;

public class AppControlModule {

   private String DeviceID;
    private Date LSDATE;
    Context CXT;

    NetworkInfo[] Netsinfo;

    public AppControlModule(Context cXT) {

        CXT = cXT;
    }

   public String GetDeviceID()
   {

       // Reads the system ANDROID_ID on each call and also caches it in DeviceID.
       DeviceID = android.provider.Settings.Secure.getString(CXT.getContentResolver(), Settings.Secure.ANDROID_ID);
       return  DeviceID;
   }



    /**
     * True only if some network reports CONNECTED and a DNS lookup then succeeds; any exception
     * leaves the result false.
     */
    public boolean isConnectingToInternet(){

        boolean result = false;
        try {

            ConnectivityManager connectivity = (ConnectivityManager)CXT.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null)
            {
                Netsinfo = connectivity.getAllNetworkInfo();

                if (Netsinfo != null)
                    for (int i = 0; i < Netsinfo.length; i++)
                        if (Netsinfo[i].getState() == NetworkInfo.State.CONNECTED)
                        {
                            // The first connected network decides the result; later networks are
                            // not checked.
                            result =  isInternetAvailable();
                            return result;

                        }

            }
        }catch(Exception ex)
        {
            ex.getMessage();
        }

        return result;

    }
    public boolean isInternetAvailable() {

        boolean result = false;

        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            // An InetAddress never equals a String, so this is true whenever the lookup returned
            // without throwing.
            result = !ipAddr.equals("");


        } catch (Exception ex) {
            ex.getMessage();

        }

        return result;

    }


    public boolean isSRVsRun()

    {


        boolean available  = false;
        if(isConnectingToInternet()) {
            try {
                // The server address comes from the main_server_adrs string resource.
                URL url = new URL(CXT.getString(R.string.main_server_adrs));
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("Connection", "close");
                // Waits at most 15 seconds to connect; a timeout or other IOException returns
                // false and leaves OnLineMode as it was.
                urlc.setConnectTimeout(15000);
                urlc.connect();
                if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    SaveSharedValue("OnLineMode", "true");
                    available = true;
                } else {
                    SaveSharedValue("OnLineMode", "false");
                }
                urlc.disconnect();

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
      return available;
    }


    public String GetSharedValue(String Key)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(CXT);
        // A missing key reads as the empty string, never null.
        return sharedPref.getString(Key,"");
    }

    public void SaveSharedValue(String Key, String Value)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(CXT);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(Key, Value);
        // commit writes synchronously, so the value is stored before this returns;
        // ClearallSharedValues uses apply, which writes in the background.
        editor.commit();
    }

    public void ClearallSharedValues(){

        PreferenceManager.getDefaultSharedPreferences(CXT).edit().clear().apply();

    }



    ContentValues values;




    public String GetDisLang() {

        String DisLang = "";

        // The language name is compared as text, written in the device's display language; one
        // fixed name maps to "Ar", "English" maps to "En", and any other name, including another
        // spelling, maps to "N/A".
        String Dlang = Locale.getDefault().getDisplayLanguage();
       switch(Dlang) {
           case "\u0627\u0644\u0639\u0631\u0628\u064a\u0629":
                DisLang =  "Ar";
                break;
           case "English":
                 DisLang =  "En";
           break;

           default:
                DisLang =  "N/A";
           break;


       }
        return DisLang;
    }
}

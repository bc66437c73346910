/*
 * Collects registration details from a form, checks them in a fixed order and submits them. The
 * map button opens MapsActivity for a result, and onActivityResult copies the returned "lat" and
 * "long" extras into the latitude and longitude fields. The register button calls SetData, which
 * fills the nine-slot RData array and shows an alert for the first check that fails. When every
 * check passes, SetData runs ConnectToOutSide from a worker thread and waits for its reply. A
 * reply of "R/S" saves the email, mobile number and name as shared values, and whatever reply
 * arrives is then shown on the UI thread.
 */
package com.md.dev.rawiapp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.md.dev.rawiapp.libs.AppControlModule;
import com.md.dev.rawiapp.libs.IntermediateMessage;
import com.md.dev.rawiapp.libs.MsxBox_CNTR;
import com.md.dev.rawiapp.libs.SWS_CNTR;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.xmlpull.v1.XmlPullParserException;

public class RegisterActivity extends AppCompatActivity {
     Button RegBtn ;
    private MsxBox_CNTR LoadProcessing;
    String[] RData ;
    /**
     * The map request is tagged with this code, but onActivityResult never compares requestCode,
     * so any result returned as OK fills the location fields.
     */
    private static final int MAP_REQUEST_CODE = 1;
    /**
     * RES is written on the worker thread in SetData and read afterwards in the Runnable that runs
     * on the UI thread.
     */
    private String RES;
    AppControlModule ACM ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Show the Up button in the action bar.
        setupActionBar();
        ACM = new AppControlModule(getApplicationContext());

        Button MapButton = (Button)findViewById(R.id.btnmap);
        MapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent k = new Intent(RegisterActivity.this, MapsActivity.class);
                startActivityForResult(k, MAP_REQUEST_CODE);
            }
        });
        RegBtn = (Button)findViewById(R.id.Rigester_button) ;
        RegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    SetData();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        EditText EML = (EditText) findViewById(R.id.email) ;
        EML.requestFocus();

    }

    /**
     * Set up the {@link android.app.ActionBar}, if the API is available.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results leave the latitude and longitude fields as they were.
        if (resultCode == RESULT_OK) {
            EditText lat = (EditText)findViewById(R.id.txtlat);
            EditText lan = (EditText)findViewById(R.id.txtlan );
            lat.setText(data.getStringExtra("lat"));
            lan.setText(data.getStringExtra("long"));

        }
    }


    private void SetData() throws IOException {
        // A new dialog helper is created on every register press, using the current display
        // language.
        LoadProcessing = new MsxBox_CNTR(this,ACM.GetDisLang());
         // The slot order is what Try2Register receives: 0 name, 1 email, 2 address, 3 latitude, 4
         // longitude, 5 mobile, 6 device id, 7 the fixed "A", 8 password.
         RData = new String[9];
        EditText NAM = (EditText) findViewById(R.id.Aname) ;
        EditText  MoN = (EditText) findViewById(R.id.MobileNo) ;
        EditText  EML = (EditText) findViewById(R.id.email) ;
        EditText  PW = (EditText) findViewById(R.id.password) ;
        EditText lan = (EditText)findViewById(R.id.txtlan );
        EditText lat = (EditText)findViewById(R.id.txtlat);
        EditText  FAD = (EditText) findViewById(R.id.Ed_FullAddress) ;
        RData[0]=NAM.getText().toString();
        RData[1]=EML.getText().toString();
        RData[2]=FAD.getText().toString() ;
        RData[3]= lat.getText().toString();
        RData[4]= lan.getText().toString();
        RData[5]=MoN.getText().toString();
        RData[6]= ACM.GetDeviceID();
        RData[7]="A";
        RData[8] =PW.getText().toString();
        // The checks run in order and only the first failure is reported. For example, a
        // two-letter name such as "Al" shows the name error even when the email is also invalid.
        if(RData[0].length() <3)
        {
            try {
                LoadProcessing.CreateandShowDialogMsg(new IntermediateMessage( getString(R.string.error_you_name),
                        MsxBox_CNTR.MsgType.alert));
            } catch (Exception e) {
                e.getMessage();
            }

        }
        else
        if (TextUtils.isEmpty(RData[1]) || !Patterns.EMAIL_ADDRESS.matcher(RData[1]).matches())
        {
            LoadProcessing.CreateandShowDialogMsg(new IntermediateMessage( getString(R.string.error_invalid_email), MsxBox_CNTR.MsgType.alert));
        }
        else
        if(RData[2].length()<1)
        {
            LoadProcessing.CreateandShowDialogMsg(new IntermediateMessage( getString(R.string.error_Write_Address), MsxBox_CNTR.MsgType.alert));
        }
        else
        if(RData[3].length()<3)
        {
            LoadProcessing.CreateandShowDialogMsg(new IntermediateMessage( getString(R.string.error_Select_Location), MsxBox_CNTR.MsgType.alert));
        }
        else
        if(RData[5].length()<7) {

            LoadProcessing.CreateandShowDialogMsg(new IntermediateMessage( getString(R.string.error_mobile_no), MsxBox_CNTR.MsgType.alert));

        }else if(RData[8].length()<6)
        {
            LoadProcessing.CreateandShowDialogMsg(new IntermediateMessage( getString(R.string.error_invalid_password), MsxBox_CNTR.MsgType.alert));
        }
        else
        {
            LoadProcessing.ShowProcessingDialog("Loading ... ");
            // get() blocks until the task's result is ready, so the wait runs on a separate thread
            // rather than on the UI thread.
            Thread T = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RES = new ConnectToOutSide().execute(RData).get();
                        // Putting the constant first makes a null RES compare as not equal instead
                        // of throwing.
                        if("R/S".equals(RES)){
                            ACM.SaveSharedValue("Email",RData[1] );
                            ACM.SaveSharedValue("MobileNo",RData[5] );
                            ACM.SaveSharedValue("Aname",RData[0] );
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                    // Dialogs must be touched on the UI thread. RES is still null here if the
                    // request failed or the wait was interrupted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadProcessing.HideProcessingDialog();
                            LoadProcessing.ShowDialogMsg(RES);
                        }
                    });
                }
            });
            T.start();

        }
    }

    /**
     * doInBackground receives its arguments as varargs of String[], so RData[0] inside it is the
     * single array passed to execute.
     */
    class ConnectToOutSide extends AsyncTask<String[], Void, String> {
        String Res = null;
        @Override
        protected  void onPreExecute() {

            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String[]... RData) {

            try {
                SWS_CNTR SWS = new SWS_CNTR();
                // If Try2Register throws IOException or XmlPullParserException, Res stays null and
                // null is returned.
                Res = SWS.Try2Register(RData[0]);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return Res;
        }

        @Override
        protected void onPostExecute(String RT) {

            super.onPostExecute(RT);
        }
    }
}

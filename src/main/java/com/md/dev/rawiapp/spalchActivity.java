/*
 * Shows the splash screen while a background thread checks the stored login data, then opens
 * MainActivity. If both "AT" and "Email" are stored, the thread runs OnAirLoginTask and waits for
 * it, padding the splash to about four seconds; otherwise it pads to about two. The outcome lands
 * in the shared RESULT field, which both the task and the thread write. A final step on the UI
 * thread saves that field as "Registered" and then finishes this activity.
 */
package com.md.dev.rawiapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.md.dev.rawiapp.libs.AppControlModule;
import com.md.dev.rawiapp.libs.SWS_CNTR;

import java.util.concurrent.ExecutionException;

public class spalchActivity extends Activity {



    long startTime;
    long endTime;
     private AppControlModule ACM;
    private Boolean RESULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalch);


        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
            public void run() {
                startTime = System.currentTimeMillis();
                ACM =new AppControlModule(getApplicationContext());
                // Starts false so "Registered" is saved as "false" when no credentials are stored.
                RESULT = false;
                String Code = ACM.GetSharedValue("AT");
                String EM = ACM.GetSharedValue("Email");
                if(!TextUtils.isEmpty(Code) && !TextUtils.isEmpty(EM) ) {


                    try {
                        //this is the only Op that may take such long time its to communicate with on air services

                        RESULT = new OnAirLoginTask(EM, Code).execute().get();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                    endTime = System.currentTimeMillis();
                    // Time spent on the login check, measured from the start of the thread.
                    long TD = endTime - startTime;

                    //keep the splash up for about 4 seconds in total

                    if (TD < 3500) {

                        try {
                            // Example: TD 1200 sleeps 2800, ending near 4000 ms; a TD of 3500 or
                            // more skips the sleep.
                            Thread.sleep(4000 - TD);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }else
                {

                    endTime = System.currentTimeMillis();
                    long TD = endTime-startTime;

                    //keep the splash up for about 2 seconds in total

                    if (TD < 1500) {

                        try {
                            // Example: TD 300 sleeps 1700; a TD of 1500 or more skips the sleep.
                            Thread.sleep(2000 - TD);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Continue on the UI thread
                spalchActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        // Saves "true" or "false"; it runs after the wait, so the login result is
                        // already known.
                        ACM.SaveSharedValue("Registered",RESULT.toString());
                        // Close activity
                        Intent intent = new Intent(spalchActivity.this, MainActivity.class);
                        spalchActivity.this.startActivity(intent);

                       // Finishing removes the splash from the back stack, so Back does not return
                       // to it.
                       spalchActivity.this.finish();
                    }
                });
            }
        }).start();



    }


    /*Log in to on line server using Email and AccessCode*/
    /*this request will validate ,if authorized to use AC*/
    public class OnAirLoginTask extends AsyncTask<Void, Boolean, Boolean> {

        private final String mEmail;
        private final String mAccess;
        private String RES;
        private SWS_CNTR sws_cntr;

        OnAirLoginTask(String email, String maccess) {

            sws_cntr= new SWS_CNTR();
            mEmail = email;
            mAccess = maccess;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            RES= sws_cntr.Try2LogInonAir(mEmail,mAccess);

            // Only the reply "AC/S" counts as success; any other reply sets RESULT to false.
            if(RES.equals("AC/S"))
            {
                // RESULT is set here as well as returned, so the value is in place even before
                // get() hands it back.
                RESULT = true;
                return true;
            }
            else
            {
                RESULT = false;
                return false;
            }

        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // A failed login shows nothing; only success shows a toast.
            if(success)
            {

                Toast.makeText(getApplicationContext(), "Successful Lon In !", Toast.LENGTH_LONG).show();

                super.onPostExecute(success);
            }

        }
    }

}

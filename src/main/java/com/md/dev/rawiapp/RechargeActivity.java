/*
 * Shows the account's credit and lets the user recharge it with a card number. onCreate starts
 * ConnectToOutSide at once. That task fetches the credit through SWS_CNTR with the stored Email
 * and AT values and writes it into C_C_R as a number; a reply that is not numeric is shown in a
 * dialog instead. The recharge button needs an entry of exactly 10 characters, stores it in CardNo
 * and starts CardRecharge. CardRecharge sends the card number with the same stored values and
 * shows the reply. Both tasks share the LoadProcessing helper for their progress and result
 * dialogs.
 */
package com.md.dev.rawiapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.md.dev.rawiapp.libs.AppControlModule;
import com.md.dev.rawiapp.libs.IntermediateMessage;
import com.md.dev.rawiapp.libs.MsxBox_CNTR;
import com.md.dev.rawiapp.libs.SWS_CNTR;

public class RechargeActivity extends AppCompatActivity {
    private MsxBox_CNTR LoadProcessing;
    AsyncTask<Void, Void, String> CT ;
    TextView C_C_R;
    AppControlModule ACM;
    EditText CC_No;
    String CardNo;
    Button btnRch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ACM = new AppControlModule(this);
        LoadProcessing = new MsxBox_CNTR(this,ACM.GetDisLang());

        C_C_R = (TextView) findViewById(R.id.C_C_R) ;
         // onPostExecute runs on the main thread only after onCreate returns, so C_C_R, already
         // looked up above, is ready when the credit arrives.
         CT = new ConnectToOutSide().execute();
        CC_No = (EditText)findViewById(R.id.txtCno) ;
        btnRch = (Button)findViewById(R.id.btnRch) ;
        btnRch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardNo = CC_No.getText().toString();
                // Only the length is checked here, so any 10-character entry the field accepts is
                // sent, and every other length shows the Type10Digits error.
                if(CardNo.length()==10){

                    // CardRecharge reads CardNo on its background thread, so CardNo must be assigned
                    // before execute.
                    new CardRecharge().execute();
                }else{
                    LoadProcessing.CreateandShowDialogMsg(new IntermediateMessage( getString(R.string.Type10Digits), MsxBox_CNTR.MsgType.error));
                }
            }
        });
    }

    class ConnectToOutSide extends AsyncTask<Void, Void, String> {
        String Res = null;
        @Override
        protected  void onPreExecute() {
            LoadProcessing.ShowProcessingDialog("Loading ... ");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                SWS_CNTR SWS = new SWS_CNTR();
                AppControlModule ACM = new AppControlModule( getApplicationContext() );
                // Any exception leaves Res null, and null is what onPostExecute receives.
                Res = SWS.Try2GetCredit(ACM.GetSharedValue("Email"), ACM.GetSharedValue("AT")) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Res;
        }

        @Override
        protected void onPostExecute(String RT) {
            LoadProcessing.HideProcessingDialog();
            try {
                // A null or non-numeric reply makes Double.valueOf throw, and the catch shows the
                // raw reply instead. For example, "12.5" shows as 12.5 and "10" shows as 10.0.
                C_C_R.setText(Double.valueOf(RT).toString());
            } catch (Exception ex) {

                LoadProcessing.ShowDialogMsg(RT);
                ex.getMessage();
            }
            super.onPostExecute(RT);
        }
    }

    /**
     * Sends CardNo as the card number for the stored account and shows the server reply.
     */
    class CardRecharge extends AsyncTask<Void, Void, String> {
        String Res = null;
        @Override
        protected  void onPreExecute() {
            LoadProcessing.ShowProcessingDialog("Recharging ... ");
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... voids) {

            try {
                SWS_CNTR SWS = new SWS_CNTR();
                AppControlModule ACM = new AppControlModule( getApplicationContext() );
                Res = SWS.Try2AddCredit(ACM.GetSharedValue("Email"), ACM.GetSharedValue("AT"),CardNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Res;
        }

        @Override
        protected void onPostExecute(String RT) {
            LoadProcessing.HideProcessingDialog();
            // Res is the same value doInBackground returned as RT, so the server reply, or null
            // after an exception, is what gets shown.
            LoadProcessing.ShowDialogMsg(Res);
            super.onPostExecute(RT);
        }
    }

}

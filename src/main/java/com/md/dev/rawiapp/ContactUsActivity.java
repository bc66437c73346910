/*
 * Reads a subject and a message from two text fields when Send is tapped and hands them to
 * SendMessage. SendMessage shows a processing dialog, calls SWS_CNTR.Try2ContactUs on a worker
 * thread with the Email and AT values that a log-in stored, then hides the dialog and shows the
 * reply. Nothing is checked here, so an empty field is sent as it is, and any refusal arrives as
 * the service's reply.
 */
package com.md.dev.rawiapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.md.dev.rawiapp.libs.AppControlModule;
import com.md.dev.rawiapp.libs.MsxBox_CNTR;
import com.md.dev.rawiapp.libs.SWS_CNTR;

/**
 * Sends a subject and a message for the stored account and shows the reply.
 */
public class ContactUsActivity extends AppCompatActivity {
    private MsxBox_CNTR LoadProcessing;
    AppControlModule ACM;
    EditText Subject, Message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ACM = new AppControlModule(getApplicationContext());
        LoadProcessing = new MsxBox_CNTR(this, ACM.GetDisLang());
        Subject = (EditText) findViewById(R.id.txtSubject);
        Message = (EditText) findViewById(R.id.txtMessage);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field text is read at tap time and copied into the task, so later edits do
                // not change a message that is already being sent.
                new SendMessage(Subject.getText().toString(), Message.getText().toString()).execute();
            }
        });
    }

    class SendMessage extends AsyncTask<Void, Void, String> {
        private final String mSubject;
        private final String mMessage;

        SendMessage(String subject, String message) {
            mSubject = subject;
            mMessage = message;
        }

        @Override
        protected void onPreExecute() {
            LoadProcessing.ShowProcessingDialog("Sending ... ");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // "Email" and "AT" are the keys that MainActivity's LogInTask saves after an accepted
            // log-in. This call runs on the worker thread because onPreExecute and onPostExecute
            // run on the UI thread.
            return new SWS_CNTR().Try2ContactUs(ACM.GetSharedValue("Email"), ACM.GetSharedValue("AT"), mSubject, mMessage);
        }

        @Override
        protected void onPostExecute(String RT) {
            LoadProcessing.HideProcessingDialog();
            // The dialog is hidden before the reply dialog opens, so the two never show together.
            // The raw reply string goes to ShowDialogMsg, which turns a reply code into its
            // message.
            LoadProcessing.ShowDialogMsg(RT);
        }
    }
}

/*
 * Switches between a log-in form and a services panel by the stored "Registered" value, and checks
 * it again on every resume. Log-in runs LogInTask, which calls SWS_CNTR.Try2LogIn on a worker
 * thread. On success it saves the token, the email and "Registered"="true", which the other
 * screens and ShowState read. Log-out clears every stored value. The Register button and the four
 * service buttons each start their screen through OpenOnClick, whichever panel is showing.
 */
package com.md.dev.rawiapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.md.dev.rawiapp.libs.AppControlModule;
import com.md.dev.rawiapp.libs.MsxBox_CNTR;
import com.md.dev.rawiapp.libs.SWS_CNTR;

/**
 * The screen the splash opens: log in and register while "Registered" is not "true", otherwise
 * the services and log out.
 */
public class MainActivity extends AppCompatActivity {
    private MsxBox_CNTR LoadProcessing;
    AppControlModule ACM;
    EditText EML, PW;
    View LogInPanel, ServicesPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ACM = new AppControlModule(getApplicationContext());
        LoadProcessing = new MsxBox_CNTR(this, ACM.GetDisLang());
        EML = (EditText) findViewById(R.id.email);
        PW = (EditText) findViewById(R.id.password);
        LogInPanel = findViewById(R.id.LogInPanel);
        ServicesPanel = findViewById(R.id.ServicesPanel);

        findViewById(R.id.btnLogIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LogInTask(EML.getText().toString(), PW.getText().toString()).execute();
            }
        });
        findViewById(R.id.btnLogOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AT and Email are cleared along with Registered. Afterwards each reads back as
                // "", and ShowState treats that as logged out.
                ACM.ClearallSharedValues();
                ShowState();
            }
        });
        OpenOnClick(R.id.btnRegister, RegisterActivity.class);
        OpenOnClick(R.id.btnOrder, SQActivity.class);
        OpenOnClick(R.id.btnRecharge, RechargeActivity.class);
        OpenOnClick(R.id.btnHistory, HtrActivity.class);
        OpenOnClick(R.id.btnContact, ContactUsActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, not only in onCreate, so values saved or
        // cleared while another screen was in front take effect when the user comes back.
        ShowState();
    }

    /**
     * Screen is final so the anonymous listener can capture it. Each tap starts a new instance of
     * that activity with no extras.
     */
    private void OpenOnClick(int ButtonId, final Class<?> Screen) {
        findViewById(ButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Screen));
            }
        });
    }

    /** Shows the services when "Registered" is "true", else the log-in form. */
    private void ShowState() {
        // Calling equals on the literal means a null stored value cannot throw. Anything other
        // than exactly "true" (null, "" or "false") shows the log-in form.
        boolean Registered = "true".equals(ACM.GetSharedValue("Registered"));
        LogInPanel.setVisibility(Registered ? View.GONE : View.VISIBLE);
        ServicesPanel.setVisibility(Registered ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends Email and password; a reply with a "/" is a code shown as a dialog, any other reply is
     * the access token.
     */
    class LogInTask extends AsyncTask<Void, Void, String> {
        private final String mEmail;
        private final String mPW;

        LogInTask(String email, String pw) {
            mEmail = email;
            mPW = pw;
        }

        @Override
        protected void onPreExecute() {
            LoadProcessing.ShowProcessingDialog("Loading ... ");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The network call has to stay here on the worker thread. onPostExecute, which reads
            // the result, runs on the UI thread.
            return new SWS_CNTR().Try2LogIn(mEmail, mPW);
        }

        @Override
        protected void onPostExecute(String RT) {
            LoadProcessing.HideProcessingDialog();
            // The service's reply codes contain a slash (for example "N/A/A"), and any reply
            // without one is taken as a token. So a reply "abc123" is saved and the services panel
            // opens, while "N/D/A" only opens a message dialog.
            if (RT.contains("/")) {
                LoadProcessing.ShowDialogMsg(RT);
            } else {
                // The token and email are saved before the flag that ShowState reads. By the time
                // the services panel appears, the values the other screens send are already
                // stored.
                ACM.SaveSharedValue("AT", RT);
                ACM.SaveSharedValue("Email", mEmail);
                ACM.SaveSharedValue("Registered", "true");
                ShowState();
            }
        }
    }
}

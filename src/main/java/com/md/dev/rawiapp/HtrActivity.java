package com.md.dev.rawiapp;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.md.dev.rawiapp.libs.AppControlModule;
import com.md.dev.rawiapp.libs.MsxBox_CNTR;

public class HtrActivity extends AppCompatActivity {
     AppControlModule ACM;
    private MsxBox_CNTR LoadProcessing;
     WebView WV  ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htr);
        ACM = new AppControlModule(getApplicationContext());
        LoadProcessing = new MsxBox_CNTR(this,ACM.GetDisLang());
       WV = (WebView) findViewById(R.id.WVHTS) ;
        WV.getSettings().setJavaScriptEnabled(true);

        WV.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {

                LoadProcessing.HideProcessingDialog();
            }
        });
        // Shown before loadUrl so the dialog is already up when onPageFinished hides it.
        LoadProcessing.ShowProcessingDialog("Loading...");
        // The page URL joins the server base string with the stored Email and AT values and the
        // display language as query parameters, each encoded so that "+" or "&" reach the server.
        String url = getString(R.string.main_server_adrs) +"MBLForms/SOpersList?Email="+Uri.encode(ACM.GetSharedValue("Email"))+"&Access_Token="+Uri.encode(ACM.GetSharedValue("AT"))+"&Lang="+ Uri.encode(ACM.GetDisLang());
        WV.loadUrl(url);
    }

}

/*
 * Lists products, lets the user pick quantities, and places an order paid from the account credit.
 * On each onResume a loading dialog opens and a worker thread starts. That thread launches
 * ConnectToOutSide to refresh the credit in C_C_R and loads the product list, which is then bound
 * to BCMLV through a Products_Adaptor. The order button totals the picked quantities from the
 * adapter and builds TextOrder. It refuses an empty order or one whose total exceeds the credit
 * shown on screen. After the user confirms, ConnectToOrder sends TextOrder with the stored Email,
 * AT and display language and shows the reply. The button handler resets and fills TextOrder,
 * Total and totalitems, and ConnectToOrder later reads TextOrder.
 */
package com.md.dev.rawiapp;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.md.dev.rawiapp.Business_Logic.BSC_Products_BL;
import com.md.dev.rawiapp.Entities.BSC_Products_Entity;
import com.md.dev.rawiapp.Screen_Action.Products_Adaptor;
import com.md.dev.rawiapp.libs.AppControlModule;
import com.md.dev.rawiapp.libs.IntermediateMessage;
import com.md.dev.rawiapp.libs.MsxBox_CNTR;
import com.md.dev.rawiapp.libs.SWS_CNTR;

import java.util.ArrayList;

public class SQActivity extends AppCompatActivity {
    private MsxBox_CNTR LoadProcessing;
    int totalitems;
    double Total;
    TextView C_C_R, txtsmry;
    AppControlModule ACM;
    String TextOrder;
    ListView BCMLV;
    Button btnCllitms;
    /**
     * Created once with the activity and reused by every onResume to fetch the product list.
     */
    BSC_Products_BL WebconPro = new BSC_Products_BL();
    ArrayList<BSC_Products_Entity> ListOfPros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sq);
        ACM = new AppControlModule(this);
        LoadProcessing = new MsxBox_CNTR(this, ACM.GetDisLang());
        C_C_R = (TextView) findViewById(R.id.C_C_R);
        txtsmry = (TextView) findViewById(R.id.txtsmry);
        BCMLV = (ListView) findViewById(R.id.ListVewPros);
        btnCllitms = (Button) findViewById(R.id.btnCllitms);
        btnCllitms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These are reset on each press so that a second press does not add to the totals
                // of the first.
                totalitems = 0;
                Total = 0.0;
                TextOrder = "";
                // Quantities and prices are read by adapter position, so rows scrolled out of view
                // count too. A row whose price cannot be read throws, is caught below, and is skipped.
                Products_Adaptor PA = (Products_Adaptor) BCMLV.getAdapter();
                // Before any adapter is set, getCount returns 0. The loop body then never runs,
                // and the empty-order message is shown.
                for (int i = 0; i < BCMLV.getCount(); i++) {
                    try {

                        BSC_Products_Entity pro = (BSC_Products_Entity) PA.getItem(i);
                        int qty = PA.PickedQty[i];
                        if (qty > 0) {
                            totalitems += qty;
                            Total += (qty * Double.valueOf(pro.getSale_Price()));
                            if (TextOrder.length() > 0) {
                                TextOrder += "*";
                            }
                            // Each entry is code+quantity+price, and entries are joined by "*".
                            // Example: codes 7 and 9, quantities 2 and 1, prices 1.5 and 3 give
                            // "7+2+1.5*9+1+3", totalitems 3 and Total 6.0.
                            TextOrder += pro.getCD_ITM_FLPT() + "+" + qty + "+" + pro.getSale_Price();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                // Orders with no picked quantity are refused before the credit comparison runs.
                if (totalitems < 1) {
                    LoadProcessing.CreateandShowDialogMsg(new IntermediateMessage(getString(R.string.OrderChose), MsxBox_CNTR.MsgType.error));
                } else if (Total > Double.valueOf(C_C_R.getText().toString())) {
                    LoadProcessing.CreateandShowDialogMsg(new IntermediateMessage(getString(R.string.OrderMoney), MsxBox_CNTR.MsgType.error));
                } else {
                    // The summary is set before the confirmation dialog opens, so it stays on
                    // screen even if the user answers no.
                    txtsmry.setText(String.valueOf(Total) + " " + getString(R.string.Curreny));
                    new AlertDialog.Builder(SQActivity.this, R.style.Theme_AppCompat_Dialog_Alert)
                            .setTitle(R.string.Confirmordertitle)
                            .setMessage(R.string.ConfirmOrderMsg)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(R.string.ConfirmBtnCap, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    // The order task is started from this worker thread, and the
                                    // dialog callback returns right away.
                                    Thread T = new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            new ConnectToOrder().execute();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    });
                                    T.start();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is hidden in the UI Runnable below whether or not the product list loaded.
        LoadProcessing.ShowProcessingDialog("Loading...");
        Thread T = new Thread(new Runnable() {
            @Override
            public void run() {

                // The credit task runs on its own, so its result may reach C_C_R before or after
                // the product list is bound.
                new ConnectToOutSide().execute();
                // GetAllProducts runs on this worker thread. A null result keeps whatever adapter
                // the list already has.
                ListOfPros = WebconPro.GetAllProducts();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ListOfPros != null) {
                            BCMLV.setAdapter(new Products_Adaptor(getApplicationContext(), ListOfPros));
                        }

                        LoadProcessing.HideProcessingDialog();
                    }
                });
            }
        });
        T.start();
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter from the list before the activity is torn down.
        BCMLV.setAdapter(null);
        super.onDestroy();
    }

    class ConnectToOutSide extends AsyncTask<Void, Void, String> {
        String Res = null;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                SWS_CNTR SWS = new SWS_CNTR();
                AppControlModule ACM = new AppControlModule(getApplicationContext());
                Res = SWS.Try2GetCredit(ACM.GetSharedValue("Email"), ACM.GetSharedValue("AT"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Res;
        }

        @Override
        protected void onPostExecute(String RT) {

            try {
                // A null or non-numeric reply makes Double.valueOf throw, and the reply is shown
                // as a message instead. For example, "7" shows as 7.0.
                C_C_R.setText(Double.valueOf(RT).toString());
            } catch (Exception ex) {

                LoadProcessing.ShowDialogMsg(RT);
                ex.getMessage();
            }
            super.onPostExecute(RT);
        }
    }

    class ConnectToOrder extends AsyncTask<Void, Void, String> {
        String Res = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            SWS_CNTR SWS = new SWS_CNTR();
            AppControlModule ACM = new AppControlModule(getApplicationContext());
            // TextOrder is read when this runs, so it holds the order string built by the latest
            // button press.
            Res = SWS.Try2MakeOrder(ACM.GetSharedValue("Email"), ACM.GetSharedValue("AT"), TextOrder, ACM.GetDisLang());
            return Res;
        }

        @Override
        protected void onPostExecute(String RT) {
            try {
                // Any exception thrown by the dialog helper here is caught and ignored.
                LoadProcessing.HideProcessingDialog();
                LoadProcessing.ShowDialogMsg(RT);
            } catch (Exception e) {
                e.getMessage();
            }
            super.onPostExecute(RT);
        }
    }
}

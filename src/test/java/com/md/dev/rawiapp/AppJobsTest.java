/*
 * Each test drives the app's real activities under Robolectric. RunApp starts a ShopService before
 * every test and stops it after. Each test checks both what the screen shows and what the service
 * recorded in its accounts, orders and messages. Log-in state is set up by writing Email, AT and
 * Registered directly through AppControlModule, the store the activities read. Service calls
 * finish asynchronously, so results are awaited with RunApp.waitFor or dialogText rather than read
 * straight after a click.
 */
package com.md.dev.rawiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.RunApp.launch;
import static stubs.RunApp.next;
import static stubs.RunApp.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.md.dev.rawiapp.libs.AppControlModule;
import com.md.dev.rawiapp.libs.SWS_CNTR;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.RunApp;
import stubs.ShopService;

/** One test a job of shared/jobs.md, through the app's screens against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private ShopService service;
    private AppControlModule prefs;
    /**
     * Holds the last SweetAlert dialog that dialogText returned. The next read waits for a
     * different dialog, so two identical messages in a row are still told apart.
     */
    private Dialog lastDialog;

    @Before
    public void startService() throws Exception {
        // prefs is built on the same application that Robolectric gives the activities, so values
        // written through it are the values the screens read.
        service = RunApp.startService();
        prefs = new AppControlModule(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void splashWithAcceptedLoginOpensTheServices() throws Exception {
        // logIn must run before launch so the splash finds the saved token. next gives the
        // activity that the splash started.
        logIn();
        Activity splash = launch();
        Activity main = next(splash);

        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        assertEquals("Successful Lon In !", ShadowToast.getTextOfLatestToast());
        assertEquals("true", prefs.GetSharedValue("Registered"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ServicesPanel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.LogInPanel).getVisibility());
    }

    @Test
    public void splashWithRefusedTokenOffersLogIn() throws Exception {
        prefs.SaveSharedValue("Email", "sara@example.com");
        prefs.SaveSharedValue("AT", "stolen-token");
        // Email and a token are saved, but Registered is not. The service refuses "stolen-token",
        // and the app is expected to store "false" and offer the log-in form.
        Activity main = next(launch());

        assertEquals("false", prefs.GetSharedValue("Registered"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.LogInPanel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ServicesPanel).getVisibility());
    }

    @Test
    public void logInStoresTheTokenAndRefusalShowsItsDialog() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.email, "sara@example.com");
        type(main, R.id.password, "wrong-password");
        // The first tap sends a wrong password. dialogText waits for the refusal dialog before the
        // password changes, so the two log-in tasks do not overlap.
        main.findViewById(R.id.btnLogIn).performClick();
        assertEquals("Account is not available", dialogText());

        type(main, R.id.password, "secret1");
        main.findViewById(R.id.btnLogIn).performClick();
        // An accepted log-in shows no dialog, so the test waits on the stored flag instead. The
        // saved AT must equal the token the service issued for this account.
        waitFor(() -> prefs.GetSharedValue("Registered").equals("true"));
        assertEquals(service.accounts.get("sara@example.com").token, prefs.GetSharedValue("AT"));
        assertEquals("sara@example.com", prefs.GetSharedValue("Email"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ServicesPanel).getVisibility());
    }

    @Test
    public void registerSendsTheFormAndRefusesADuplicate() throws Exception {
        Activity register = open(R.id.btnRegister);
        fillRegisterForm(register);
        register.findViewById(R.id.Rigester_button).performClick();
        assertEquals("Registered successfully", dialogText());
        assertEquals("Nour Sami", service.accounts.get("nour@example.com").name);
        // Besides creating the account on the service, registration stores the mobile number and
        // the name locally.
        assertEquals("0551112223", prefs.GetSharedValue("MobileNo"));
        assertEquals("Nour Sami", prefs.GetSharedValue("Aname"));

        // Sending the same form again, with the same email, must get the duplicate refusal.
        register.findViewById(R.id.Rigester_button).performClick();
        assertEquals("Duplicate account data", dialogText());
    }

    @Test
    public void eachRegisterRuleShowsItsOwnAlert() throws Exception {
        Activity register = open(R.id.btnRegister);
        // Each pair is a field and the string resource of the alert expected when only that field
        // is empty. The form is refilled each time, so exactly one rule fails per click.
        int[][] rules = {
                {R.id.Aname, R.string.error_you_name}, {R.id.email, R.string.error_invalid_email},
                {R.id.Ed_FullAddress, R.string.error_Write_Address}, {R.id.txtlat, R.string.error_Select_Location},
                {R.id.MobileNo, R.string.error_mobile_no}, {R.id.password, R.string.error_invalid_password}};
        for (int[] rule : rules) {
            fillRegisterForm(register);
            type(register, rule[0], "");
            register.findViewById(R.id.Rigester_button).performClick();
            assertEquals(register.getString(rule[1]), dialogText());
        }
        // None of the six clicks may create the account.
        assertTrue(service.accounts.get("nour@example.com") == null);
    }

    @Test
    public void tappedMapPointFillsTheRegisterForm() throws Exception {
        Activity register = open(R.id.btnRegister);
        register.findViewById(R.id.btnmap).performClick();
        // peek leaves the started intent queued so next(register) can still take it. The same
        // intent is used later to deliver the result with the matching request code.
        Intent mapIntent = shadowOf(register).peekNextStartedActivityForResult().intent;
        Activity maps = next(register);
        maps.findViewById(R.id.btnConfirmLocation).performClick();
        // No point was tapped, so MapsActivity finishes without setResult and the result code
        // stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(maps).getResultCode());

        // A second MapsActivity is built from the same intent for the tap. Its map view must have
        // a size before a touch can land on it.
        maps = Robolectric.buildActivity(MapsActivity.class, mapIntent).setup().get();
        View map = ((MapsActivity) maps).getSupportFragmentManager().findFragmentById(R.id.map).getView();
        waitFor(() -> map.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at 75% across and 25% down the map. The assertions below expect it to
        // become latitude 45.0 and longitude 90.0.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() * 0.75f, map.getHeight() * 0.25f, 0));
        maps.findViewById(R.id.btnConfirmLocation).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        // Delivers the result to RegisterActivity as onActivityResult would. It uses the intent
        // captured above so Robolectric finds the request code.
        shadowOf(register).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(maps).getResultIntent());
        assertEquals("45.0", text(register, R.id.txtlat));
        assertEquals("90.0", text(register, R.id.txtlan));
    }

    @Test
    public void rechargeShowsCreditAndAddsACard() throws Exception {
        logIn();
        Activity recharge = open(R.id.btnRecharge);
        waitFor(() -> text(recharge, R.id.C_C_R).equals("100.0"));

        type(recharge, R.id.txtCno, "123456789");
        recharge.findViewById(R.id.btnRch).performClick();
        // Nine digits, one short of ten, give the Type10Digits alert.
        assertEquals(recharge.getString(R.string.Type10Digits), dialogText());

        type(recharge, R.id.txtCno, "1234567890");
        // The tap must return within 2 s. The credit going from 100.0 to 150.0 means this card
        // adds 50.
        tapWithoutBlocking(recharge.findViewById(R.id.btnRch));
        assertEquals("Account was Recharged successfully", dialogText());
        assertEquals(150.0, service.accounts.get("sara@example.com").credit, 0);
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void orderTotalsPickedRowsAgainstTheCredit() throws Exception {
        logIn();
        Activity sq = open(R.id.btnOrder);
        ListView list = sq.findViewById(R.id.ListVewPros);
        // Waits for the credit, both visible rows and the second row's image. The image is set
        // only after its download.
        waitFor(() -> text(sq, R.id.C_C_R).equals("100.0") && list.getChildCount() == 2
                && ((ImageView) list.getChildAt(1).findViewById(R.id.itemImage)).getDrawable() != null);
        View row = list.getChildAt(1);
        assertEquals("Tea", ((TextView) row.findViewById(R.id.Protitle)).getText().toString());
        assertEquals("20.0", ((TextView) row.findViewById(R.id.proprice)).getText().toString());

        // With nothing picked, the OrderChose alert appears.
        sq.findViewById(R.id.btnCllitms).performClick();
        assertEquals(sq.getString(R.string.OrderChose), dialogText());

        // Six Tea at 20.0 is 120.0, more than the 100.0 credit, so the OrderMoney alert appears.
        pick(list, 1, 6);
        sq.findViewById(R.id.btnCllitms).performClick();
        assertEquals(sq.getString(R.string.OrderMoney), dialogText());

        // The last row is out of view until the list is scrolled, which takes the first one out.
        pick(list, 0, 2);
        // Tea is set back to 1 here so the total below counts it once.
        pick(list, 1, 1);
        list.setSelection(2);
        waitFor(() -> list.getFirstVisiblePosition() == 1 && list.getChildCount() == 2);
        // After the scroll, child 1 is the third product. One of it is ordered.
        pick(list, 1, 1);
        tapWithoutBlocking(sq.findViewById(R.id.btnCllitms));
        // 53.0 = 2 × 12.5 + 1 × 20.0 + 1 × 8.0. These are the three "code+quantity+price" lines,
        // joined by "*", that the service must have received.
        assertEquals("53.0 " + sq.getString(R.string.Curreny), text(sq, R.id.txtsmry));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Order was sent successfully", dialogText());
        assertEquals("P100+2+12.5*P200+1+20.0*P300+1+8.0", service.orders.get(service.orders.size() - 1).lines);
        // The credit drops by the total: 100.0 − 53.0 = 47.0.
        assertEquals(47.0, service.accounts.get("sara@example.com").credit, 0);

        // Scrolling back rebuilds the first row. Its picker must still read 2, so the quantity has
        // to survive its row view being reused.
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        assertEquals(2, picker(list, 0).getValue());
    }

    @Test
    public void orderScreenWithoutTheServiceShowsNoList() throws Exception {
        logIn();
        // Stopping the service before the screen opens makes the product request fail.
        service.stop();
        Activity sq = open(R.id.btnOrder);
        // The SpotsDialog marks the load in progress. Its closing means the failed request has
        // finished.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SpotsDialog).findFirst().get();
        waitFor(() -> !loading.isShowing());

        assertNull(((ListView) sq.findViewById(R.id.ListVewPros)).getAdapter());
        assertFalse(sq.isFinishing());
    }

    @Test
    public void historyPageListsTheCustomersOrders() throws Exception {
        // The account is moved under an email with "+" and "@". This checks that the history URL
        // percent-encodes them as %2B and %40.
        ShopService.Account sara = service.accounts.remove("sara@example.com");
        sara.email = "sara+shop@example.com";
        service.accounts.put(sara.email, sara);
        logIn();
        prefs.SaveSharedValue("Email", sara.email);
        // One order is placed through SWS_CNTR before the page opens. P200 is not ordered, so the
        // page must not list it.
        new SWS_CNTR().Try2MakeOrder(sara.email, "token-sara", "P300+1+8.0", "En");
        Activity history = open(R.id.btnHistory);
        String url = shadowOf((WebView) history.findViewById(R.id.WVHTS)).getLastLoadedUrl();
        assertEquals("https://service.example/MBLForms/SOpersList?Email=sara%2Bshop%40example.com&Access_Token=token-sara&Lang=En", url);
        // Fetches the URL the WebView was given straight from the service and checks the returned
        // HTML.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("<td>P300+1+8.0</td>"));
            assertFalse(html.contains("P200"));
        }
    }

    @Test
    public void contactMessageIsSentAndAnEmptyOneRefused() throws Exception {
        logIn();
        Activity contact = open(R.id.btnContact);
        type(contact, R.id.txtSubject, "Delivery");
        contact.findViewById(R.id.btnSend).performClick();
        // Only a subject is typed. ContactUsActivity sends it anyway, and the failure text comes
        // from the service's reply.
        assertEquals("Sending Message failed", dialogText());

        type(contact, R.id.txtMessage, "Please deliver after 5 pm");
        contact.findViewById(R.id.btnSend).performClick();
        assertEquals("Message was sent successfully", dialogText());
        // The service records each message as "email: subject: message".
        assertEquals("sara@example.com: Delivery: Please deliver after 5 pm", service.messages.get(0));
    }

    @Test
    public void logOutClearsStoredValuesAndOffersLogInAgain() {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnLogOut).performClick();

        // Cleared values read back as "", which ShowState treats as logged out.
        assertEquals("", prefs.GetSharedValue("AT"));
        assertEquals("", prefs.GetSharedValue("Email"));
        assertEquals("", prefs.GetSharedValue("Registered"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.LogInPanel).getVisibility());
    }

    /**
     * Writes the three values LogInTask saves on success, without calling the service.
     * "token-sara" is the token these tests expect the service to accept for this account.
     */
    private void logIn() {
        prefs.SaveSharedValue("Email", "sara@example.com");
        prefs.SaveSharedValue("AT", "token-sara");
        prefs.SaveSharedValue("Registered", "true");
    }

    /** Opens the screen that a main-screen button starts. */
    private Activity open(int button) throws Exception {
        // Builds and resumes a new MainActivity, taps the button and returns the activity that the
        // tap started.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return next(main);
    }

    private static void fillRegisterForm(Activity register) {
        type(register, R.id.Aname, "Nour Sami");
        type(register, R.id.email, "nour@example.com");
        type(register, R.id.Ed_FullAddress, "5 River Road");
        type(register, R.id.txtlat, "24.71");
        type(register, R.id.txtlan, "46.67");
        type(register, R.id.MobileNo, "0551112223");
        type(register, R.id.password, "secret9");
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    private static NumberPicker picker(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.NPitems);
    }

    /** Taps the button and fails when the tap holds the UI thread for 2 s or more. */
    private static void tapWithoutBlocking(View button) {
        // nanoTime is monotonic, so a change of the wall clock cannot disturb the 2 s limit.
        long tapped = System.nanoTime();
        button.performClick();
        assertTrue("the tap blocks the screen", System.nanoTime() - tapped < 2_000_000_000L);
    }

    /** Sets a row's quantity as a user's pick does, through the picker's change listener. */
    private static void pick(ListView list, int row, int quantity) {
        NumberPicker picker = picker(list, row);
        int old = picker.getValue();
        // setValue does not fire the change listener, so the listener is called by hand with the
        // old and new values, as a user's scroll would.
        picker.setValue(quantity);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, quantity);
    }

    /** Waits for a SweetAlert dialog newer than the last one read, and gives its text. */
    private String dialogText() {
        Dialog previous = lastDialog;
        // The assignment inside the condition records the dialog seen, so the next call waits for
        // one newer than it.
        waitFor(() -> (lastDialog = ShadowDialog.getLatestDialog()) != previous && lastDialog instanceof SweetAlertDialog);
        return ((SweetAlertDialog) lastDialog).getContentText();
    }
}

/*
 * Checks how MsxBox_CNTR maps the service's reply codes to a message type and text in English and
 * Arabic, and which title and content its dialog shows for a given language. It also checks that
 * Products_Adaptor shows a product's Arabic or English name according to the default locale.
 */
package com.md.dev.rawiapp.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.md.dev.rawiapp.Entities.BSC_Products_Entity;
import com.md.dev.rawiapp.R;
import com.md.dev.rawiapp.Screen_Action.Products_Adaptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.FrameLayout;
import android.widget.TextView;

/** The reply-code messages in English and Arabic, and the display language's product names. */
@RunWith(RobolectricTestRunner.class)
public class MsxBoxCntrTest {

    @Test
    public void eachReplyCodeHasItsOwnTextAndTypeInBothLanguages() {
        // Each code is paired with its expected dialog type. The codes ending in "/S" are success
        // and all the others are error.
        String[][] codes = {{"N/D/A", "error"}, {"N/A/A", "error"}, {"AC/F", "error"}, {"R/S", "success"},
                {"R/D", "error"}, {"R/F", "error"}, {"CC/S", "success"}, {"CC/F", "error"}, {"N/A/A/C/C", "error"},
                {"N/A/C", "error"}, {"SR/S", "success"}, {"SR/F", "error"}, {"CCTM/S", "success"}, {"CCTM/F", "error"}};
        for (String lang : new String[] {"En", "Ar"}) {
            // A new set for each language. add returns false on a repeat, so two codes sharing one
            // text in the same language fail the test.
            Set<String> texts = new HashSet<>();
            for (String[] code : codes) {
                // The test passes null as the context, relying on GetMsgtoUser building the
                // message without one.
                IntermediateMessage message = new MsxBox_CNTR(null, lang).GetMsgtoUser(code[0]);
                assertEquals(lang + " " + code[0], MsxBox_CNTR.MsgType.valueOf(code[1]), message.MT);
                assertTrue(lang + " " + code[0], texts.add(message.Msg));
            }
            // A code outside the table comes back as the normal type, with the code itself as its
            // text.
            IntermediateMessage unknown = new MsxBox_CNTR(null, lang).GetMsgtoUser("Q/Z");
            assertEquals(MsxBox_CNTR.MsgType.normal, unknown.MT);
            assertEquals("Q/Z", unknown.Msg);
        }
    }

    @Test
    public void errorShowsInArabicAndOtherLanguagesInEnglish() {
        // A plain Activity is enough to host the dialog that ShowDialogMsg opens.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new MsxBox_CNTR(screen, "Ar").ShowDialogMsg("AC/F");
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();

        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlerType());
        assertEquals("عفوا...!!", dialog.getTitleText());
        assertEquals("الحساب مغلق", dialog.getContentText());

        // "N/A" is what the language helper gives for a device language other than the two.
        new MsxBox_CNTR(screen, "N/A").ShowDialogMsg("AC/F");
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Only "Ar" gives Arabic. "N/A" gets the English title and text.
        assertEquals("Oops...!!", dialog.getTitleText());
        assertEquals("This account is locked", dialog.getContentText());
    }

    @Test
    public void productRowsShowTheNameOfTheDisplayLanguage() {
        // The default locale is saved so the finally block can restore it, whatever the assertion
        // does.
        Locale english = Locale.getDefault();
        BSC_Products_Entity rice = new BSC_Products_Entity();
        rice.setAname("أرز");
        rice.setEname("Rice");
        rice.setSale_Price("12.5");
        rice.setPhotoFileName("rice.png");
        ArrayList<BSC_Products_Entity> products = new ArrayList<>();
        products.add(rice);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // The default locale is Arabic while the row is built, and the Arabic name is
            // expected.
            Locale.setDefault(new Locale("ar"));
            TextView title = new Products_Adaptor(screen, products).getView(0, null, new FrameLayout(screen)).findViewById(R.id.Protitle);
            assertEquals("أرز", title.getText().toString());
        } finally {
            Locale.setDefault(english);
        }
        // With the saved locale back, the English name is expected for the same product.
        TextView title = new Products_Adaptor(screen, products).getView(0, null, new FrameLayout(screen)).findViewById(R.id.Protitle);
        assertEquals("Rice", title.getText().toString());
    }
}

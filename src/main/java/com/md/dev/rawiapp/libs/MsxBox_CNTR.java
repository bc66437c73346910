/*
 * Turns server result codes into English or Arabic dialogs and shows them with SweetAlert and
 * SpotsDialog. GetMsgtoUser maps a code to a MsgType and a text inside an IntermediateMessage.
 * ShowDialogMsg then picks the dialog style and a localized title from that type, and
 * CreateandShowDialogMsg does the same for a message the caller has already built. The language is
 * chosen in the constructor and kept in a static field, so every instance shares it and the most
 * recent construction wins. The latest SweetAlert dialog and the latest loading dialog are kept in
 * fields so the Hide methods can dismiss them later.
 */
package com.md.dev.rawiapp.libs;

import android.app.Activity;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.md.dev.rawiapp.R;

import dmax.dialog.SpotsDialog;

public class MsxBox_CNTR
{
    /**
     * Parent of every dialog shown here; the success button in ShowDialogMsg also casts it to
     * Activity, so it must be one on that path.
     */
    Context CNTX;
    static String type;
    static String msg ;
    /**
     * Holds only the dialog made by ShowProcessingDialog; the processing cases of the two show
     * methods create their own SpotsDialog and don't store it here, so HideProcessingDialog cannot
     * dismiss those.
     */
    SpotsDialog LoadDLG ;
    /**
     * Replaced by each SweetAlert dialog the show methods create, so HideIMDialog dismisses only
     * the most recent one.
     */
    SweetAlertDialog SAG ;

    public enum MsgType
    {
        success,
        alert,
        error,
        processing,
        normal ,
        confirm,
    }
    /**
     * Static, so constructing a new instance with another language changes the titles and texts of
     * every existing instance too.
     */
    static String Language;
    /**
     * Button label, set only on the success path of ShowDialogMsg.
     */
    String Okst;

    /**
     * Any language other than "Ar", such as "N/A", is taken as "En", as the product rows do. Lang
     * must not be null.
     */
    public MsxBox_CNTR (Context CNT , String Lang)
    {
        CNTX = CNT ;
        Language = Lang.equals("Ar") ? "Ar" : "En" ;
    }

    /**
     * Maps a result code such as "R/S" to a dialog type and text. Codes match exactly and
     * case-sensitively. A null code throws NullPointerException from the String switch.
     */
    IntermediateMessage GetMsgtoUser (String SysCode)
    {

        // Only success, error and normal are ever assigned here. A code that isn't listed falls to
        // normal with the raw code as its text, so "X/Y" gives the text "X/Y".
        IntermediateMessage ResultM = new IntermediateMessage();
        if (Language.equals("En"))
        {
            // The English and Arabic switches list the same fourteen codes with the same types, so
            // a code added to one needs a matching case in the other.
            switch (SysCode)
            {
                case "N/D/A" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "The Registered Account is not activated yet";
                    break;

                case "N/A/A" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "Account is not available";
                    break;
                case "AC/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "This account is locked";
                    break;
                case "R/S" :
                    ResultM.MT = MsgType.success;
                    ResultM.Msg = "Registered successfully";
                    break;
                case "R/D" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "Duplicate account data";
                    break;
                case "R/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "Registered failed";
                    break;
                case "CC/S" :
                    ResultM.MT = MsgType.success;
                    ResultM.Msg = "Account was Recharged successfully";
                    break;
                case "CC/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "Recharging Operation failed";
                    break;
                case "N/A/A/C/C" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "Recharging Card was used before";
                    break;
                case "N/A/C" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "Card is not available";
                    break;
                case "SR/S" :
                    ResultM.MT = MsgType.success;
                    ResultM.Msg = "Order was sent successfully";
                    break;
                case "SR/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "Sending Order failed";
                    break;
                case "CCTM/S" :
                    ResultM.MT = MsgType.success;
                    ResultM.Msg = "Message was sent successfully";
                    break;
                case "CCTM/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "Sending Message failed";
                    break;

                default:
                    ResultM.MT = MsgType.normal;
                    ResultM.Msg = SysCode;
                    break;
            }
        }

        else if (Language.equals("Ar"))
        {
            switch (SysCode)
            {
                case "N/D/A" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "لم يتم تفعيل الحساب بعد ! ";
                    break;
                case "N/A/A" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "الحساب غير معرف";
                    break;
                case "AC/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "الحساب مغلق";
                    break;
                case "R/S" :
                    ResultM.MT = MsgType.success;
                    ResultM.Msg = "تم تسجيل الحساب بنجاح";
                    break;
                case "R/D" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "بيانات الحساب مكررة";
                    break;
                case "R/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "فشلت عملية التسجيل !";
                    break;
                case "CC/S" :
                    ResultM.MT = MsgType.success;
                    ResultM.Msg = "تمت عملية الشحن بنجاح";
                    break;
                case "CC/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "فشلت عملية الشحن";
                    break;
                case "N/A/A/C/C" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "تم استخدام  هذا الكارت من قبل";
                    break;
                case "N/A/C" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "رقم الكارت غير صحيح";
                    break;
                case "SR/S" :
                    ResultM.MT = MsgType.success;
                    ResultM.Msg = "تم ارسال الطلب بنجاح";
                    break;
                case "SR/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "فشل ارسال الطلب";
                    break;
                case "CCTM/S" :
                    ResultM.MT = MsgType.success;
                    ResultM.Msg = "تم ارسال الشكاوي بنجاح";
                    break;
                case "CCTM/F" :
                    ResultM.MT = MsgType.error;
                    ResultM.Msg = "فشلت عمليه الارسال";
                    break;
                default:
                    ResultM.MT = MsgType.normal;
                    ResultM.Msg = SysCode;
                    break;
            }

        }

        else
        {
            //لم يحدد اللغة
        }
        return ResultM;

    }

    /**
     * Example: "R/S" in English gives a success dialog titled "Good Job !" with text "Registered
     * successfully" and an "Okay" button. Pressing that button dismisses the dialog and finishes
     * the Activity.
     */
    public void ShowDialogMsg (String InSysCode)
    {
        IntermediateMessage IME = GetMsgtoUser(InSysCode);
        // The confirm value has no case here or in CreateandShowDialogMsg, so a message of that
        // type shows nothing.
        switch (IME.MT)
        {
            case success :
                SAG = new SweetAlertDialog(CNTX, SweetAlertDialog.SUCCESS_TYPE);
                // Language is "En" or "Ar", so the title is in the text's language.
                if (Language.equals("En"))
                {

                    SAG.setTitleText("Good Job !");
                    Okst = "Okay";
                }
                else
                {
                    SAG.setTitleText("عملية ناجحة");
                    Okst = "موافق";
                }
                SAG.setContentText(IME.Msg);

                SAG.setConfirmButton(Okst, new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        // Finishing the hosting Activity means a successful result also ends the
                        // current screen. A Context that is not an Activity makes the cast throw
                        // ClassCastException.
                        SAG.dismissWithAnimation();
                        ((Activity)CNTX).finish();
                    }
                });

                SAG.show();
                break;

            case error :
                // No button listener is set, so closing an error dialog leaves the Activity
                // running.
                SAG = new SweetAlertDialog(CNTX, SweetAlertDialog.ERROR_TYPE);
                if (Language.equals("En"))
                {
                    SAG.setTitleText("Oops...!!");
                }
                else
                {
                    SAG.setTitleText("عفوا...!!");
                }
                SAG.setContentText(IME.Msg);
                SAG.show();
                break;

            case processing :
                // Shown but not stored, so no method here can dismiss it later.
                new SpotsDialog(CNTX, IME.Msg).show();
                break;

            case normal :
                // Codes that GetMsgtoUser doesn't recognize land here, so this title marks an
                // unrecognized result and the text is the code itself.
                SAG = new SweetAlertDialog(CNTX, SweetAlertDialog.NORMAL_TYPE);
                if (Language.equals("En"))
                {
                    SAG.setTitleText("N/A");
                }
                else
                {
                    SAG.setTitleText("خطأ غير معرف");
                }

                SAG.setContentText(IME.Msg).show();
                break;

            case alert :
                // No title or content is set before show, so the dialog carries only what the
                // library shows by default for WARNING_TYPE.
                SAG = new SweetAlertDialog(CNTX, SweetAlertDialog.WARNING_TYPE);
                SAG.show();

                break;
        }

    }

    public void ShowProcessingDialog (String InMSG)
    {
        // Overwrites the reference to any earlier loading dialog without dismissing it, so call
        // HideProcessingDialog first if one may still be showing.
        LoadDLG = new SpotsDialog(CNTX, InMSG);
        LoadDLG.show();
    }

    public void HideProcessingDialog ()
    {
        // Guards a hide call made before any loading dialog was shown.
        if (LoadDLG!= null)
        {
            LoadDLG.dismiss();
        }

    }

    public void HideIMDialog ()
    {
        // Guards a hide call made before any SweetAlert dialog was created.
        if (SAG != null)
        {
            SAG.dismiss();
        }
    }

    /**
     * Shows a message the caller has already built, with no code lookup. Unlike ShowDialogMsg, its
     * success dialog keeps the library's default button and leaves the Activity running.
     */
    public void CreateandShowDialogMsg (IntermediateMessage MsgIT )
    {
        switch (MsgIT.MT)
        {
            case success :
                SAG = new SweetAlertDialog(CNTX, SweetAlertDialog.SUCCESS_TYPE);
                if (Language.equals("En"))
                {

                    SAG.setTitleText("Good Job !");
                }
                else
                {
                    SAG.setTitleText("عملية ناجحة");
                }
                SAG.setContentText(MsgIT.Msg);
                SAG.show();
                break;

            case error :
                SAG = new SweetAlertDialog(CNTX, SweetAlertDialog.ERROR_TYPE);
                if (Language.equals("En"))
                {
                    SAG.setTitleText("Oops...!!");
                }
                else
                {
                    SAG.setTitleText("خطأ ..!!");
                }
                SAG.setContentText(MsgIT.Msg);
                SAG.show();
                break;

            case processing :
                new SpotsDialog(CNTX, MsgIT.Msg).show();
                break;

            case normal :
                SAG = new SweetAlertDialog(CNTX, SweetAlertDialog.NORMAL_TYPE);
                // The title is "N/A" in both languages here, unlike the localized title in
                // ShowDialogMsg.
                SAG.setTitleText("N/A").setContentText(MsgIT.Msg).show();
                break;

            case alert :
                // Uses the custom image type with the app's warning drawable and a localized title
                // and text, where ShowDialogMsg uses WARNING_TYPE with neither a title nor a text.
                SAG = new SweetAlertDialog(CNTX, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                if (Language.equals("En"))
                {

                    SAG.setTitleText("Warning !");
                }
                else
                {
                    SAG.setTitleText("تحذير ..!!");
                }
                SAG.setContentText(MsgIT.Msg);
                SAG.setCustomImage(R.drawable.warning_xxl);
                SAG.show();

                break;
        }

    }

}

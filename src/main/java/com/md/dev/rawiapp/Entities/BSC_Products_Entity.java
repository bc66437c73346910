/*
 * Plain holder for one product read from the feed, with a setter and getter for each string field
 * and no checks; every value stays null until it is set.
 */
package com.md.dev.rawiapp.Entities;

public class BSC_Products_Entity {
    /**
     * Product code; the adapter stores it as the tag of the row's quantity picker.
     */
    String CD_ITM_FLPT;
    String Aname;
    String Ename;
    String Website_Desc;
    String PhotoFileName;
    /**
     * Kept as the feed's text and shown unchanged by Products_Adaptor, so no number formatting
     * happens here.
     */
    String Sale_Price;



    public void setCD_ITM_FLPT(String CD_ITM_FLPT) {
        this.CD_ITM_FLPT = CD_ITM_FLPT;
    }

    public String getCD_ITM_FLPT() {
        return CD_ITM_FLPT;
    }

    public String getAname() {
        return Aname;
    }

    public String getSale_Price() {return Sale_Price; }

    public void setSale_Price(String sale_Price) {
        Sale_Price = sale_Price;
    }

    public String getEname() {
        return Ename;
    }

    public void setAname(String aname) {
        Aname = aname;
    }

    public void setEname(String ename) {
        Ename = ename;
    }

    public void setWebsite_Desc(String website_Desc) {
        Website_Desc = website_Desc;
    }

    public void setPhotoFileName(String photoFileName) {
        PhotoFileName = photoFileName;
    }

    public String getWebsite_Desc() {
        return Website_Desc;
    }

    public String getPhotoFileName() {
        return PhotoFileName;
    }
}

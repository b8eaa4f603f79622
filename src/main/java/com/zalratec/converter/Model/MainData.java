/*
 * Holds one entry's data: a numeric id, a link, an icon image and title, plus several descriptive
 * string fields. Values arrive through one of two constructors and are read or replaced through
 * plain getters and setters. Nothing is validated, parsed or converted, so every value other than
 * the id stays a string and callers decide how to interpret it. An object built with the short
 * constructor carries only three values, and its other getters return null.
 */
package com.zalratec.converter.Model;

public class MainData {
    /**
     * Even values that read like flags or version numbers are stored as text, so callers must
     * compare them as strings. The fields are package-private, so classes in this package can also
     * read them directly.
     */
    String ScreenType,NewAdded,sponsored,iconTitle,iconURL,LatestVersion,Popupname,Extension, MaindataClick, IsInterstitialShow,cIndex;
    int maindataid;
    String url;
    /**
     * The argument order differs from the field declaration order: the link comes second and the
     * icon URL third. Positional calls must follow this signature exactly, because swapping two
     * String arguments still compiles.
     */
    public MainData(int maindataid,String url,String iconURL,String iconTitle,String sponsored,String ScreenType,String NewAdded,String Extension,String Popupname,String LatestVersion,
                    String MaindataClick,String IsInterstitialShow,String cIndex)
    {
        this.maindataid=maindataid;
        this.url=url;
        this.iconURL=iconURL;
        this.iconTitle=iconTitle;
        this.sponsored=sponsored;
        this.ScreenType=ScreenType;
        this.NewAdded=NewAdded;
        this.Extension=Extension;
        this.Popupname=Popupname;
        this.LatestVersion=LatestVersion;
        this.MaindataClick=MaindataClick;
        this.IsInterstitialShow=IsInterstitialShow;
        this.cIndex=cIndex;
    }
    /**
     * Sets only the screen type, icon URL and title. The id stays 0, and every other string field
     * stays null.
     */
    public MainData(String ScreenType,String iconURL,String iconTitle)
    {
        this.ScreenType=ScreenType;
        this.iconURL=iconURL;
        this.iconTitle=iconTitle;
    }
    public String getSponsored() {
        return sponsored;
    }

    public void setSponsored(String sponsored) {
        this.sponsored = sponsored;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }


    public int getMaindataid() {
        return maindataid;
    }

    public void setMaindataid(int maindataid) {
        this.maindataid = maindataid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScreenType() {
        return ScreenType;
    }

    /**
     * Setters for the capitalised fields assign without this because the lower-case parameter name
     * does not shadow the field.
     */
    public void setScreenType(String screenType) {
        ScreenType = screenType;
    }

    public String getNewAdded() {
        return NewAdded;
    }

    public void setNewAdded(String newAdded) {
        NewAdded = newAdded;
    }

    public String getExtension() {
        return Extension;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    public String getPopupname() {
        return Popupname;
    }

    public void setPopupname(String popupname) {
        Popupname = popupname;
    }

    public String getLatestVersion() {
        return LatestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        LatestVersion = latestVersion;
    }

    public String getMaindataClick() {
        return MaindataClick;
    }

    public void setMaindataClick(String maindataClick) {
        MaindataClick = maindataClick;
    }

    public String getIsInterstitialShow() {
        return IsInterstitialShow;
    }

    public void setIsInterstitialShow(String isInterstitialShow) {
        IsInterstitialShow = isInterstitialShow;
    }

    public String getcIndex() {
        return cIndex;
    }

    public void setcIndex(String cIndex) {
        this.cIndex = cIndex;
    }
}

// Stand-in for XPopup's PopupInfo: how a popup may be closed.
package com.lxj.xpopup.core;

public class PopupInfo {

    public boolean enableDrag = true;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
}

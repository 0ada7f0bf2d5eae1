/* Stand-in for XPopup 2.x (com.lxj.xpopup): only what this app calls. */
package com.lxj.xpopup.core;

/** Settings of a popup, handed over by XPopup.Builder. */
public class PopupInfo {
    /** Whether a bottom popup may be dragged down to close it. */
    public boolean enableDrag = true;
}

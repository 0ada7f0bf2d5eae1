/* Stand-in for EasyPhotos' Type (com.huantansheng.easyphotos.constant): only what this app calls. */
package com.huantansheng.easyphotos.constant;

public class Type {
    public static final String IMAGE = "image";
    public static final String GIF = "gif";
    public static final String VIDEO = "video";

    public static String[] all() {
        return new String[]{IMAGE, GIF, VIDEO};
    }
}

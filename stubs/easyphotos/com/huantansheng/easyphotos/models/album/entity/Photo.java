/* Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos.models.album.entity): only what this app reads. */
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    /** The picked item's uri as a string. */
    public String path;
    public String cropPath;
    public long size;
    /** MIME type, e.g. image/jpeg or video/mp4. */
    public String type;
}

/* Stand-in for XPopup 2.x (com.lxj.xpopup): only what this app calls. */
package com.lxj.xpopup.photoview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/** The image view of XPopup's image viewer (zoom is not used by this app). */
public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }
}

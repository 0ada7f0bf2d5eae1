/* Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview): only what this app calls. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}

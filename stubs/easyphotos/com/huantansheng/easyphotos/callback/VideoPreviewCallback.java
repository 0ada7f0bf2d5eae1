/* Stand-in for EasyPhotos' VideoPreviewCallback (com.huantansheng.easyphotos.callback): only what this app calls. */
package com.huantansheng.easyphotos.callback;

import android.view.View;

public interface VideoPreviewCallback {

    void callback(View v, String path, String type);
}

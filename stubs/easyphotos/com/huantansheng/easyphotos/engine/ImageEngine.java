/* Stand-in for EasyPhotos' ImageEngine (com.huantansheng.easyphotos.engine): the picture loader an album is given. */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Only loadPhoto here. The EasyPhotos interface also has GIF loading and a cached-bitmap method,
 * so an engine with just this one will not build against it.
 */
public interface ImageEngine {

    void loadPhoto(Context context, Uri uri, ImageView imageView);
}

/* Stand-in for the "zk" banner's ImageLoader (com.zk.banner.loader): makes and fills an image page. */
package com.zk.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class ImageLoader {

    public abstract void displayView(Context context, Object path, ImageView imageView, OnVideoStateListener listener);

    public ImageView createView(Context context) {
        return new ImageView(context);
    }
}

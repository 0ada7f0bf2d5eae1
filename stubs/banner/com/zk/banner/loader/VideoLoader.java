/* Stand-in for the "zk" banner's VideoLoader (com.zk.banner.loader): makes and fills a video page. */
package com.zk.banner.loader;

import android.content.Context;
import android.view.View;

import com.zk.banner.listener.OnVideoStateListener;

public abstract class VideoLoader {

    public abstract void displayView(Context context, Object path, View view, OnVideoStateListener listener);

    public abstract View createView(Context context);
}

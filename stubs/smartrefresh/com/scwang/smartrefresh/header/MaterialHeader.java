/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): only what this app calls. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** A round progress spinner shown above the content while it is pulled down or refreshing. */
public class MaterialHeader extends FrameLayout implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }
}

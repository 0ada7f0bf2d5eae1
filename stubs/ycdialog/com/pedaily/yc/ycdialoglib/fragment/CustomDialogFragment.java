/* Stand-in for YCDialog (com.pedaily.yc.ycdialoglib): only what this app calls. */
package com.pedaily.yc.ycdialoglib.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

/** A dialog with a title, a content text and an ok button; the last one shown is closed by dismissDialogFragment(). */
public class CustomDialogFragment extends BaseDialogFragment {
    private static CustomDialogFragment current;
    private String title;
    private String content;
    private String okContent;
    private View.OnClickListener okListener;

    public static CustomDialogFragment create(FragmentManager manager) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.fragmentManager = manager;
        return dialog;
    }

    public static void dismissDialogFragment() {
        if (current != null) current.dismiss();
        current = null;
    }

    public CustomDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDialogFragment setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomDialogFragment setOkContent(String okContent) {
        this.okContent = okContent;
        return this;
    }

    public CustomDialogFragment setOkListener(View.OnClickListener listener) {
        okListener = listener;
        return this;
    }

    public CustomDialogFragment setDimAmount(float dim) {
        dimAmount = dim;
        return this;
    }

    public CustomDialogFragment setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public CustomDialogFragment setCancelOutside(boolean cancel) {
        cancelOutside = cancel;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(inflater.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad / 2);
        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        box.addView(titleView);
        TextView contentView = new TextView(inflater.getContext());
        contentView.setText(content);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        box.addView(contentView);
        TextView ok = new TextView(inflater.getContext());
        ok.setText(okContent);
        ok.setTextSize(16);
        ok.setGravity(Gravity.END);
        ok.setPadding(0, pad / 2, 0, pad / 2);
        ok.setOnClickListener(okListener);
        box.addView(ok);
        return box;
    }

    public CustomDialogFragment show() {
        current = this;
        showIn();
        return this;
    }
}

/* Stand-in for YCDialog (com.pedaily.yc.ycdialoglib): only what this app calls. */
package com.pedaily.yc.ycdialoglib.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

/** A dialog at the bottom of the screen showing the given layout; ViewListener.bindView wires its views. */
public class BottomDialogFragment extends BaseDialogFragment {
    private int layoutRes;
    private ViewListener viewListener;

    public BottomDialogFragment() {
        width = WindowManager.LayoutParams.MATCH_PARENT;
        gravity = Gravity.BOTTOM;
    }

    public BottomDialogFragment setFragmentManager(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }

    public BottomDialogFragment setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialogFragment setViewListener(ViewListener listener) {
        viewListener = listener;
        return this;
    }

    public BottomDialogFragment setDimAmount(float dim) {
        dimAmount = dim;
        return this;
    }

    public BottomDialogFragment setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BottomDialogFragment setCancelOutside(boolean cancel) {
        cancelOutside = cancel;
        return this;
    }

    public BottomDialogFragment setHeight(int heightPx) {
        height = heightPx;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) viewListener.bindView(v);
        return v;
    }

    public void dismissDialogFragment() {
        dismiss();
    }

    public BottomDialogFragment show() {
        showIn();
        return this;
    }

    public interface ViewListener {
        void bindView(View v);
    }
}

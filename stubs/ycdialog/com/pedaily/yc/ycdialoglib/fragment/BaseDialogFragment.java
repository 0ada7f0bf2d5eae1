/* Stand-in for YCDialog (com.pedaily.yc.ycdialoglib): only what this app calls. */
package com.pedaily.yc.ycdialoglib.fragment;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Shows itself in the given FragmentManager with the given dim, tag, outside-cancel and height. */
public abstract class BaseDialogFragment extends DialogFragment {
    FragmentManager fragmentManager;
    float dimAmount = 0.2f;
    String tag = "base_dialog";
    boolean cancelOutside = true;
    int height = WindowManager.LayoutParams.WRAP_CONTENT;
    int width = WindowManager.LayoutParams.WRAP_CONTENT;
    int gravity = android.view.Gravity.CENTER;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    void showIn() {
        show(fragmentManager, tag);
    }
}

/* Stand-in for XPopup 2.x (com.lxj.xpopup): only what this app calls. */
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Builds only confirm and custom popups; XPopup itself also offers asCenterList, asBottomList and
 * asImageViewer.
 */
public class XPopup {

    /**
     * Has no setters, so popupInfo keeps its defaults; the library's Builder also has setters such
     * as dismissOnTouchOutside that fill it.
     */
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false);
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                       CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel) {
            return asCustom(new ConfirmPopupView(context, title, content, cancelBtnText, confirmBtnText,
                    confirmListener, cancelListener, isHideCancel));
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }

    /** Title, content and cancel / confirm buttons; either button dismisses after calling its listener. */
    private static class ConfirmPopupView extends CenterPopupView {
        ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                         CharSequence confirmText, final OnConfirmListener confirmListener,
                         final OnCancelListener cancelListener, boolean isHideCancel) {
            super(context);
            int pad = (int) (20 * getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setPadding(pad, pad, pad, pad / 2);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(Color.BLACK);
            box.addView(titleView);
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setPadding(0, pad / 2, 0, pad / 2);
            box.addView(contentView);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            TextView cancel = button(buttons, cancelText != null ? cancelText : context.getString(android.R.string.cancel), pad);
            cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) cancelListener.onCancel();
                    dismiss();
                }
            });
            TextView confirm = button(buttons, confirmText != null ? confirmText : context.getString(android.R.string.ok), pad);
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) confirmListener.onConfirm();
                    dismiss();
                }
            });
            box.addView(buttons);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.leftMargin = lp.rightMargin = 2 * pad;
            addView(box, lp);
        }

        private static TextView button(LinearLayout parent, CharSequence text, int pad) {
            TextView button = new TextView(parent.getContext());
            button.setText(text);
            button.setTextSize(16);
            button.setPadding(pad, pad / 2, 0, pad / 2);
            parent.addView(button);
            return button;
        }
    }
}

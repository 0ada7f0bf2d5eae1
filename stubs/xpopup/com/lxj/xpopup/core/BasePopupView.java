/* Stand-in for XPopup 2.x (com.lxj.xpopup): only what this app calls. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup laid over the whole activity window (dimmed background) with its content view placed by gravity.
 * The content is inflated from getImplLayoutId() when the popup is made; onCreate() runs on the first show().
 * A tap outside the content or the back key dismisses it.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private boolean created;
    private boolean showing;

    BasePopupView(Context context, int gravity) {
        super(context);
        setBackgroundColor(0x7F000000);
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            View impl = LayoutInflater.from(context).inflate(layoutId, this, false);
            ((LayoutParams) impl.getLayoutParams()).gravity = gravity;
            addView(impl);
        }
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest height of the content, 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * Unlike XPopup, which animates the dimmed background and the content in, this stub adds the
     * popup to the activity's decor view at once with no show animation.
     */
    public BasePopupView show() {
        if (showing) return this;
        Context context = getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        setFocusableInTouchMode(true);
        requestFocus();
        if (!created) {
            created = true;
            onCreate();
        }
        return this;
    }

    /**
     * The view is removed at once and onDismiss() runs straight away, with no dismiss animation,
     * unlike XPopup.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = getMaxHeight();
        View impl = getChildAt(0);
        if (maxHeight > 0 && impl != null && impl.getMeasuredHeight() > maxHeight) {
            impl.measure(MeasureSpec.makeMeasureSpec(impl.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            View impl = getChildAt(0);
            float x = event.getX(), y = event.getY();
            if (impl == null || x < impl.getLeft() || x >= impl.getRight() || y < impl.getTop() || y >= impl.getBottom()) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}

/* Stand-in for BasePopup 2.x (razerdp.basepopup): only what this app calls. */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A full-window popup over the activity, backed by android.widget.PopupWindow. The constructor takes the
 * content from onCreateContentView(); a tap outside the content or the back key dismisses it.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
        this.contentView = onCreateContentView();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x8F000000));
        popupWindow.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    /** Played on the content when the popup shows; null for none. */
    public Animation getShowAnimation() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    public void showPopupWindow() {
        View anchor = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        Animation animation = getShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}

package cn.welrefen.demo.personal;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Finding shown views by their text, in screens and in the popups laid over them, clicking them; the toast's text. */
final class Views {

    /**
     * Holds only static helpers; never instantiated.
     */
    private Views() {
    }

    /** The shown TextView whose text is exactly this (or holds it, when not exact); the topmost first. */
    static TextView text(Activity activity, String text, boolean exact) {
        // Fails the test at once when no shown view matches, so callers never get null.
        TextView found = find(activity.getWindow().getDecorView(), text, exact);
        if (found == null) {
            fail("no view shows \"" + text + "\"");
        }
        return found;
    }

    /** Clicks the view with this text, or the nearest enclosing view that listens for clicks (a list row). */
    static void click(Activity activity, String text) {
        View view = text(activity, text, true);
        // Climbs to the first ancestor with a click listener. At the window's root the parent is
        // no longer a View, and the root itself is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view with this id in the list row that shows a text holding this. */
    static View near(Activity activity, String text, int id) {
        View view = text(activity, text, false);
        ViewParent parent = view.getParent();
        // Stops at the direct child of the RecyclerView, the row, so findViewById cannot reach a
        // view with the same id in another row.
        while (!(parent instanceof RecyclerView)) {
            view = (View) parent;
            parent = view.getParent();
        }
        return view.findViewById(id);
    }

    static void clickIn(Activity activity, String text, int id) {
        near(activity, text, id).performClick();
    }

    /** Text of the latest toast (the app's toasts show their text in a view of their own). */

    private static TextView find(View view, String text, boolean exact) {
        // A hidden view hides its whole subtree: a visible child under a gone parent is never
        // found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // getText is a CharSequence, possibly styled; it is turned into a String to compare.
        String shown = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first; later children draw on top, so the topmost
            // match wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = find(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

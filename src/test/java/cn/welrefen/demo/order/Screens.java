package cn.welrefen.demo.order;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welrefen.demo.Ui;

/** Helpers of the order tests: rows of lists, clicking by text, the app's own toasts (a custom view). */
final class Screens {

    private Screens() {
    }

    /** The laid-out row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // Rows scrolled out of view are not children and are never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : Ui.texts(list.getChildAt(i))) {
                // A partial match is enough, and the first matching row wins.
                if (t.contains(text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the last shown view with exactly this text (popups are added last). */
    static void click(Activity activity, String text) {
        // The last match in view order wins, so a popup added on top is chosen over the screen
        // under it.
        TextView found = find(activity.getWindow().getDecorView(), text, null);
        assertNotNull("no view shows " + text, found);
        found.performClick();
    }

    private static TextView find(View view, String text, TextView last) {
        // A hidden view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) return last;
        // Unlike row(), the text must match exactly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) last = (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) last = find(((ViewGroup) view).getChildAt(i), text, last);
        }
        return last;
    }

    /** Text of the latest toast (ToastMsg shows its text in a custom view). */
}

package cn.welrefen.demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.welrefen.demo.database.DBHelper;

/**
 * Test helpers: a fresh app and stand-in server, idling the main looper until network answers arrive, and the visible texts.
 */
public final class Ui {

    private Ui() {
    }

    /** Seeded stand-in server, app pointed at it, and no account database left from an earlier test. */
    public static shopserver.ShopServer fresh() {
        shopserver.ShopServer server = TestServer.get();
        server.reset();
        try {
            java.lang.reflect.Field room = DBHelper.class.getDeclaredField("appRoom");
            room.setAccessible(true);
            room.set(DBHelper.INSTANCE, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network answers come from Rx threads), at most 15 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** True when a shown TextView under the activity holds the text. */
    public static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until a shown TextView holds the text. */
    public static void waitFor(Activity activity, String text) {
        idleUntil(() -> shows(activity, text));
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

package cn.welrefen.demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import cn.welrefen.demo.database.DBHelper;
import cn.welrefen.demo.network.client.CustomOkHttpClient;
import cn.welrefen.demo.ui.account.vm.SignInViewModel;
import cn.welrefen.demo.utils.preferences.AppPreferences;

/**
 * Test helpers: a fresh app and stand-in server, idling the main looper until network answers arrive, and the visible texts.
 */
public final class Ui {

    private Ui() {
    }

    /** Activities of the running test; they are destroyed when it ends, so that they stop answering the static RxBus. */
    private static final List<Activity> OPENED = new ArrayList<>();

    /**
     * Takes down the screens the test opened (each test class calls it after each test): their requests still on the way
     * are dropped with their view models, so that no answer reaches the next test's start.
     */
    public static void closeScreens() {
        // Iterates over a copy: destroying a screen calls onActivityDestroyed, which removes it
        // from OPENED during the loop.
        for (Activity old : new ArrayList<>(OPENED)) {
            try {
                new Instrumentation().callActivityOnDestroy(old);
            } catch (RuntimeException ignored) {
                // a screen of an earlier application that cannot be taken down further
            }
        }
        // Also drops screens whose destroy threw.
        OPENED.clear();
    }

    /** Seeded stand-in server, app pointed at it, and no account database or open screen left from an earlier test. */
    public static shopserver.ShopServer fresh() {
        closeScreens();
        // Screens created by the current application are added to OPENED and removed when
        // destroyed.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Opened());
        // Keeps earlier tests' pooled connections from being reused against the reset server.
        CustomOkHttpClient.Companion.getClient().connectionPool().evictAll();
        shopserver.ShopServer server = TestServer.get();
        server.reset();
        try {
            // Dropping DBHelper's held database makes the next access open it again for this
            // test's application.
            java.lang.reflect.Field room = DBHelper.class.getDeclaredField("room");
            room.setAccessible(true);
            room.set(DBHelper.INSTANCE, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Signs the seeded demo account in through the app's own SignInViewModel, as the sign-in screen does. */
    public static void signIn() {
        SignInViewModel model = new SignInViewModel();
        model.login(shopserver.ShopServer.DEMO_EMAIL, shopserver.ShopServer.DEMO_PASSWORD, null, null, null);
        // Waits for any answer, success or failure. isLogin() then decides.
        idleUntil(() -> model.getLoginData().getValue() != null);
        if (!AppPreferences.Companion.getInstance().isLogin()) {
            fail("demo account did not sign in: " + model.getLoginData().getValue().getMessage());
        }
    }

    /** Runs the main looper until the condition holds (network answers come from Rx threads), at most 15 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so it is tested once more after the deadline before
            // failing.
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

    /** Lets the answers of requests still on their way arrive, so that none lands in the next test's start. */
    public static void settle() {
        // The call count can reach 0 before the answers are delivered on the main looper. The
        // extra 200 ms of idling lets them land.
        idleUntil(() -> CustomOkHttpClient.Companion.getClient().dispatcher().runningCallsCount() == 0);
        long end = System.currentTimeMillis() + 200;
        // The condition only checks time, so this just keeps idling the main looper for those 200
        // ms.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** A finger pulling the view's content up from near its bottom (loads the next page of a list). */
    public static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        // Starts 20 px above the bottom edge, moves 30 px, then 330 px up, with events 10 ms
        // apart.
        float x = view.getWidth() / 2f, y = view.getHeight() - 20f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 30, y - 330, y - 330};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(e);
            // The event is only recycled after dispatchTouchEvent has returned.
            e.recycle();
        }
    }

    /** Puts an app (QQ, Weibo, ...) on the device, as far as the package manager tells. */
    public static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The app's next shop request fails as with the network down: the Retrofit call made next answers an IOException
     * to its subscriber instead of reaching the stand-in.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void failNextRequest() {
        AtomicBoolean armed = new AtomicBoolean(true);
        // The hook is global. getAndSet lets only the first Retrofit observable assembled after
        // this call be replaced; later ones pass through unchanged.
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2.") && armed.getAndSet(false)
                ? Observable.error(new ConnectException("Failed to connect to the shop")) : o);
    }

    /** Types the text into the EditText with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Text of the latest toast (ToastMsg shows it in R.id.tv_msg); "" when none was shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Only toasts built with a custom view holding R.id.tv_msg can be read here.
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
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

    private static final class Opened implements Application.ActivityLifecycleCallbacks {
        /**
         * OPENED follows creation and destruction only. The other callbacks stay empty.
         */
        @Override public void onActivityCreated(Activity activity, Bundle state) { OPENED.add(activity); }
        @Override public void onActivityDestroyed(Activity activity) { OPENED.remove(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so the list holds only texts a user can see.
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

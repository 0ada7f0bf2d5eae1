/*
 * Robolectric tests that launch MainActivity from a launcher intent and drive it as a user would:
 * they click the bottom tabs, tap list items and touchables, press back and feed in scan results.
 * They then check the shown text, the started intents, the cart badge and the stored account. Each
 * test takes its server from Ui.fresh() in setUp, and Ui.closeScreens() runs after it. Some tests
 * first put data on that server through RetrofitClient's API, blocking until each call answers, so
 * the activity starts against that state. One test writes a version-1 database file by hand before
 * the app starts.
 */
package cn.welrefen.demo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.flyco.tablayout.CommonTabLayout;

import cn.welrefen.demo.R;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.database.DBHelper;
import cn.welrefen.demo.network.client.RetrofitClient;
import cn.welrefen.demo.ui.distribution.QRCaptureActivity;
import cn.welrefen.demo.ui.main.MainActivity;
import cn.welrefen.demo.ui.product.ProductDetailActivity;
import cn.welrefen.demo.ui.product.ProductListActivity;
import cn.welrefen.demo.utils.preferences.AppPreferences;

/** The start: MainActivity's Home content, its five tabs, an old account database, the cart badge, back twice, the scan result and the cached Home. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Assigned before every test and kept only so the cached-Home test can synchronize on it.
     */
    private shopserver.ShopServer server;

    @Before
    public void setUp() {
        server = Ui.fresh();
    }

    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    /**
     * The ACTION_MAIN plus CATEGORY_LAUNCHER intent matches a start from the launcher, and setup()
     * carries the activity through create, start and resume before it is returned.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Clicks a bottom tab as the user does. */
    private static void tab(MainActivity activity, int index) {
        // The tab layout's first child holds one view per tab, so a child index there is the tab
        // index: 0 is Home, 1 Discovery, 2 Category, 3 Cart and 4 Me, going by what the tests
        // below expect.
        CommonTabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        Ui.idleUntil(() -> true);
    }

    /** As a guest puts 3 bags of coffee beans in the cart (the stand-in keeps the cart), then signs in. */
    private static void signInWithCoffeeInCart() {
        // Adds product 9 in quantity "3"; blockingFirst waits for the answer, so the cart already
        // holds 3 before signIn and before any activity starts, which the badge test checks.
        RetrofitClient.INSTANCE.getServerApi().addCart(9L, "3", null, null, 0).blockingFirst();
        Ui.signIn();
    }

    /**
     * Looks only at the RecyclerView's attached children, so the item must be laid out. The match
     * is a substring one and the first hit wins, so "Coffee" would also match "Coffee Beans 500g".
     * If nothing matches, it fails with every text in the list.
     */
    private static View itemWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : Ui.texts(list.getChildAt(i))) {
                if (t.contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no item " + text + " in " + Ui.texts(list));
    }

    @Test
    public void homeShowsTheStandInsContentAndOpensAProduct() {
        MainActivity activity = start();
        Ui.waitFor(activity, "Flash sale");
        assertTrue(Ui.shows(activity, "Smartphone X"));       // banner
        assertTrue(Ui.shows(activity, "Wireless Headphones")); // section product
        assertTrue(Ui.shows(activity, "¥399.00"));
        assertTrue(Ui.shows(activity, "Food & Drink"));        // category
        CommonTabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        assertEquals("Home", tabs.getTitleView(0).getText().toString());
        assertEquals("Me", tabs.getTitleView(4).getText().toString());

        // Stops at the first touchable whose texts include the product name, so only one click is
        // made and the next started intent is that product's.
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (Ui.texts(v).contains("Wireless Headphones")) {
                v.performClick();
                break;
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of throwing.
        assertEquals(7, next.getIntExtra("productId", 0));
    }

    @Test
    public void eachTabOpensItsPage() {
        // Sign-in comes first so the Cart tab has "Coffee Beans 500g" to show and the Me tab has
        // "Demo User".
        signInWithCoffeeInCart();
        MainActivity activity = start();
        Ui.waitFor(activity, "Flash sale");

        tab(activity, 1);
        // Only a shown WebView counts, so a web view in a hidden page cannot satisfy the check.
        WebView web = findWebView(activity.getWindow().getDecorView());
        assertNotNull("Discovery shows a web view", web);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("route=app/discovery"));

        tab(activity, 2);
        Ui.waitFor(activity, "Electronics");
        assertTrue(Ui.shows(activity, "Clothing"));
        assertTrue(Ui.shows(activity, "Food & Drink"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the subcategories come 300 ms later
        Ui.waitFor(activity, "T-Shirts");
        assertTrue(Ui.shows(activity, "Shoes"));

        tab(activity, 3);
        Ui.waitFor(activity, "Coffee Beans 500g");

        tab(activity, 4);
        Ui.waitFor(activity, "Demo User");
        assertFalse("Home is hidden", Ui.shows(activity, "Flash sale"));
    }

    /**
     * Depth-first search returning the first WebView for which isShown() is true, meaning it and
     * all its ancestors are visible; returns null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSignedInAccountInADatabaseOfVersionOneIsMigratedAndTheMeTabLoads() {
        // signed in with an earlier version of the app: its token kept, its account row in a version-1 database
        AppPreferences.Companion.getInstance().setToken(RetrofitClient.INSTANCE.getServerApi()
                .login(shopserver.ShopServer.DEMO_EMAIL, shopserver.ShopServer.DEMO_PASSWORD, null, null, null).blockingFirst().getAccess_token());
        AppPreferences.Companion.getInstance().setLogin(true);
        // The table is built by hand with the older column set and then marked version 1. A
        // SQLiteOpenHelper with a higher version that opens this file must therefore upgrade it
        // before use.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("OpenCart2.0.db", 0, null);
        old.execSQL("CREATE TABLE account (_id INTEGER NOT NULL, first_name TEXT NOT NULL, last_name TEXT, username TEXT, phone TEXT,"
                + " calling_code TEXT, email TEXT, token TEXT, avatar TEXT, unpaid_orders INTEGER NOT NULL, paid_orders INTEGER NOT NULL,"
                + " shipped_orders INTEGER NOT NULL, non_reviewed_orders INTEGER NOT NULL, cart_num INTEGER NOT NULL,"
                + " is_login INTEGER NOT NULL, balance TEXT NOT NULL, reward TEXT NOT NULL, coupon TEXT NOT NULL,"
                + " wishlist TEXT NOT NULL, PRIMARY KEY(_id))");
        // The row carries the same token that was just saved, but its name is "Old Row". The
        // checks below pass only if this row is gone and the account was loaded again as "Demo".
        old.execSQL("INSERT INTO account VALUES (99, 'Old', 'Row', 'Old Row', '', '86', 'old@shop.example', '"
                + AppPreferences.Companion.getInstance().getToken() + "', '', 0, 0, 0, 0, 0, 1, '0', '0', '0', '0')");
        old.setVersion(1);
        // Closed before the activity starts so the app opens the file itself.
        old.close();

        MainActivity activity = start();
        tab(activity, 4);
        Ui.waitFor(activity, "Demo User");   // the emptied table is filled again from the server
        assertFalse(Ui.shows(activity, "Old Row"));
        assertEquals("Demo", DBHelper.INSTANCE.getAccount().getFirstname());
    }

    @Test
    public void cartBadgeShowsTheStandInsCount() {
        signInWithCoffeeInCart();
        MainActivity activity = start();
        CommonTabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        // Message view 3 is the Cart tab's badge; it shows 3 from signInWithCoffeeInCart without
        // any tab being clicked.
        assertEquals(View.VISIBLE, tabs.getMsgView(3).getVisibility());
        assertEquals("3", tabs.getMsgView(3).getText().toString());

        // one more item put in the cart elsewhere: the cart page reloads it and the badge follows
        RetrofitClient.INSTANCE.getServerApi().addCart(9L, "1", null, null, 0).blockingFirst();
        tab(activity, 3);
        // The count must reach 4, the earlier 3 plus this 1. Only a new load of the cart can give
        // that, since the badge showed 3 at start.
        Ui.idleUntil(() -> "4".contentEquals(tabs.getMsgView(3).getText()));
    }

    @Test
    public void aCategoryOpensTheProductList() {
        MainActivity activity = start();
        tab(activity, 2);
        Ui.waitFor(activity, "Electronics");
        // The 300 ms idle lets the delayed subcategories arrive, as in eachTabOpensItsPage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Ui.waitFor(activity, "T-Shirts");
        itemWithText(activity.findViewById(R.id.rv_content), "T-Shirts").performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        // With this server's data, category 11 is T-Shirts, so the list must show the red T-shirt
        // and no item from the Shoes subcategory.
        assertEquals(11, next.getIntExtra("categoryId", 0));
        Activity list = Robolectric.buildActivity(ProductListActivity.class, next).setup().get();
        Ui.waitFor(list, "Cotton T-Shirt Red M");
        assertFalse(Ui.shows(list, "Running Shoes"));
    }

    @Test
    public void twoCategoryTabsTappedInQuickSuccessionShowOnlyTheLastOnesCategories() {
        MainActivity activity = start();
        tab(activity, 2);
        Ui.waitFor(activity, "Electronics");
        RecyclerView tabs = activity.findViewById(R.id.rv_tab);
        // Both clicks happen with no idling between them, so the two loads overlap. If
        // Electronics' answer landed after Food & Drink's, the content would hold other items and
        // the count below would not be 4.
        itemWithText(tabs, "Electronics").performClick();
        itemWithText(tabs, "Food & Drink").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView content = activity.findViewById(R.id.rv_content);
        Ui.idleUntil(() -> Ui.texts(content).contains("Coffee"));
        assertEquals(4, content.getAdapter().getItemCount());   // Coffee and Tea, each a header and an entry
    }

    @Test
    public void backPressedTwiceLeaves() {
        MainActivity activity = start();
        // No time passes between the two presses: the first shows the exit toast and leaves the
        // activity running, the second finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Ui.toast().startsWith(activity.getString(R.string.press_back_again_exit)));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanResultIsFollowedAsAWebLinkOrShownInTheTips() {
        MainActivity activity = start();
        // Permissions are granted before the click so that a permission request does not get in
        // the way of starting QRCaptureActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.main_img_scan).performClick();
        Ui.idleUntil(() -> true);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // receiveResult delivers the result for the recorded request. A web link whose route is
        // product/product with product_id=7 must open ProductDetailActivity with productId 7, the
        // same target as tapping the product on Home.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://www.shop.example/index.php?route=product/product&product_id=7"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("productId", 0));

        // a text that is no web link is shown in the tips dialog, which OK closes
        activity.findViewById(R.id.main_img_scan).performClick();
        Ui.idleUntil(() -> true);
        scan = shadowOf(activity).getNextStartedActivityForResult();
        // "WIFI:demo" has no web scheme, so it takes the tips path instead of starting an
        // activity.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "WIFI:demo"));
        Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tips = ShadowDialog.getLatestDialog();
        View root = tips.getWindow().getDecorView();
        assertTrue(Ui.texts(root).contains("WIFI:demo"));
        // There is no break, so every touchable TextView labelled with R.string.ok is clicked.
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(activity.getString(R.string.ok))) {
                v.performClick();
            }
        }
        Ui.idleUntil(() -> !tips.isShowing());
    }

    @Test
    public void homeShowsItsCachedContentBeforeTheServerAnswers() {
        MainActivity first = start();
        Ui.waitFor(first, "Flash sale");
        // The first launch loads Home from the server once, and finishing it leaves the second
        // launch as the only screen.
        first.finish();

        MainActivity activity;
        synchronized (server) { // the stand-in answers nothing while the test holds it
            // While the lock is held, the two checks can pass only from content kept by the
            // earlier launch.
            activity = start();
            Ui.idleUntil(() -> true);
            assertTrue(Ui.shows(activity, "Flash sale"));
            assertTrue(Ui.shows(activity, "Wireless Headphones"));
        }
        // After the lock is released, the server's answer arrives and Home must still show its
        // content.
        Ui.waitFor(activity, "Flash sale");
    }
}

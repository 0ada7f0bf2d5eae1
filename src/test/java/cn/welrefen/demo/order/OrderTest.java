/*
 * Drives the order screens end to end under Robolectric, against a ShopServer that is reset and
 * signed into before each test. Each test opens OrderListActivity or OrderDetailActivity with the
 * extras the app itself passes, waits with Ui.idleUntil for server data to reach the views, taps
 * buttons, and then checks both what the screens show and what the server recorded. Orders beyond
 * the three seeded ones come from placeOrder, which uses the app's own checkout calls. Robolectric
 * only records the screens an activity starts, so tests build the next screen from the recorded
 * intent and hand results back with receiveResult. The helpers reach a tab's fragment through the
 * pager's adapter, and treat a fragment whose view is not made yet as showing nothing.
 */
package cn.welrefen.demo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import cn.welrefen.demo.R;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.network.client.RetrofitClient;
import cn.welrefen.demo.network.config.ServerApi;
import cn.welrefen.demo.ui.order.OrderDetailActivity;
import cn.welrefen.demo.ui.order.OrderListActivity;
import cn.welrefen.demo.ui.order.TrackActivity;
import cn.welrefen.demo.utils.preferences.AppPreferences;
import shopserver.ShopServer;

/** The order list with its status tabs and pages, cancelling, confirming receipt, buying again, tracking and the group-buy countdown, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Kept so tests can read an order's status straight from the server rather than through the
     * app's screens.
     */
    private ShopServer server;
    /** The demo account's seeded orders, oldest first: completed, shipped, paid. */
    private int completed, shipped, paid;

    @Before
    public void setUp() {
        // The server is reset first and the account signed in after, so every test starts from the
        // same seeded orders and a valid token.
        server = Ui.fresh();
        Ui.signIn();
        // The ids are read from the server instead of being hard-coded, and the fields rely on the
        // list being in the order the field comment gives: index 0 completed, 1 shipped, 2 paid.
        List<Integer> ids = server.orderIds(ShopServer.DEMO_EMAIL);
        completed = ids.get(0);
        shipped = ids.get(1);
        paid = ids.get(2);
    }

    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    @Test
    public void ordersAppearUnderTheirStatusTab() {
        // A new order whose payment is "alipay" stays unpaid, so it must show under tab 1 and not
        // under tab 2.
        int unpaid = placeOrder("alipay");
        // opened on "unpaid", the screen loads that tab and the "all" tab at the same time
        OrderListActivity list = openOrders(1, "unpaid");
        // Each row is {tab position, order that tab must show, order it must not show}; for
        // example {3, shipped, paid} means the shipped tab lists the shipped order but not the
        // paid one. The "all" row uses -1 because "SO-1" never matches any order, so nothing is
        // excluded there.
        int[][] expected = {{1, unpaid, paid}, {0, unpaid, -1}, {2, paid, unpaid}, {3, shipped, paid}, {4, completed, shipped}};
        for (int[] tab : expected) {
            ((TabLayout) list.findViewById(R.id.order_list_tab_layout)).getTabAt(tab[0]).select();
            // The test waits for the wanted order first, so the following assertFalse cannot pass
            // just because the list has not loaded yet.
            Ui.idleUntil(() -> tabShows(list, tab[0], "SO" + tab[1]));
            assertFalse("tab " + tab[0] + " shows order " + tab[2], tabShows(list, tab[0], "SO" + tab[2]));
        }
        // This runs after every tab has loaded, and confirms the "all" tab also holds the seeded
        // paid order, not only the new one.
        assertTrue(tabShows(list, 0, "SO" + paid));
    }

    @Test
    public void cancellingAnUnpaidOrder() {
        int unpaid = placeOrder("alipay");
        OrderListActivity list = openOrders(1, "unpaid");
        Ui.idleUntil(() -> tabShows(list, 1, "SO" + unpaid));
        item(list, 1, "SO" + unpaid).performClick();
        // Robolectric does not start the detail screen, so the test builds it from the intent the
        // list passed to startActivityForResult; that same intent is needed later to deliver the
        // result.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, started).setup().get();
        Ui.waitFor(detail, "Bluetooth Speaker");
        detail.findViewById(R.id.order_detail_btn_cancel).performClick();
        Ui.waitFor(detail, "Cancel this order?");
        // The confirmation dialog is added to the window last, so Screens.click picks its "OK"
        // rather than any earlier view with the same text.
        Screens.click(detail, "OK");
        Ui.idleUntil(detail::isFinishing);
        // This checks that the server really recorded the cancellation, not just that the screen
        // closed.
        assertEquals("cancelled", server.orderStatus(unpaid));
        assertEquals("Order cancelled", Ui.toast());
        // RESULT_OK is what tells the list to reload, which the next step relies on.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // The result is handed back by hand, as the system would on return, so the list refetches
        // and the cancelled order leaves the unpaid tab.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        Ui.idleUntil(() -> !tabShows(list, 1, "SO" + unpaid));
    }

    @Test
    public void confirmingReceiptMovesAnOrderToCompleted() {
        OrderListActivity list = openOrders(3, "shipped");
        Ui.idleUntil(() -> tabShows(list, 3, "SO" + shipped));
        // The confirm button sits on the row itself, so receipt is confirmed from the list without
        // opening the detail.
        item(list, 3, "SO" + shipped).findViewById(R.id.item_order_btn_confirm).performClick();
        Ui.waitFor(list, "Have you received this order?");
        Screens.click(list, "OK");
        // The test waits for the server first, then for the list to drop the row, since the list
        // only changes after it reloads.
        Ui.idleUntil(() -> "completed".equals(server.orderStatus(shipped)));
        Ui.idleUntil(() -> !tabShows(list, 3, "SO" + shipped));
        ((TabLayout) list.findViewById(R.id.order_list_tab_layout)).getTabAt(4).select();
        // Tab 4 is the completed tab; the confirmed order must now be listed there beside the
        // seeded completed one.
        Ui.idleUntil(() -> tabShows(list, 4, "SO" + shipped));

        // a completed order bought again from its detail: the shoes go into the cart in the size ordered
        item(list, 4, "SO" + completed).performClick();
        // The row click starts the detail for a result, and the screen is built from that recorded
        // intent.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        Ui.waitFor(detail, "Running Shoes");
        // The add button belongs to the Running Shoes line of the order, not to a product page.
        Screens.row(detail.findViewById(R.id.order_detail_rv), "Running Shoes").findViewById(R.id.item_product_btn_add).performClick();
        Ui.idleUntil(() -> "Added to your cart".equals(Ui.toast()));
        // The cart is read straight through ServerApi with blockingFirst, and its first product
        // must carry the option label of the ordered line ("Shoe size: 41").
        assertEquals("Shoe size: 41", RetrofitClient.INSTANCE.getServerApi().getCartMultiList().blockingFirst()
                .getProduct_groups().get(0).getProducts().get(0).getOption_label());
    }

    @Test
    public void trackingShowsTheCouriersTraces() {
        OrderListActivity list = openOrders(3, "shipped");
        Ui.idleUntil(() -> tabShows(list, 3, "SO" + shipped));
        // Tracking is opened from the row's track button on the shipped tab.
        item(list, 3, "SO" + shipped).findViewById(R.id.item_order_btn_track).performClick();
        // The track button uses a plain startActivity, so the intent is read with
        // getNextStartedActivity, not the for-result variant.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(TrackActivity.class.getName(), started.getComponent().getClassName());
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, started).setup().get();
        // "In transit" is the text the test waits for before checking the rest.
        Ui.waitFor(track, "In transit");
        assertTrue(Ui.shows(track, "SF Express"));
        // The tracking number the test expects is "SF" followed by the order id.
        assertTrue(Ui.shows(track, "SF" + shipped));
        assertTrue(Ui.shows(track, "Parcel picked up by the courier"));
        // The seeded order is only shipped, so no trace may read "Delivered".
        assertFalse("not delivered yet", Ui.shows(track, "Delivered"));
    }

    @Test
    public void unpaidOrdersPaidOnDeliveryCannotBeCancelledOrPaidHere() {
        // A "cod" order is unpaid but paid on delivery, so it still lands in the unpaid tab.
        int cod = placeOrder("cod");
        OrderListActivity list = openOrders(1, "unpaid");
        Ui.idleUntil(() -> tabShows(list, 1, "SO" + cod));
        View row = item(list, 1, "SO" + cod);
        // On the list row, both the cancel button and the pay button must be GONE for this payment
        // method.
        assertEquals(View.GONE, row.findViewById(R.id.item_order_btn_cancel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_order_btn_pay).getVisibility());

        // The detail is opened directly with the same "id" extra the list puts on its intent
        // (checked in cancelAndViewButtonsOpenTheOrderDetail).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", cod);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Ui.waitFor(detail, "Bluetooth Speaker");
        // The detail's whole pay section is hidden as well, so the order cannot be paid from
        // either screen.
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_ll_pay).getVisibility());
    }

    @Test
    public void cancelAndViewButtonsOpenTheOrderDetail() {
        int unpaid = placeOrder("alipay");
        OrderListActivity list = openOrders(1, "unpaid");
        Ui.idleUntil(() -> tabShows(list, 1, "SO" + unpaid));
        // The row's cancel button opens the detail for a result instead of cancelling on the spot.
        item(list, 1, "SO" + unpaid).findViewById(R.id.item_order_btn_cancel).performClick();
        // A default of 0 makes the assertion fail if the extra is missing, since order ids are
        // compared with real ids.
        assertEquals(unpaid, shadowOf(list).getNextStartedActivityForResult().intent.getIntExtra("id", 0));

        ((TabLayout) list.findViewById(R.id.order_list_tab_layout)).getTabAt(2).select();
        Ui.idleUntil(() -> tabShows(list, 2, "SO" + paid));
        // On the paid tab, the view button also opens the detail for that order.
        item(list, 2, "SO" + paid).findViewById(R.id.item_order_btn_view).performClick();
        assertEquals(paid, shadowOf(list).getNextStartedActivityForResult().intent.getIntExtra("id", 0));
    }

    @Test
    public void groupBuyCountdownGoesOnFromWhatWasLeftAfterLeavingTheDetail() {
        ServerApi api = RetrofitClient.INSTANCE.getServerApi();
        api.addCart(9, "1", "0", null, 0).blockingFirst();   // Coffee Beans 500g, starting a new group of 24 hours
        // The group-buy order goes through the same four calls as placeOrder, but with "0" where
        // placeOrder passes null.
        api.checkout("0", null).blockingFirst();
        api.updateCheckout("payment", "0", null, "alipay").blockingFirst();
        int order = api.commitOrder("0", null).blockingFirst().getOrder_id();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", order);
        ActivityController<OrderDetailActivity> screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        TextView left = screen.get().findViewById(R.id.order_assemble_time);
        // Right after the order is made, the countdown starts with "00:23:".
        Ui.idleUntil(() -> left.getText().toString().startsWith("Time left: 00:23:"));

        // The screen is stopped before the clock moves, so any countdown tied to the visible
        // screen is paused while time passes.
        screen.pause().stop();
        // Idling the main looper for 90 minutes advances the clock by that much while the screen
        // is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90));
        screen.start().resume();
        Ui.idleUntil(() -> true);
        // After 90 minutes the text must start with "00:22:", which only holds if the resumed
        // countdown measures from what was left rather than restarting from the full group time.
        assertTrue(left.getText().toString(), left.getText().toString().startsWith("Time left: 00:22:"));
    }

    @Test
    public void aFailedLoadMoreIsLoadedAgainRatherThanSkipped() {
        // The 3 seeded orders plus 9 new ones make 12, so the list has a first page of 10 and a
        // second page of 2.
        for (int i = 0; i < 9; i++) placeOrder("alipay");   // 12 orders: two pages of 10
        OrderListActivity list = openOrders(0, null);
        // shown returns -1 until the fragment's view exists, so this waits for the first page to
        // be fully in the list.
        Ui.idleUntil(() -> shown(list, 0) == 10);

        String token = AppPreferences.Companion.getInstance().getToken();
        // An invalid token makes the next page request fail; the real token is saved so it can be
        // put back.
        AppPreferences.Companion.getInstance().setToken("expired");
        loadMore(list, 0);
        // A non-empty toast shows that the failure reached the screen before the token is
        // restored.
        Ui.idleUntil(() -> !Ui.toast().isEmpty());
        AppPreferences.Companion.getInstance().setToken(token);
        loadMore(list, 0);
        // Reaching 12 proves the retry asked for page 2 again; had the failed call advanced the
        // page, the retry would fetch an empty page 3 and stay at 10.
        Ui.idleUntil(() -> shown(list, 0) == 12);
    }

    // ------------------------------------------------------------------ helpers

    /** Number of orders in the tab's list; -1 before its view is made. */
    private static int shown(OrderListActivity list, int position) {
        // A tab whose fragment has no view yet gives -1, which no wait for a real count can match.
        View root = tab(list, position).getView();
        return root == null ? -1 : ((RecyclerView) root.findViewById(R.id.f_order_rv)).getAdapter().getItemCount();
    }

    /** Pulls the tab's order list up as far as it loads more. */
    private static void loadMore(OrderListActivity list, int position) {
        // The layout's private loadMoreListener is called directly instead of simulating a drag
        // gesture.
        SmartRefreshLayout layout = tab(list, position).getView().findViewById(R.id.f_order_refresh);
        try {
            // The field is read by name, so this depends on SmartRefreshLayout keeping that field.
            java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("loadMoreListener");
            listener.setAccessible(true);
            ((OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
        } catch (ReflectiveOperationException e) {
            // If the field is missing or inaccessible, this turns the reflection error into a test
            // failure instead of a silent skip.
            throw new IllegalStateException(e);
        }
    }

    /** Places an order for a Bluetooth speaker through the app's checkout calls; returns its id. */
    private int placeOrder(String payment) {
        // Product 8 is added with quantity "1", then checkout, the payment choice and commit
        // follow in the order the server expects; commitOrder returns the new id.
        ServerApi api = RetrofitClient.INSTANCE.getServerApi();
        api.addCart(8, "1", null, null, 0).blockingFirst();
        api.checkout(null, null).blockingFirst();
        api.updateCheckout("payment", null, null, payment).blockingFirst();
        return api.commitOrder(null, null).blockingFirst().getOrder_id();
    }

    /** Opens the order list as the personal page's order buttons do. */
    private static OrderListActivity openOrders(int page, String current) {
        // "page" picks the tab position to open, and "current" names its status; openOrders(0,
        // null) opens the "all" tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
                .putExtra("page", page).putExtra("current", current);
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // on return.
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    private static Fragment tab(OrderListActivity list, int position) {
        ViewPager pager = list.findViewById(R.id.order_list_pager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static boolean tabShows(OrderListActivity list, int position, String text) {
        return item(list, position, text) != null;
    }

    /** The row of the tab's order list that shows the text, or null. */
    private static View item(OrderListActivity list, int position, String text) {
        // A tab whose fragment view is not made yet gives null, so tabShows reads false for it
        // instead of throwing.
        View root = tab(list, position).getView();
        return root == null ? null : Screens.row(root.findViewById(R.id.f_order_rv), text);
    }
}

/*
 * Exercises the account's record screens against the app's server API, often preparing data
 * through api() calls before a screen is built so its first load already includes that data.
 * Refusals from the server are checked through the toasts they show. Two tests use
 * Ui.failNextRequest to make one request fail, then check that the screen recovers: the loading
 * dialog closes, and a second pull-up fetches the page that failed. loadSecondPageAfterAFailure
 * holds that paging check so two screens share it.
 */
package cn.welrefen.demo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.welrefen.demo.R;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.network.client.RetrofitClient;
import cn.welrefen.demo.network.config.ServerApi;
import cn.welrefen.demo.ui.personal.CouponActivity;
import cn.welrefen.demo.ui.personal.MyBalanceActivity;
import cn.welrefen.demo.ui.personal.MyGroupBuyActivity;
import cn.welrefen.demo.ui.personal.MyRewardActivity;
import cn.welrefen.demo.ui.personal.MyWithdrawalActivity;
import cn.welrefen.demo.ui.personal.SignActivity;
import cn.welrefen.demo.ui.personal.TakeCouponActivity;
import cn.welrefen.demo.ui.personal.WishListActivity;

/** The account's records: coupons, daily check-in, balance, rewards, withdrawals and the wish list. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    /**
     * Shorthand for the app's Retrofit API, called blocking in tests to set up or read server
     * state.
     */
    private static ServerApi api() {
        return RetrofitClient.INSTANCE.getServerApi();
    }

    @Test
    public void couponTakenAppearsInMyCoupons() {
        Ui.fresh();
        Ui.signIn();
        ActivityController<CouponActivity> mine = Robolectric.buildActivity(CouponActivity.class).setup();
        // The account starts with the ¥10 coupon and without "5% off", which must appear only
        // after it is taken.
        Ui.waitFor(mine.get(), "¥10 off orders over ¥100");
        assertFalse(Ui.shows(mine.get(), "5% off"));

        // The toolbar menu opens the list of coupons that can be taken.
        mine.get().findViewById(R.id.v_title_toolbar_tv_menu).performClick();
        TakeCouponActivity take = Robolectric.buildActivity(TakeCouponActivity.class,
                shadowOf(mine.get()).getNextStartedActivity()).setup().get();
        Ui.waitFor(take, "5% off");
        // Tapping a coupon asks for confirmation; "OK" sends the request.
        Views.click(take, "5% off");
        Views.click(take, "OK");
        Ui.idleUntil(() -> "Coupon taken".equals(Ui.toast()));

        // Taking a coupon already held is refused with its own toast.
        Views.click(take, "¥10 off orders over ¥100");
        Views.click(take, "OK");
        Ui.idleUntil(() -> "You already have this coupon".equals(Ui.toast()));

        // Pausing and resuming runs onResume again, where the list is expected to reload with the
        // new coupon.
        mine.pause().resume();
        Ui.waitFor(mine.get(), "5% off");
        assertTrue(Ui.shows(mine.get(), "¥10 off orders over ¥100"));
    }

    @Test
    public void checkingInTwiceOnOneDayIsRefused() {
        Ui.fresh();
        Ui.signIn();
        // Both screens load before any check-in, so the second keeps the state from before the
        // first check-in.
        SignActivity first = Robolectric.buildActivity(SignActivity.class).setup().get();
        SignActivity second = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView button = first.findViewById(R.id.aways_sign);
        // Each screen has finished loading once it shows the 500-point total.
        Ui.idleUntil(() -> Ui.texts(first).contains("500") && Ui.texts(second).contains("500"));
        assertTrue(button.isEnabled());

        button.performClick();
        Ui.idleUntil(() -> "Checked in: +10 points".equals(Ui.toast()));
        Ui.waitFor(first, "Daily check-in");
        // After success the first screen shows 510 (500 + 10), and its button reads "Checked in"
        // and is disabled.
        assertEquals("Checked in", button.getText().toString());
        assertFalse(button.isEnabled());
        assertTrue(Ui.texts(first).contains("510"));

        // The second screen's button was never disabled, so this check-in reaches the server,
        // which refuses a second one on the same day.
        second.findViewById(R.id.aways_sign).performClick();
        Ui.idleUntil(() -> "You have already checked in today".equals(Ui.toast()));
    }

    @Test
    public void balanceRewardsAndWithdrawalsListTheRecords() {
        Ui.fresh();
        Ui.signIn();
        // A withdrawal of 50 is made through the API before the screens open, so their first load
        // includes it.
        api().getWithdraws("50", "6222000011112222", "Test Bank", "Demo User", "Rent money").blockingFirst();

        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        Ui.waitFor(balance, "Withdrawal to Test Bank");
        assertTrue(Ui.texts(balance).contains("¥150.00"));
        assertTrue(Ui.texts(balance).contains("Recharge"));

        MyRewardActivity rewards = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
        Ui.waitFor(rewards, "Welcome bonus");
        // Lets two seconds of main-looper time pass before reading the score, so work the screen
        // posted with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("500", ((TextView) rewards.findViewById(R.id.my_reward_tv_score)).getText().toString());

        // The withdraw button opens the withdrawals screen, built from the recorded intent.
        balance.findViewById(R.id.withdraw_btn).performClick();
        MyWithdrawalActivity withdrawals = Robolectric.buildActivity(MyWithdrawalActivity.class,
                shadowOf(balance).getNextStartedActivity()).setup().get();
        Ui.waitFor(withdrawals, "Rent money");
        // The row shows the amount "¥50.00" next to the note "Rent money"; "¥150.00" appears on
        // this screen too.
        assertTrue(Ui.texts(withdrawals).contains("¥50.00"));
        assertTrue(Ui.texts(withdrawals).contains("¥150.00"));
    }

    @Test
    public void aFailedCouponLoadTakesTheLoadingDialogAway() {
        Ui.fresh();
        Ui.signIn();
        // The failure is set up before the screen is built, so its first load is the request that
        // fails.
        Ui.failNextRequest();
        TakeCouponActivity take = Robolectric.buildActivity(TakeCouponActivity.class).setup().get();
        // The view model's take data is set even on failure; once it is, the loading dialog must
        // be dismissed.
        Ui.idleUntil(() -> take.getViewModel().getTakeData().getValue() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullingUpAgainAfterAFailedLoadLoadsTheSamePageOfRecords() {
        Ui.fresh();
        Ui.signIn();
        // Eleven rounds give eleven withdrawals and eleven orders, one more than a first page of
        // ten, so exactly one row comes on page 2. Each order puts product 9 in the cart, checks
        // out, picks "cod" payment and commits.
        for (int i = 1; i <= 11; i++) {
            api().getWithdraws("1", "6222000011112222", "Test Bank", "Demo User", "Withdrawal " + i).blockingFirst();
            api().addCart(9, "1", "0", null, 0).blockingFirst();
            api().checkout("0", null).blockingFirst();
            api().updateCheckout("payment", "0", null, "cod").blockingFirst();
            api().commitOrder("0", null).blockingFirst();
        }
        MyWithdrawalActivity withdrawals = Robolectric.buildActivity(MyWithdrawalActivity.class).setup().get();
        // The same check runs on the withdrawal list and on the group-buy list, each with its own
        // refresh-layout and list ids.
        loadSecondPageAfterAFailure(withdrawals, R.id.my_balance_srl, R.id.my_balance_rv);
        MyGroupBuyActivity groups = Robolectric.buildActivity(MyGroupBuyActivity.class).setup().get();
        loadSecondPageAfterAFailure(groups, R.id.group_order_refresh, R.id.group_order_rv);
    }

    /** Waits for a first page of ten rows, fails pulling up once, pulls up again: the eleventh row comes. */
    private static void loadSecondPageAfterAFailure(Activity screen, int refreshId, int listId) {
        RecyclerView list = screen.findViewById(listId);
        Ui.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the tenth row puts the list at its end, where a pull-up asks for more;
        // idling lets the scroll take effect.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Earlier toasts are cleared so the wait below sees only the failure toast.
        ShadowToast.reset();
        Ui.failNextRequest();
        Ui.swipeUp(screen.findViewById(refreshId));
        Ui.idleUntil(() -> "Failed to connect to the shop".equals(Ui.toast()));
        // The retry must ask for page 2 again: had the page counter moved past the failed page,
        // the eleventh row would never come and the count would stay at ten.
        Ui.swipeUp(screen.findViewById(refreshId));
        Ui.idleUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void wishListItemIsRemoved() {
        Ui.fresh();
        Ui.signIn();
        // Products 9 and 11 go on the wish list through the API before the screen loads.
        api().addWishList(9).blockingFirst();
        api().addWishList(11).blockingFirst();
        WishListActivity wishes = Robolectric.buildActivity(WishListActivity.class).setup().get();
        Ui.waitFor(wishes, "Coffee Mug");
        assertTrue(Ui.shows(wishes, "Coffee Beans 500g"));

        // Taps the delete button inside the row that shows "Coffee Mug".
        Views.clickIn(wishes, "Coffee Mug", R.id.item_product_btn_delete);
        Ui.idleUntil(() -> !Ui.shows(wishes, "Coffee Mug"));
        assertTrue(Ui.shows(wishes, "Coffee Beans 500g"));
        // The server keeps one item, so the delete reached it and did not only change the list.
        assertEquals(1, api().getWishList().blockingFirst().getData().size());
    }
}

/*
 * Robolectric tests that open the product detail screen for a product id and drive it as a user
 * would. They then check its text, the screens it starts and its toasts. Synchronous calls on the
 * app's Retrofit API show what the server holds in the cart and wish list. Each test starts with
 * Ui.fresh(), signs in where the account matters, and usually opens the page through product().
 * Waiting and lookup use until, find and next from CatalogueTest.
 */
package cn.welrefen.demo.product;

import static cn.welrefen.demo.product.CatalogueTest.find;
import static cn.welrefen.demo.product.CatalogueTest.next;
import static cn.welrefen.demo.product.CatalogueTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.welrefen.demo.R;
import cn.welrefen.demo.TestServer;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.bean.cloud.CartMultiBean;
import cn.welrefen.demo.bean.cloud.WishListBean;
import cn.welrefen.demo.bean.cloud.productdetail.Reviews;
import cn.welrefen.demo.network.client.CustomOkHttpClient;
import cn.welrefen.demo.network.client.RetrofitClient;
import cn.welrefen.demo.ui.product.AllReviewActivity;
import cn.welrefen.demo.ui.product.ProductDetailActivity;
import cn.welrefen.demo.ui.product.RequestFreQuoteActivity;
import cn.welrefen.demo.ui.reminder.ProductReminderActivity;
import cn.welrefen.demo.videoUtils.Jzvd;
import cn.welrefen.demo.widget.MyJzvdStd;
import okhttp3.Request;
import okhttp3.Response;

/** Issue 9: the product page with its video and bargain price, its option dialog, wish list, quote, reminders, reviews and QQ share, on the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    /**
     * JUnit runs this after every test, a failing one included, so Ui.closeScreens() runs even
     * when an assertion has thrown.
     */
    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    /**
     * Passes the product id with isShow set to false and drives the page through create, start and
     * resume with setup(). It then waits with until for the given name, so callers get a page
     * whose details are on screen.
     */
    static ProductDetailActivity product(int id, String name) {
        Intent intent = new Intent().putExtra("productId", id).putExtra("isShow", false);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        until(() -> Ui.shows(page, name));
        return page;
    }

    /**
     * Reads the cart straight from the server through the app's Retrofit API, blocking on the
     * first emission, and flattens every group's products into their product ids in the order
     * given; an empty cart yields an empty list. Tests compare this with the expected ids to check
     * what was stored, not only what the page shows.
     */
    static List<Integer> cartProducts() {
        List<Integer> ids = new ArrayList<>();
        for (CartMultiBean.ProductGroupsBean g : RetrofitClient.INSTANCE.getServerApi().getCartMultiList().blockingFirst().getProduct_groups()) {
            for (CartMultiBean.ProductGroupsBean.ProductsBean p : g.getProducts()) ids.add(p.getProduct_id());
        }
        return ids;
    }

    /**
     * Same approach as cartProducts for the wish list: one blocking call, one product id per
     * entry, an empty list when nothing is wished.
     */
    static List<Integer> wishes() {
        List<Integer> ids = new ArrayList<>();
        for (WishListBean.DataBean d : RetrofitClient.INSTANCE.getServerApi().getWishList().blockingFirst().getData()) ids.add(d.getProduct_id());
        return ids;
    }

    @Test
    public void productPageShowsNameAndPrice() {
        Ui.fresh();
        ProductDetailActivity page = product(6, "Smartphone X");
        assertEquals("¥2999.00", ((TextView) page.findViewById(R.id.product_detail_tv_new_price)).getText().toString());
        assertTrue(Ui.shows(page, "6.1 inch screen, 128GB."));

        // its video page: the device plays what the stand-in serves at the product's video address
        String url = TestServer.get().root() + "video/phone.mp4";
        // Robolectric's ShadowMediaPlayer asks this provider for the media behind each data
        // source. A 1000 ms clip with no preparation delay is given only when the source equals
        // the video URL and served() confirms the server answers it as mp4; every other source
        // gets null, so playing shows the page used that exact address.
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                source.equals(DataSource.toDataSource(url)) && served(url) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
        // The video view is looked up from the decor view and may not exist yet when the name
        // shows, so the test waits for it before clicking.
        until(() -> page.getWindow().getDecorView().findViewById(R.id.video_play) != null);
        MyJzvdStd video = page.getWindow().getDecorView().findViewById(R.id.video_play);
        video.getChildAt(2).performClick(); // the play button
        // Reaching STATE_PLAYING needs the provider above to have answered for the source the page
        // set.
        until(() -> video.getState() == Jzvd.STATE_PLAYING);

        // Product 8 is expected to show a bargain: its buy-now text reads Bargain followed by the
        // price.
        ProductDetailActivity bargain = product(8, "Bluetooth Speaker");
        assertEquals("Bargain ¥99.00", ((TextView) bargain.findViewById(R.id.product_detail_tv_buy_now)).getText().toString());
    }

    /**
     * Fetches the URL with the app's own OkHttp client and reports true only for a 2xx answer
     * whose Content-Type is exactly video/mp4, so a type with parameters appended would not match;
     * any IOException gives false, and try-with-resources closes the response.
     */
    private static boolean served(String url) {
        try (Response answer = CustomOkHttpClient.Companion.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return answer.isSuccessful() && "video/mp4".equals(answer.header("Content-Type"));
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void qqShareHandsTheProductsTitleAndLinkToQq() {
        Ui.fresh();
        // Installing the package first gives the share dialog an app to hand the intent to; the
        // assertions below expect the started activity to belong to this package.
        Ui.installApp("com.tencent.mobileqq");
        ProductDetailActivity page = product(6, "Smartphone X");
        page.findViewById(R.id.product_detail_share).performClick();
        RecyclerView methods = page.getWindow().getDecorView().findViewById(R.id.dialog_share_rv);
        // The share methods fill the dialog's list after it opens; the test clicks the third row,
        // so it waits for more than two.
        until(() -> methods.getChildCount() > 2);
        methods.getChildAt(2).performClick(); // QQ
        // Robolectric gives null when nothing was started, in which case the next line throws.
        Intent qq = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());
        assertEquals("Smartphone X", qq.getStringExtra("title"));
        // The link is built from the same server root the app calls, followed by product/ and the
        // id.
        assertEquals(TestServer.get().root() + "product/6", qq.getStringExtra("targetUrl"));
        assertEquals(page.getString(R.string.share_done), Ui.toast());
    }

    @Test
    public void optionsMatchingASkuGoIntoTheCart() {
        Ui.fresh();
        Ui.signIn();
        ProductDetailActivity page = product(1, "Cotton T-Shirt Red M");
        page.findViewById(R.id.product_detail_tv_add_cart).performClick();
        until(() -> Ui.shows(page, "Blue"));
        find(page, "Blue").performClick();
        // Picking Blue moves the dialog to the SKU pairing Blue with the size already chosen, M,
        // and the name shown changes with it.
        until(() -> "Cotton T-Shirt Blue M".contentEquals(((TextView) page.getWindow().getDecorView()
                .findViewById(R.id.dialog_options_tv_name)).getText()));

        // no SKU has size XL: it cannot be chosen, the dialog stays on Blue M
        TextView xl = find(page, "XL");
        assertFalse(xl.isEnabled());
        xl.performClick();
        assertFalse(xl.isSelected());

        // Adds the selected SKU, not the product the page was opened for.
        page.getWindow().getDecorView().findViewById(R.id.dialog_add_cart).performClick();
        until(() -> "Added to cart".equals(Ui.toast()));
        TextView badge = page.findViewById(R.id.product_detail_v_cart).findViewById(R.id.v_icon_text_tv_notify);
        until(() -> "1".contentEquals(badge.getText()));
        // The server cart holds only product 3, the Blue M SKU, not product 1, which the page was
        // opened with.
        assertEquals(Collections.singletonList(3), cartProducts());
    }

    @Test
    public void plusAndMinusOnAClearedQuantity() {
        Ui.fresh();
        ProductDetailActivity page = product(6, "Smartphone X");
        page.findViewById(R.id.product_detail_tv_add_cart).performClick();
        EditText quantity = page.getWindow().getDecorView().findViewById(R.id.dialog_options_tv_quantity);
        // Clearing the field leaves no number for plus or minus to step from.
        quantity.setText("");
        page.getWindow().getDecorView().findViewById(R.id.dialog_options_tv_minus).performClick();
        // Minus on an empty quantity must leave it empty.
        assertEquals("", quantity.getText().toString());
        page.getWindow().getDecorView().findViewById(R.id.dialog_options_tv_plus).performClick();
        // Plus on the empty field gives 1.
        assertEquals("1", quantity.getText().toString());
    }

    @Test
    public void bargainCountdownGoesOnFromWhereItStoodWhenThePageComesBack() {
        Ui.fresh();
        Ui.signIn();
        // Keeps the controller instead of calling product(), since the test needs pause() and
        // resume() later; the extras are the same.
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("productId", 8).putExtra("isShow", false)).setup();
        ProductDetailActivity page = controller.get();
        until(() -> Ui.shows(page, "Bluetooth Speaker"));
        // The countdown view appears only after this click, so it is looked up from the decor view
        // and waited for.
        page.findViewById(R.id.product_detail_tv_buy_btn).performClick();
        until(() -> page.getWindow().getDecorView().findViewById(R.id.bargain_time_tv) != null);
        TextView left = page.getWindow().getDecorView().findViewById(R.id.bargain_time_tv);
        until(() -> left.getText().toString().startsWith("Time left: "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90)); // of the bargain's 24 hours
        // The text reads days:hours:minutes:seconds; 24 hours minus 90 minutes is 22 h 30 min, so
        // days 00 and hours 22.
        assertTrue(left.getText().toString(), left.getText().toString().startsWith("Time left: 00:22:"));
        // The hour spent paused must also come off: 22 h 30 min minus 60 min leaves 21 h 30 min,
        // so the text must start 00:21. A countdown that stopped while paused would still show 22.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60)); // away from the page
        controller.resume();
        // Two seconds of idling give the resumed page time to redraw the countdown before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(left.getText().toString(), left.getText().toString().startsWith("Time left: 00:21:"));
    }

    @Test
    public void wishlistOnAndOff() {
        Ui.fresh();
        Ui.signIn();
        ProductDetailActivity page = product(6, "Smartphone X");
        page.findViewById(R.id.product_detail_v_collect).performClick();
        // The page's flag is awaited first, then the server list is checked to hold product 6
        // alone.
        until(() -> page.isAddedWishList());
        assertEquals(Collections.singletonList(6), wishes());
        // A second click removes the product again, leaving the server list empty.
        page.findViewById(R.id.product_detail_v_collect).performClick();
        until(() -> !page.isAddedWishList());
        assertTrue(wishes().isEmpty());
    }

    @Test
    public void quoteIsSent() {
        Ui.fresh();
        Ui.signIn();
        ProductDetailActivity page = product(6, "Smartphone X");
        page.findViewById(R.id.tv_request_free_quote).performClick();
        // next hands back the RequestFreQuoteActivity that the tap started.
        RequestFreQuoteActivity quote = next(page, RequestFreQuoteActivity.class);
        until(() -> Ui.shows(quote, "Custom printing"));
        find(quote, "Custom printing").performClick();
        ((EditText) quote.findViewById(R.id.et_name)).setText("Demo User");
        ((EditText) quote.findViewById(R.id.et_email)).setText("demo@shop.example");
        ((EditText) quote.findViewById(R.id.et_message)).setText("500 phones with our logo");
        // The toolbar's menu text acts as the send button; the screen finishing and the toast show
        // the request went through.
        quote.findViewById(R.id.v_title_toolbar_tv_menu).performClick();
        until(quote::isFinishing);
        assertEquals("Your request has been sent", Ui.toast());
    }

    @Test
    public void flashSaleCountdownGoesOnFromWhatWasLeftWhenThePageComesBack() {
        Ui.fresh();
        Intent intent = new Intent().putExtra("productId", 7).putExtra("isShow", false);
        // Opened through a controller rather than product() so it can be paused; instead of a
        // name, the timer text is awaited.
        ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        TextView timer = page.get().findViewById(R.id.product_detail_tv_timer);
        until(() -> timer.getText().toString().startsWith("01:23:"));
        page.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        page.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The paused hour must come off the time left, taking the second field from 23 to 22; a
        // timer that froze while paused would still read 01:23.
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("01:22:"));
    }

    @Test
    public void reviewRowsShowOnlyTheirOwnPicturesWhenTheReviewsComeInAnotherOrder() {
        Ui.fresh();
        ProductDetailActivity page = product(1, "Cotton T-Shirt Red M");
        RecyclerView rows = page.findViewById(R.id.product_detail_recycler_review);
        // Product 1 is expected to show two reviews, both as rows on screen.
        until(() -> rows.getChildCount() == 2);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<Reviews, ?> adapter = (BaseQuickAdapter<Reviews, ?>) rows.getAdapter();
        // Reversing swaps which review each row should show, so rows bound in the old order must
        // redraw their pictures; this only reorders the rows if getData hands back the list the
        // adapter binds from.
        Collections.reverse(adapter.getData());
        adapter.notifyDataSetChanged();
        // Running the main looper's queued work lays the rows out again after the change.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Child index and adapter position can differ, so each row is matched to its review
            // through getChildAdapterPosition.
            Reviews review = adapter.getData().get(rows.getChildAdapterPosition(rows.getChildAt(i)));
            RecyclerView pictures = rows.getChildAt(i).findViewById(R.id.video_picture_rc);
            // A row whose picture list has no adapter counts as showing none, so a review without
            // images passes only if nothing stayed bound there. The review text names the failing
            // row.
            int shown = pictures.getAdapter() == null ? 0 : pictures.getAdapter().getItemCount();
            assertEquals(review.getText(), review.getImages().size(), shown);
        }
    }

    @Test
    public void priceReminderIsSent() {
        Ui.fresh();
        Ui.signIn();
        ProductDetailActivity page = product(6, "Smartphone X");
        page.findViewById(R.id.price_reminder).performClick();
        ProductReminderActivity reminder = next(page, ProductReminderActivity.class);
        EditText mail = reminder.findViewById(R.id.mail_et);
        // The mail field is filled from the signed-in account after the screen opens, so the test
        // waits for it.
        until(() -> "demo@shop.example".contentEquals(mail.getText()));
        ((EditText) reminder.findViewById(R.id.little_price)).setText("99999999999");
        reminder.findViewById(R.id.reminder_submission_btn).performClick();
        assertEquals("Please enter the price", Ui.toast());
        assertFalse(reminder.isFinishing());
        ((EditText) reminder.findViewById(R.id.little_price)).setText("2500");
        reminder.findViewById(R.id.reminder_submission_btn).performClick();
        until(reminder::isFinishing);
        assertEquals("We will tell you when the price drops", Ui.toast());
    }

    @Test
    public void allReviewsFilteredToThoseWithPictures() {
        Ui.fresh();
        ProductDetailActivity page = product(1, "Cotton T-Shirt Red M");
        page.findViewById(R.id.product_detail_ll_review).performClick();
        AllReviewActivity reviews = next(page, AllReviewActivity.class);
        // The unfiltered list shows both reviews of product 1 first.
        until(() -> Ui.shows(reviews, "Colour faded a bit after washing."));
        assertTrue(Ui.shows(reviews, "Great fit, soft fabric."));
        TabLayout tabs = reviews.findViewById(R.id.all_review_tab_layout);
        // The fifth tab filters to reviews with pictures: the review without them leaves and the
        // other stays.
        tabs.getTabAt(4).select();
        until(() -> !Ui.shows(reviews, "Colour faded a bit after washing."));
        assertTrue(Ui.shows(reviews, "Great fit, soft fabric."));
    }

    @Test
    public void outOfStockOpensTheRestockReminderAndAPriceAboveTheCurrentOneIsRefused() {
        Ui.fresh();
        Ui.signIn();
        ProductDetailActivity tea = product(10, "Green Tea 100g");
        // Product 10 is out of stock: its buy-now text becomes an arrival notice and adding to the
        // cart is disabled.
        assertEquals("Arrival Notice", ((TextView) tea.findViewById(R.id.product_detail_tv_buy_now)).getText().toString());
        assertFalse(tea.findViewById(R.id.product_detail_tv_add_cart).isEnabled());
        // The buy button now opens the reminder screen for restock, which sends with no price
        // entered.
        tea.findViewById(R.id.product_detail_tv_buy_btn).performClick();
        ProductReminderActivity restock = next(tea, ProductReminderActivity.class);
        EditText mail = restock.findViewById(R.id.mail_et);
        until(() -> "demo@shop.example".contentEquals(mail.getText()));
        restock.findViewById(R.id.reminder_submission_btn).performClick();
        until(restock::isFinishing);
        assertEquals("We will tell you when it is back in stock", Ui.toast());

        // The price reminder is opened directly with id 6 and type false rather than through the
        // page.
        ProductReminderActivity price = Robolectric.buildActivity(ProductReminderActivity.class,
                new Intent().putExtra("id", 6).putExtra("type", false)).setup().get();
        EditText priceMail = price.findViewById(R.id.mail_et);
        until(() -> "demo@shop.example".contentEquals(priceMail.getText()));
        ((EditText) price.findViewById(R.id.little_price)).setText("3000");
        price.findViewById(R.id.reminder_submission_btn).performClick();
        // 3000 is above product 6's 2999.00, so the request is refused with a message that the
        // target must be below it, and the screen stays open.
        until(() -> Ui.toast().startsWith("Target price must be below"));
        assertFalse(price.isFinishing());
    }
}

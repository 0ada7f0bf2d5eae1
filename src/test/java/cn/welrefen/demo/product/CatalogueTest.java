/*
 * Tests keyword search, filtering, sorting, paging and a web link into a product page, mostly
 * through ProductListActivity. The helpers keep the main looper's clock moving while they wait
 * (until), find text in views whether shown or not (find), and build the screen another one
 * started (next). names reads the adapter's data directly, so order and count are checked on data
 * rather than on what is laid out. Screens are built from intents carrying "categoryId" and
 * "title" extras, without signing in.
 */
package cn.welrefen.demo.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.welrefen.demo.R;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.bean.cloud.ProductListBean;
import cn.welrefen.demo.ui.main.SearchActivity;
import cn.welrefen.demo.ui.product.ProductDetailActivity;
import cn.welrefen.demo.ui.product.ProductListActivity;
import cn.welrefen.demo.ui.web.WebActivity;
import cn.welrefen.demo.widget.SearchToolbar;

/** Issue 9: keyword search and the product list with its filters, sorting and paging, on the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    /** Runs the main looper, its clock going on (screens post delayed work), until the condition holds. */
    static void until(BooleanSupplier condition) {
        Ui.idleUntil(() -> {
            // Each check moves the looper's clock on by 100 ms, so work a screen posts with a
            // delay eventually runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Text of the latest toast (the app's toasts carry their own view). */

    /** The view under root (shown or not) whose text is exactly this. */
    static TextView find(View view, String text) {
        // Unlike Views.find this ignores visibility and searches children first to last, returning
        // the first match in layout order; contentEquals compares the text of any CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        TextView t = find(activity.getWindow().getDecorView(), text);
        // On failure the message lists every text on the screen.
        assertNotNull("no view holds " + text + " in " + Ui.texts(activity), t);
        return t;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started, then checks the target class before building the screen
        // from that intent.
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static ProductListActivity list(Intent intent) {
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    /** Names of the products in the list, in the order the adapter holds them. */
    static List<String> names(ProductListActivity list) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list.findViewById(R.id.product_list_rv);
        // Reads BaseQuickAdapter's data list, so rows not yet laid out count too; every item is
        // cast to ProductListBean.DataBean.
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            out.add(((ProductListBean.DataBean) item).getName());
        }
        return out;
    }

    @Test
    public void keywordSearchListsTheMatchingProducts() {
        Ui.fresh();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Ui.waitFor(search, "headphones");
        SearchToolbar bar = search.findViewById(R.id.search_toolbar);
        // Setting the text and then sending the search IME action is what starts the product list.
        bar.getEditText().setText("coffee");
        bar.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProductListActivity list = next(search, ProductListActivity.class);
        until(() -> Ui.shows(list, "Coffee Mug"));
        assertTrue(Ui.shows(list, "Coffee Beans 500g"));
        assertFalse(Ui.shows(list, "Green Tea 100g"));
        assertFalse(Ui.shows(list, "Tea Lover's Suite"));

        // a hot keyword opens its list too
        find(search, "headphones").performClick();
        ProductListActivity hot = next(search, ProductListActivity.class);
        until(() -> Ui.shows(hot, "Wireless Headphones"));
        assertFalse(Ui.shows(hot, "Coffee Mug"));
    }

    @Test
    public void filterNarrowsTheList() {
        Ui.fresh();
        ProductListActivity list = list(new Intent().putExtra("categoryId", 1).putExtra("title", "Clothing"));
        // Category 1 holds five products; find also matches "Mesh" while the filter panel is
        // hidden, since it ignores visibility.
        until(() -> names(list).size() == 5 && find(list.getWindow().getDecorView(), "Mesh") != null);
        find(list, "Mesh").performClick();
        // The filter applies on "OK", leaving only "Running Shoes".
        find(list, "OK").performClick();
        until(() -> names(list).size() == 1);
        assertEquals("Running Shoes", names(list).get(0));
        assertTrue(Ui.shows(list, "Running Shoes"));

        // "Reset" clears the filter and all five come back.
        find(list, "Reset").performClick();
        until(() -> names(list).size() == 5);
    }

    @Test
    public void sortingReordersAndPullingUpLoadsTheNextPage() {
        Ui.fresh();
        ProductListActivity list = list(new Intent().putExtra("categoryId", 3));
        // Category 3 holds four products, with "Coffee Beans 500g" first in the default order.
        until(() -> names(list).size() == 4);
        assertEquals("Coffee Beans 500g", names(list).get(0));
        // The first tap on the price sort gives the order below; a second tap reverses it, so "Tea
        // Set" comes first.
        list.findViewById(R.id.product_list_ll_sort_price).performClick();
        until(() -> names(list).get(0).equals("Coffee Mug"));
        assertEquals(Arrays.asList("Coffee Mug", "Green Tea 100g", "Coffee Beans 500g", "Tea Set"), names(list));
        list.findViewById(R.id.product_list_ll_sort_price).performClick();
        until(() -> names(list).get(0).equals("Tea Set"));

        ProductListActivity all = list(new Intent().putExtra("title", "All"));
        until(() -> names(all).size() == 10);
        RecyclerView rv = all.findViewById(R.id.product_list_rv);
        // Scrolling to the last of the ten rows puts the list at its end, so the pull-up asks for
        // page 2, which brings two more: 10 + 2 = 12.
        rv.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        Ui.swipeUp(all.findViewById(R.id.product_list_refresh));
        until(() -> names(all).size() == 12);
        assertEquals(Arrays.asList("Coffee Mug", "Tea Set"), names(all).subList(10, 12));
        rv.scrollToPosition(11);
        // The last row must also be shown on screen, not only held by the adapter.
        until(() -> Ui.shows(all, "Tea Set"));
    }

    @Test
    public void pullingUpAgainAfterAFailedLoadLoadsTheSamePage() {
        Ui.fresh();
        ProductListActivity all = list(new Intent().putExtra("title", "All"));
        until(() -> names(all).size() == 10);
        ((RecyclerView) all.findViewById(R.id.product_list_rv)).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first pull-up fails and shows the toast; the second must ask for the same page
        // again, taking the count from 10 to 12 with the same two products.
        Ui.failNextRequest();
        Ui.swipeUp(all.findViewById(R.id.product_list_refresh));
        until(() -> "Failed to connect to the shop".equals(Ui.toast()));
        Ui.swipeUp(all.findViewById(R.id.product_list_refresh));
        until(() -> names(all).size() == 12);
        assertEquals(Arrays.asList("Coffee Mug", "Tea Set"), names(all).subList(10, 12));
    }

    @Test
    public void webLinkWithAProductIdOpensThatProduct() {
        Ui.fresh();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "https://shop.example/?route=app/information&information_id=1")).setup().get();
        // The WebView is the first child of the web_content container.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_content)).getChildAt(0);
        String link = "https://shop.example/index.php?route=product/product&product_id=9";
        // Calls the screen's WebViewClient directly with a request for a product link carrying
        // product_id 9, as if the page had navigated there; the other members describe a
        // main-frame GET with a gesture and no headers.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        // The link must start ProductDetailActivity, which then shows product 9 as "Coffee Beans
        // 500g" at "¥88.00".
        ProductDetailActivity page = next(web, ProductDetailActivity.class);
        until(() -> Ui.shows(page, "Coffee Beans 500g"));
        assertTrue(Ui.shows(page, "¥88.00"));
    }
}

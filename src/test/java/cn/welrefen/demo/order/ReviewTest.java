/*
 * Drives reviewing a bought product, from the "to review" page of ReviewActivity through
 * RatingActivity to the product's review lists. Pictures are added by answering the rating
 * screen's ACTION_GET_CONTENT request with a content uri under the Pictures provider; the bytes
 * behind that uri are registered with the shadow content resolver, and the rating screen uploads
 * each one. Results between screens are delivered by hand with receiveResult. The last test makes
 * the first load of each of three review screens fail, then checks that a fresh pull-to-refresh
 * can start and that it loads.
 */
package cn.welrefen.demo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;

import cn.welrefen.demo.R;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.ui.personal.RatingActivity;
import cn.welrefen.demo.ui.personal.ReviewActivity;
import cn.welrefen.demo.ui.personal.ReviewDetalsActivity;
import cn.welrefen.demo.ui.product.AllReviewActivity;
import cn.welrefen.demo.ui.product.fragment.CustomeReviewFragment;

/** Reviewing a bought product with a picture, from the "to review" list. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * Long enough to pass the length check that rejects "Good".
     */
    private static final String TEXT = "Light and comfortable, true to size";

    @Before
    public void setUp() {
        Ui.fresh();
        Ui.signIn();
        // The provider is registered under AUTHORITY so the uris made in choosePicture resolve to
        // it.
        Robolectric.setupContentProvider(Pictures.class, Pictures.AUTHORITY);
        // The storage and camera permissions are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    @Test
    public void aReviewWithAPictureAppearsUnderReviewedAndAmongTheProductsReviews() {
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        // Page 0 of the pager is the "to review" list.
        Ui.idleUntil(() -> Screens.row(list(review, 0), "Running Shoes") != null);
        Screens.row(list(review, 0), "Running Shoes").findViewById(R.id.item_unreviewed_btn).performClick();
        // The rating screen is started for a result, and the intent is kept to hand that result
        // back.
        ShadowActivity.IntentForResult rate = shadowOf(review).getNextStartedActivityForResult();
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, rate.intent).setup().get();

        pickPicture(rating, "shoe.png");
        ((RatingBar) rating.findViewById(R.id.rating_rtb)).setRating(4);
        ((EditText) rating.findViewById(R.id.rating_et)).setText(TEXT);
        rating.findViewById(R.id.rating_btn).performClick();
        // The rating screen closes only after the server has accepted the review.
        Ui.idleUntil(rating::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());

        // Handing RESULT_OK back makes the list reload, so the shoes leave the "to review" page.
        shadowOf(review).receiveResult(rate.intent, Activity.RESULT_OK, null);
        Ui.idleUntil(() -> Screens.row(list(review, 0), "Running Shoes") == null);
        ((ViewPager) review.findViewById(R.id.review_pager)).setCurrentItem(1);
        Ui.idleUntil(() -> Screens.row(list(review, 1), "Running Shoes") != null);
        Screens.row(list(review, 1), "Running Shoes").findViewById(R.id.item_unreviewed_btn).performClick();
        // The row's button there opens the customer's own review with a plain startActivity.
        ReviewDetalsActivity mine = Robolectric.buildActivity(ReviewDetalsActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        Ui.waitFor(mine, TEXT);

        // Product 5's review list must include the new review.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllReviewActivity.class).putExtra("productId", 5);
        AllReviewActivity reviews = Robolectric.buildActivity(AllReviewActivity.class, intent).setup().get();
        Ui.waitFor(reviews, TEXT);
        // the "with pictures" tab lists it too
        ((TabLayout) reviews.findViewById(R.id.all_review_tab_layout)).getTabAt(4).select();
        Ui.idleUntil(() -> Screens.row(reviews.findViewById(R.id.common_review_rv), TEXT) != null);
        RecyclerView pictures = Screens.row(reviews.findViewById(R.id.common_review_rv), TEXT).findViewById(R.id.review_item_rc);
        // Exactly the one uploaded picture shows under the review.
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h1200dp") // room for both rows of pictures
    public void ratingTakesAtMostSixUploadedPicturesAndNeedsTextAndStars() {
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        Ui.idleUntil(() -> Screens.row(list(review, 0), "Running Shoes") != null);
        Screens.row(list(review, 0), "Running Shoes").findViewById(R.id.item_unreviewed_btn).performClick();
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class,
                shadowOf(review).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = rating.findViewById(R.id.video_photo_rc);
        // The failed upload leaves only the add cell, so the item count is 1.
        Ui.failNextRequest();   // a picture that fails to upload is not added, and the screen says why
        choosePicture(rating, "shoe0.png");
        Ui.idleUntil(() -> "Failed to connect to the shop".equals(Ui.toast()));
        assertEquals(1, grid.getAdapter().getItemCount());
        // Six pictures fill the grid.
        for (int i = 1; i <= 6; i++) pickPicture(rating, "shoe" + i + ".png");
        // At six pictures the add cell is dropped, so the count stays 6 instead of 7.
        assertEquals("six pictures and no add cell", 6, grid.getAdapter().getItemCount());
        // Deleting the third picture brings the add cell back, so the grid again has 6 cells: five
        // pictures and the add cell.
        grid.getChildAt(2).findViewById(R.id.item_rating_delete).performClick();
        Ui.idleUntil(() -> grid.getChildCount() == 6);
        // The last cell is now the add cell, and it has no delete button.
        assertEquals(View.GONE, grid.getChildAt(5).findViewById(R.id.item_rating_delete).getVisibility());

        EditText text = rating.findViewById(R.id.rating_et);
        text.setText("Good");
        ((RatingBar) rating.findViewById(R.id.rating_rtb)).setRating(5);
        rating.findViewById(R.id.rating_btn).performClick();
        // Text that is too short is refused even with five stars.
        assertEquals("The review is too short", Ui.toast());
        text.setText(TEXT);
        ((RatingBar) rating.findViewById(R.id.rating_rtb)).setRating(0);
        rating.findViewById(R.id.rating_btn).performClick();
        // Long enough text with zero stars is refused with its own message.
        assertEquals("Please give a rating", Ui.toast());
    }

    @Test
    public void aFailedReviewLoadStopsTheSpinnerSoThatPullingAgainLoads() {
        // The first review load fails, and the test waits until the view model holds a value after
        // that failure.
        Ui.failNextRequest();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllReviewActivity.class).putExtra("productId", 1);
        AllReviewActivity all = Robolectric.buildActivity(AllReviewActivity.class, intent).setup().get();
        Ui.idleUntil(() -> all.getViewModel().getReviewData().getValue() != null);
        // autoRefresh returns true only when a new refresh can start, which it cannot while the
        // failed one still spins; the review text then shows that the retry loaded.
        assertTrue(((SmartRefreshLayout) all.findViewById(R.id.common_review_refresh)).autoRefresh());
        Ui.waitFor(all, "Great fit, soft fabric.");

        Ui.failNextRequest();
        intent = new Intent(RuntimeEnvironment.getApplication(), ReviewDetalsActivity.class).putExtra("productId", 1);
        ReviewDetalsActivity mine = Robolectric.buildActivity(ReviewDetalsActivity.class, intent).setup().get();
        Ui.idleUntil(() -> mine.getViewModel().getReviewData().getValue() != null);
        assertTrue(((SmartRefreshLayout) mine.findViewById(R.id.common_refresh)).autoRefresh());

        // The fragment is tested inside a plain AppCompatActivity, outside any product screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Ui.failNextRequest();
        CustomeReviewFragment reviews = CustomeReviewFragment.Companion.newInstance(1);
        // commitNow adds the fragment at once, so its view exists before the waits below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reviews).commitNow();
        Ui.idleUntil(() -> reviews.getViewModel().getReviewData().getValue() != null);
        assertTrue(((SmartRefreshLayout) host.findViewById(R.id.common_review_refresh)).autoRefresh());
        Ui.waitFor(host, "Great fit, soft fabric.");
    }

    /** Taps the add cell, then answers the system picker's request with a picture from the provider below. */
    private static void pickPicture(RatingActivity rating, String name) {
        RecyclerView grid = rating.findViewById(R.id.video_photo_rc);
        int before = grid.getAdapter().getItemCount();
        choosePicture(rating, name);
        // The wait covers both the adapter count, capped at 6 because a full grid has no add cell,
        // and every cell being laid out.
        Ui.idleUntil(() -> grid.getAdapter().getItemCount() == Math.min(before + 1, 6) && grid.getChildCount() == grid.getAdapter().getItemCount());
    }

    /** Taps the add cell and answers the picker with the picture; the screen uploads it. */
    private static void choosePicture(RatingActivity rating, String name) {
        RecyclerView grid = rating.findViewById(R.id.video_photo_rc);
        int before = grid.getAdapter().getItemCount();
        // The test waits until every cell is laid out, so the add cell can be found by position.
        Ui.idleUntil(() -> grid.getChildCount() == before);
        // The add cell is the last one, at index count minus one.
        grid.getChildAt(before - 1).findViewById(R.id.item_rating_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(rating).getNextStartedActivityForResult();
        // The screen must ask the system for content with ACTION_GET_CONTENT; that is the request
        // this method answers.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri uri = Uri.parse("content://" + Pictures.AUTHORITY + "/" + name);
        // These bytes are what the resolver returns when the screen opens the uri to upload it.
        shadowOf(rating.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}));
        Intent picked = new Intent().setData(uri);
        // The picked uri is returned as the result's data with RESULT_OK, as a picker would.
        shadowOf(rating).receiveResult(pick.intent, Activity.RESULT_OK, picked);
    }

    private static RecyclerView list(ReviewActivity review, int page) {
        ViewPager pager = review.findViewById(R.id.review_pager);
        // requireView throws if the page's fragment has no view yet.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).requireView().findViewById(R.id.review_rv);
    }

    /** The provider of the picked pictures (their bytes are registered with the resolver). */
    public static class Pictures extends ContentProvider {
        /**
         * The same authority is used for the registration in setUp and for the uris built in
         * choosePicture.
         */
        static final String AUTHORITY = "cn.welrefen.demo.test.pictures";

        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric create the provider without setup.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the PNG type, whatever its name.
            return "image/png";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No rows are served here; the picture bytes come from the streams registered with the
            // resolver.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}

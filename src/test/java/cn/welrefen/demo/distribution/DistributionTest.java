/*
 * Robolectric tests that open the distribution centre from the Me tab and follow each screen it
 * opens, along with the QR code screens, against the shop server. Screens are reached by clicking
 * a shown text with click, which climbs to the nearest clickable parent; next then builds the
 * started activity after checking its class. Paging is tested by loadMore, which can make the next
 * request fail and waits for the failure toast before the test pulls again. The QR tests decode
 * the shown code with ZXing and feed a generated NV21 frame to the camera preview callback.
 */
package cn.welrefen.demo.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.welrefen.demo.R;
import cn.welrefen.demo.TestServer;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.bean.cloud.DistributionOrderBean;
import cn.welrefen.demo.bean.cloud.HeroListBankBean;
import cn.welrefen.demo.bean.cloud.MemberOrTeamBean;
import cn.welrefen.demo.bean.cloud.ProductListBean;
import cn.welrefen.demo.ui.account.vm.SignInViewModel;
import cn.welrefen.demo.ui.account.vm.SignUpViewModel;
import cn.welrefen.demo.ui.distribution.CashWithdrawalActivity;
import cn.welrefen.demo.ui.distribution.DistributionCenterActivity;
import cn.welrefen.demo.ui.distribution.DistributionOrderActivity;
import cn.welrefen.demo.ui.distribution.DistributionProductsActivity;
import cn.welrefen.demo.ui.distribution.DistributionTopicsActivity;
import cn.welrefen.demo.ui.distribution.HeroListActivity;
import cn.welrefen.demo.ui.distribution.MemberOrTeamActivity;
import cn.welrefen.demo.ui.distribution.MessageListActivity;
import cn.welrefen.demo.ui.distribution.MyCommissionActivity;
import cn.welrefen.demo.ui.distribution.MyQRCodeActivity;
import cn.welrefen.demo.ui.distribution.QRCaptureActivity;
import cn.welrefen.demo.ui.distribution.SendMessageActivity;
import cn.welrefen.demo.ui.distribution.adapter.DistributionOrderAdapter;
import cn.welrefen.demo.ui.distribution.adapter.HeroListAdapter;
import cn.welrefen.demo.ui.distribution.adapter.MemberOrTeamAdapter;
import cn.welrefen.demo.ui.distribution.vm.SendMessageViewModel;
import cn.welrefen.demo.ui.main.MainActivity;
import cn.welrefen.demo.ui.web.WebActivity;
import cn.welrefen.demo.utils.FormatUtil;
import cn.welrefen.demo.widget.DistributionSearchToolbar;

/** Issue 13: the distribution centre, what it opens, and the QR codes, on the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    /**
     * Runs after every test so that screens built by one test are handed to Ui.closeScreens before
     * the next test starts.
     */
    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    /**
     * The centre shows the signed-in profile, the phone number masked by
     * FormatUtil.hidePhoneNumber, and a message count of 0.
     */
    @Test
    public void centreFromMeTabShowsProfileAndCounts() {
        Ui.fresh();
        Ui.signIn();
        DistributionCenterActivity centre = openCentre();
        assertTrue(Ui.shows(centre, "Demo (ID: 1)"));
        assertTrue(Ui.shows(centre, FormatUtil.INSTANCE.hidePhoneNumber(shopserver.ShopServer.DEMO_TELEPHONE)));
        assertTrue(Ui.shows(centre, "Messages(0)"));
    }

    /**
     * The member list holds Alice at level 1 and Bob at level 2. Tapping the "Level 2" filter
     * removes Alice and leaves Bob's name and level as the first two texts. In the team list,
     * tapping Bob starts a chat carrying his first name and customer id 3.
     */
    @Test
    public void memberAndTeamLists() {
        Ui.fresh();
        Ui.signIn();
        DistributionCenterActivity centre = openCentre();
        click(centre, "Members");
        MemberOrTeamActivity members = next(centre, MemberOrTeamActivity.class);
        View list = members.findViewById(R.id.member_team_rv);
        Ui.idleUntil(() -> Ui.texts(list).containsAll(Arrays.asList("Alice", "Level 1", "Bob", "Level 2")));
        click(members, "Level 2");
        Ui.idleUntil(() -> !Ui.texts(list).contains("Alice"));
        assertEquals(Arrays.asList("Bob", "Level 2"), Ui.texts(list).subList(0, 2));

        click(centre, "My Team");
        MemberOrTeamActivity team = next(centre, MemberOrTeamActivity.class);
        Ui.waitFor(team, "Bob");
        assertTrue(Ui.shows(team, "Alice"));
        click(team, "Bob");
        Intent chat = shadowOf(team).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob", chat.getStringExtra("firstName"));
        assertEquals(3, chat.getIntExtra("customerId", 0));
    }

    @Test
    public void messageSentAppearsInConversationAndAmongMembersReceivedMessages() {
        Ui.fresh();
        Ui.signIn();
        DistributionCenterActivity centre = openCentre();
        click(centre, "My Team");
        MemberOrTeamActivity team = next(centre, MemberOrTeamActivity.class);
        click(team, "Alice");
        SendMessageActivity chat = next(team, SendMessageActivity.class);
        // Settling first lets the conversation's own load finish, so it does not replace the list
        // after the sent message has been added.
        Ui.settle();   // the conversation loaded before a message is sent
        ((EditText) chat.findViewById(R.id.send_message_et)).setText("Welcome to the team");
        chat.findViewById(R.id.send_message_btn).performClick();
        View conversation = chat.findViewById(R.id.send_message_rv);
        Ui.idleUntil(() -> Ui.texts(conversation).contains("Welcome to the team"));
        assertTrue(Ui.texts(conversation).contains("Demo User"));
        assertEquals("Message sent", Ui.toast());

        // The second half switches to Alice's account: her centre counts one message, and replying
        // from the list addresses customer id 1, the sender.
        signInAs("alice@shop.example", "alice123");
        DistributionCenterActivity aliceCentre = openCentre();
        assertTrue(Ui.shows(aliceCentre, "Messages(1)"));
        aliceCentre.findViewById(R.id.distribution_msg).performClick();
        MessageListActivity received = next(aliceCentre, MessageListActivity.class);
        Ui.waitFor(received, "Welcome to the team");
        click(received, "Demo User");
        Intent reply = shadowOf(received).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(1, reply.getIntExtra("customerId", 0));
    }

    /**
     * The bitmap's ARGB pixels are handed to ZXing as a luminance source and decoded; the text
     * must be the server root with referrer_id 1 appended, and the screen must show the same text.
     */
    @Test
    public void qrCodePictureDecodesBackToReferralLink() throws Exception {
        Ui.fresh();
        Ui.signIn();
        DistributionCenterActivity centre = openCentre();
        click(centre, "My QR Code");
        MyQRCodeActivity qr = next(centre, MyQRCodeActivity.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.my_qr_code_img)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // a picture of the code alone: read as such, which some addresses (the stand-in's port varies) need
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        // The expected link is built from TestServer's root, so it matches on whatever port the
        // server uses.
        assertEquals(TestServer.get().root() + "?referrer_id=1", text);
        assertTrue(Ui.shows(qr, text));
    }

    /**
     * With camera and storage permissions granted, the scan button starts the capture screen for a
     * result. A frame of all-zero bytes has no code and must not finish it, while a frame showing
     * the link must. The result then goes back to the start screen, which opens the link in the
     * web screen.
     */
    @Test
    public void cameraFrameWithQrCodeGivesItsTextToHomeTab() throws Exception {
        Ui.fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_img_scan).performClick();
        Ui.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        QRCaptureActivity capture = Robolectric.buildActivity(QRCaptureActivity.class, scan.intent).setup().get();

        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.qr_capture_surface)).getFakeSurfaceHolder();
        // The surface callbacks are fired by hand, since nothing creates a real surface; iterating
        // a copy keeps a callback that changes the holder's list from breaking the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        // The capture screen keeps its camera in a private field named "camera", read by
        // reflection so that preview frames can be pushed through the camera's shadow.
        Field field = QRCaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 needs width × height bytes of luminance plus half that again of chroma; for a 640 ×
        // 480 preview that is 460800 bytes, and all zeros is an entirely black picture.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse("a frame without a code is not a result", capture.isFinishing());
        String link = "https://shop.example/?referrer_id=2";
        shadowOf(camera).invokePreviewCallback(nv21(link, size.width, size.height));
        assertTrue(capture.isFinishing());

        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("url"));
    }

    /**
     * The first text of the top list is the commission total, and the last text of the bottom list
     * must equal it. The ranking shows that total with Demo and Alice but not Bob, and the order
     * list shows it beside a complete order.
     */
    @Test
    public void commissionHeroesAndOrdersComeFromReferredOrders() {
        Ui.fresh();
        Ui.signIn();
        DistributionCenterActivity centre = openCentre();
        click(centre, "My Commission");
        MyCommissionActivity commission = next(centre, MyCommissionActivity.class);
        Ui.waitFor(commission, "Total commission");
        List<String> total = Ui.texts(commission.findViewById(R.id.my_commission_top_rv));
        List<String> rows = Ui.texts(commission.findViewById(R.id.my_commission_bottom_rv));
        assertEquals(total.get(0), rows.get(rows.size() - 1));
        assertTrue(rows.get(1).startsWith("Description: Commission for order "));

        click(centre, "Ranking");
        HeroListActivity heroes = next(centre, HeroListActivity.class);
        Ui.waitFor(heroes, "Demo");
        assertTrue(Ui.texts(heroes).contains(total.get(0)));
        assertTrue(Ui.shows(heroes, "Alice"));
        assertFalse(Ui.shows(heroes, "Bob"));

        click(centre, "Distribution Orders");
        DistributionOrderActivity orders = next(centre, DistributionOrderActivity.class);
        Ui.waitFor(orders, FormatUtil.INSTANCE.hidePhoneNumber("Alice Li"));
        assertTrue(Ui.texts(orders).contains(total.get(0)));
        assertTrue(Ui.shows(orders, "Complete"));
    }

    /**
     * The topic row opens the web screen with a URL ending in information_id=2. Searching the
     * product list for "coffee" narrows it from more than two items to exactly the two coffee
     * products.
     */
    @Test
    public void topicOpensInWebPageAndProductsToPromoteAreSearched() {
        Ui.fresh();
        Ui.signIn();
        DistributionCenterActivity centre = openCentre();
        click(centre, "Topics");
        DistributionTopicsActivity topics = next(centre, DistributionTopicsActivity.class);
        click(topics, "When commissions are paid");
        Intent web = shadowOf(topics).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("information_id=2"));

        click(centre, "Share Products");
        DistributionProductsActivity products = next(centre, DistributionProductsActivity.class);
        RecyclerView list = products.findViewById(R.id.distribution_list_rv);
        Ui.idleUntil(() -> list.getAdapter().getItemCount() > 2);
        EditText search = ((DistributionSearchToolbar) products.findViewById(R.id.distribution_list_v_search)).getEditText();
        search.setText("coffee");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        Ui.waitFor(products, "Coffee Mug");
        assertTrue(Ui.shows(products, "Coffee Beans 500g"));
        assertTrue(Ui.shows(products, "4.40"));
    }

    /**
     * Validation runs in order: an empty amount, then an amount of 0, are refused, while 2.5 and
     * 500 pass the amount check and stop at the missing account name. With all fields filled, 500
     * is refused by the server's balance check and the screen stays open, while 50 finishes it
     * with RESULT_OK.
     */
    @Test
    public void cashWithdrawalChecksTheFormAndTheBalance() {
        Ui.fresh();
        Ui.signIn();
        CashWithdrawalActivity cash = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        View submit = cash.findViewById(R.id.submission_btn);
        submit.performClick();
        assertEquals("Please enter the amount", Ui.toast());
        Ui.type(cash, R.id.cash_withdrawal_amount_et, "0");
        submit.performClick();
        assertEquals("The amount must be greater than 0", Ui.toast());
        Ui.type(cash, R.id.cash_withdrawal_amount_et, "2.5");
        submit.performClick();
        assertEquals("Please enter the account name", Ui.toast());
        Ui.type(cash, R.id.cash_withdrawal_amount_et, "500");
        submit.performClick();
        assertEquals("Please enter the account name", Ui.toast());
        Ui.type(cash, R.id.account_name_et, "Demo User");
        Ui.type(cash, R.id.bank_account_et, "6222000011112222");
        Ui.type(cash, R.id.opening_bank_et, "City Bank");
        submit.performClick();
        Ui.idleUntil(() -> Ui.toast().startsWith("Your balance is"));
        assertFalse(cash.isFinishing());
        Ui.type(cash, R.id.cash_withdrawal_amount_et, "50");
        submit.performClick();
        Ui.idleUntil(cash::isFinishing);
        assertEquals("Withdrawal request submitted", Ui.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());
    }

    /**
     * Tapping the field already in use flips its direction, while tapping another field starts
     * that field descending: default goes from descending to ascending, and sales then starts
     * descending and flips to ascending.
     */
    @Test
    public void sortFieldTappedAfterAnotherStartsInItsOwnDirection() {
        Ui.fresh();
        DistributionProductsActivity products = Robolectric.buildActivity(DistributionProductsActivity.class).setup().get();
        RecyclerView list = products.findViewById(R.id.distribution_list_rv);
        Ui.idleUntil(() -> firstProduct(list).equals("Tea Set"));                // default order, descending
        products.findViewById(R.id.distribution_list_ll_sort_synthesis).performClick();
        Ui.idleUntil(() -> firstProduct(list).equals("Cotton T-Shirt Red M"));   // default order, ascending
        products.findViewById(R.id.distribution_list_ll_sort_sales).performClick();
        Ui.idleUntil(() -> firstProduct(list).equals("Coffee Beans 500g"));      // sales, descending
        products.findViewById(R.id.distribution_list_ll_sort_sales).performClick();
        Ui.idleUntil(() -> firstProduct(list).equals("Tea Set"));                // sales, ascending
    }

    /**
     * Nine new members plus the existing two make eleven, and eleven notes go to customer 2. With
     * pages of ten, each list needs a second page: 12 products, 11 members, and 11 messages on
     * each side. The referred orders fit on one page, so even a failed load-more leaves
     * currentPage at 1.
     */
    @Test
    public void loadingMoreAfterAFailedLoadMoreBringsTheMissedPage() throws Exception {
        Ui.fresh();
        for (int i = 1; i <= 9; i++) {   // nine more members of the demo account: eleven in all
            SignUpViewModel signUp = new SignUpViewModel();
            signUp.register("Member" + i, "Li", "email", "member" + i + "@shop.example", null, null, "secret1", "secret1", false, null, 1, null);
            Ui.idleUntil(() -> signUp.getRegisterData().getValue() != null);
        }
        Ui.signIn();
        for (int i = 1; i <= 11; i++) {
            SendMessageViewModel send = new SendMessageViewModel();
            send.sendMessage(2, "Note " + i);
            Ui.idleUntil(() -> send.getBaseData().getValue() != null);
        }
        DistributionProductsActivity products = Robolectric.buildActivity(DistributionProductsActivity.class).setup().get();
        failThenLoadMore(products, R.id.distribution_list_rv, R.id.distribution_list_refresh, 12);
        // The "type" extra of 1 selects the list that failThenLoadMore expects to hold eleven
        // entries.
        MemberOrTeamActivity members = Robolectric.buildActivity(MemberOrTeamActivity.class, new Intent().putExtra("type", 1)).setup().get();
        failThenLoadMore(members, R.id.member_team_rv, R.id.member_team_refresh, 11);
        DistributionOrderActivity orders = Robolectric.buildActivity(DistributionOrderActivity.class).setup().get();
        RecyclerView orderList = orders.findViewById(R.id.distribution_order_rv);
        Ui.idleUntil(() -> orderList.getAdapter().getItemCount() > 0);
        loadMore(orderList, orders.findViewById(R.id.distribution_order_refresh), true);
        Field page = DistributionOrderActivity.class.getDeclaredField("currentPage");   // too few orders for a second page
        page.setAccessible(true);
        assertEquals(1, page.getInt(orders));

        signInAs("alice@shop.example", "alice123");
        failThenLoadMore(Robolectric.buildActivity(MessageListActivity.class).setup().get(), R.id.message_list_rv, R.id.message_list_refresh, 11);
        SendMessageActivity chat = Robolectric.buildActivity(SendMessageActivity.class, new Intent().putExtra("customerId", 1)).setup().get();
        failThenLoadMore(chat, R.id.send_message_rv, R.id.send_message_refresh, 11);
    }

    /**
     * A single view holder is bound to one entry and then to another. Alice's avatar must load
     * past the placeholder and then be replaced when Carol's empty avatar is bound, an empty order
     * name must leave the customer text empty, and a hero with no name shows "Anonymous".
     */
    @Test
    public void reusedRowsShowTheirOwnEntry() {
        Ui.fresh();
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        Gson gson = new Gson();
        MemberOrTeamAdapter members = new MemberOrTeamAdapter(Arrays.asList(
                gson.fromJson("{firstname: 'Alice', avatar: '" + TestServer.get().root() + "image/avatar_alice.png'}", MemberOrTeamBean.DataBean.class),
                gson.fromJson("{firstname: 'Carol', avatar: ''}", MemberOrTeamBean.DataBean.class)));
        MemberOrTeamAdapter.ViewHolder member = members.createViewHolder(parent, 0);
        members.bindViewHolder(member, 0);
        Drawable placeholder = member.getPersonalAvatar().getDrawable();
        Ui.idleUntil(() -> member.getPersonalAvatar().getDrawable() != placeholder);
        Drawable alice = member.getPersonalAvatar().getDrawable();
        members.bindViewHolder(member, 1);
        assertNotSame(alice, member.getPersonalAvatar().getDrawable());

        DistributionOrderAdapter orders = new DistributionOrderAdapter(Arrays.asList(
                gson.fromJson("{name: 'Alice Li'}", DistributionOrderBean.DataBean.class),
                gson.fromJson("{name: ''}", DistributionOrderBean.DataBean.class)));
        DistributionOrderAdapter.ViewHolder order = orders.createViewHolder(parent, 0);
        orders.bindViewHolder(order, 0);
        orders.bindViewHolder(order, 1);
        assertEquals("", order.getCustomerTv().getText().toString());

        HeroListAdapter heroes = new HeroListAdapter(Arrays.asList(
                gson.fromJson("{firstname: 'Demo'}", HeroListBankBean.DataBean.class), new HeroListBankBean.DataBean()));
        HeroListAdapter.ViewHolder hero = heroes.createViewHolder(parent, 0);
        heroes.bindViewHolder(hero, 0);
        heroes.bindViewHolder(hero, 1);
        assertEquals("Anonymous", hero.getHeroName().getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static String firstProduct(RecyclerView list) {
        // Returns the empty string while the adapter has no data yet, so the idleUntil comparisons
        // in the sort test keep polling instead of throwing.
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        return data.isEmpty() ? "" : ((ProductListBean.DataBean) data.get(0)).getName();
    }

    /** Waits for the first page of ten, loads more while the connection drops, loads more again: all rows shown. */
    private static void failThenLoadMore(Activity screen, int listId, int refreshId, int all) {
        // The first page must hold exactly ten rows; one load-more then fails and a second
        // succeeds, after which the count must reach all, for example 10 + 2 = 12 products.
        RecyclerView list = screen.findViewById(listId);
        Ui.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        loadMore(list, screen.findViewById(refreshId), true);
        loadMore(list, screen.findViewById(refreshId), false);
        Ui.idleUntil(() -> list.getAdapter().getItemCount() == all);
    }

    /** Scrolls to the end of the list and pulls it up; when it is to fail, the request fails as with the network down. */
    private static void loadMore(RecyclerView list, View refresh, boolean fail) {
        // Scrolling to the last row and idling the main looper lays the row out, so the pull-up
        // behaves as a load-more at the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast count is taken before the request so that the wait below ends only on a toast
        // raised by this failure.
        int toasts = ShadowToast.shownToastCount();
        if (fail) Ui.failNextRequest();
        Ui.swipeUp(refresh);
        if (fail) Ui.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
    }


    /** The Me tab of the start screen, then its "Distribution Center" grid item. */
    private static DistributionCenterActivity openCentre() {
        // Each call builds a new start screen and clicks through the Me tab; the wait ends once
        // the centre's message count is shown, whatever the number.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Me");
        click(main, "Distribution Center");
        DistributionCenterActivity centre = next(main, DistributionCenterActivity.class);
        Ui.waitFor(centre, "Messages(");
        return centre;
    }

    /**
     * Checks the class name of the started screen before building it, so a wrong screen fails the
     * test here rather than at a later cast.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for a shown TextView with exactly this text and clicks it or the nearest clickable parent. */
    private static void click(Activity activity, String text) {
        // The polling search and the climb start from the decor view; the climb stops at the first
        // view with click listeners, so a label inside a clickable row clicks the row.
        View root = activity.getWindow().getDecorView();
        Ui.idleUntil(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Idling the main looper afterwards lets work the click posted, such as starting the next
        // screen, run before the caller reads the result.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Exact-text counterpart of CartTest's search: contentEquals compares the whole text, and
     * hidden subtrees are skipped.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Text of the latest toast (ToastMsg shows its text in a view of its own). */

    private static void signInAs(String email, String password) {
        // Waits only until a login response arrives, after which later screens work under the
        // account just signed in.
        SignInViewModel model = new SignInViewModel();
        model.login(email, password, null, null, null);
        Ui.idleUntil(() -> model.getLoginData().getValue() != null);
    }

    /** A camera preview frame (NV21: luminance plane, then grey chroma) showing the text as a QR code. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // The code is drawn as a square whose side is the shorter frame edge, in the top-left
        // corner: a 640 × 480 preview gives a 480 × 480 code in a 460800-byte frame.
        int side = Math.min(width, height);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame is grey-scale; the loop below then overwrites the
        // whole luminance plane.
        java.util.Arrays.fill(frame, (byte) 128);
        // Dark modules become luminance 0, and both light modules and everything outside the
        // square become 255.
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                frame[y * width + x] = (byte) (x < side && y < side && matrix.get(x, y) ? 0 : 255);
        return frame;
    }
}

/*
 * Robolectric tests that drive the cart, checkout and payment screens against the shop server and
 * check the totals, orders and result pages that come back. Each test begins with Ui.fresh, either
 * directly or through checkout, and adds products with add before it opens a cart. Screens are
 * followed by consuming the intent Robolectric recorded and building that activity with next. A
 * picker screen's result goes back to its caller only when choose or payByCard replays it with
 * receiveResult. Views are located by walking the visible view tree for a text, and row narrows
 * that search to one RecyclerView child.
 */
package cn.welrefen.demo.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.welrefen.demo.R;
import cn.welrefen.demo.TestServer;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.payment.method.PayActivity;
import cn.welrefen.demo.rx.RxBus;
import cn.welrefen.demo.rx.RxEvents;
import cn.welrefen.demo.ui.account.SignInActivity;
import cn.welrefen.demo.ui.cart.CartActivity;
import cn.welrefen.demo.ui.cart.CheckoutActivity;
import cn.welrefen.demo.ui.cart.fragment.CartFragment;
import cn.welrefen.demo.ui.order.OrderDetailActivity;
import cn.welrefen.demo.ui.payment.PaymentActivity;
import cn.welrefen.demo.ui.payment.PaymentFinishActivity;
import cn.welrefen.demo.ui.product.ProductDetailViewModel;
import shopserver.ShopServer;

/** Issue 10: the cart, checkout and the payment pages, against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Runs after every test so that screens built by one test are handed to Ui.closeScreens before
     * the next test starts.
     */
    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    /** Adds a product to the cart as the product screen does (ProductDetailViewModel.addCart, not "buy now"). */
    static void add(int productId, int quantity) {
        // Goes through the same view model as the product screen, so the server sees an ordinary
        // add-to-cart request; the quantity is sent as a string and the trailing null, null, 0
        // arguments are passed as they stand.
        ProductDetailViewModel model = new ProductDetailViewModel();
        model.addCart(productId, String.valueOf(quantity), null, null, 0);
        // The request answers asynchronously, so the test spins until the LiveData holds a
        // response; the assert then requires error code 200 and reports the server's message as
        // the failure text otherwise.
        Ui.idleUntil(() -> model.getAddCartData().getValue() != null);
        assertEquals(model.getAddCartData().getValue().getMessage(), 200, model.getAddCartData().getValue().getErrorCode());
    }

    /** The shown TextView whose text is the text, or (contains) holds it. */
    static TextView text(Activity activity, String text, boolean contains) {
        // Searches the whole window from the decor view and returns the first match in depth-first
        // child order; when nothing matches, the failure message lists every text the activity
        // shows.
        TextView found = find(activity.getWindow().getDecorView(), text, contains);
        assertNotNull("no view shows " + text + " in " + Ui.texts(activity), found);
        return found;
    }

    /**
     * Pre-order, depth-first search: a view that is not VISIBLE (INVISIBLE or GONE) is skipped
     * together with all of its children, and a matching TextView is returned before any later
     * sibling is looked at. With contains set, "Coffee" would match "Coffee Beans 500g".
     */
    private static TextView find(View view, String text, boolean contains) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            String t = String.valueOf(((TextView) view).getText());
            if (contains ? t.contains(text) : t.equals(text)) return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = find(group.getChildAt(i), text, contains);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the view with the id in the list row that shows the text (id 0: the row itself). */
    static void clickInRow(Activity activity, String text, int id) {
        // The wait comes first so the list has loaded the row before row() looks for it; row()
        // then returns the RecyclerView child whose subtree holds the text.
        Ui.waitFor(activity, text);
        View row = row(activity, text);
        // An id of 0 means the row itself is clicked, as with "Seller economy" on the shipping
        // picker; any other id must exist inside that row or the assert fails.
        View target = id == 0 ? row : row.findViewById(id);
        assertNotNull("the row of " + text + " has no such view", target);
        target.performClick();
    }

    /** Builds the screen that the activity started last. */
    static Activity next(Activity from) {
        // Consumes the recorded intent, so a second call does not return the same screen again,
        // and the assert fails if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        try {
            // Builds a new instance of the class named by the intent's component with that same
            // intent, and setup() takes it through create, start and resume. asSubclass throws if
            // the named class is not an Activity, and a missing class is rethrown unchecked.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view that opens a screen for a result, does the step there, and hands its result back. */
    static void choose(Activity from, int opener, java.util.function.Consumer<Activity> step) {
        // Resolves the id on the calling screen; an id that is not on it yields null and fails at
        // the click.
        choose(from, from.findViewById(opener), step);
    }

    /**
     * Robolectric does not deliver results between activities by itself. This overload clicks the
     * opener, builds the started screen, runs the step on it, waits for it to finish and then
     * replays its result code and data into the caller.
     */
    static void choose(Activity from, View opener, java.util.function.Consumer<Activity> step) {
        opener.performClick();
        Activity screen = next(from);
        step.accept(screen);
        // The screen's finish() marks that the step has made its choice; reading the result before
        // that point would give the default result code.
        Ui.idleUntil(screen::isFinishing);
        // The screen's own intent tells Robolectric which startActivityForResult call on the
        // caller this result answers.
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Called with a condition that already holds, so it returns as soon as Ui.idleUntil first
        // checks it.
        Ui.idleUntil(() -> true);
    }

    /** Signed in with the products in the cart, the checkout opened from the cart's checkout button. */
    static Activity checkout(int... products) {
        // Each product id is added once with quantity 1, so the piece count passed to openCheckout
        // equals the number of ids; for example, checkout(8) waits for "Checkout(1)".
        Ui.fresh();
        Ui.signIn();
        for (int p : products) add(p, 1);
        return openCheckout(products.length);
    }

    /** The cart, then its checkout button, with this many pieces in the cart. */
    static Activity openCheckout(int pieces) {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The button label carries the piece count, so waiting for it ensures the cart has loaded
        // from the server before the button is clicked.
        Ui.waitFor(cart, "Checkout(" + pieces + ")");
        cart.findViewById(R.id.f_cart_tv_pay).performClick();
        Activity checkout = next(cart);
        assertTrue(checkout instanceof CheckoutActivity);
        // "Total: " shows up once the checkout has its totals, which the callers then compare in
        // full.
        Ui.waitFor(checkout, "Total: ");
        return checkout;
    }

    /** Chooses the payment method on the checkout and confirms it: the payment page that opens. */
    static Activity confirm(Activity checkout, String method) {
        // Opens the payment-method list, presses the select button in the named method's row, and
        // returns that choice to the checkout.
        choose(checkout, R.id.checkout_ll_payment, pay -> clickInRow(pay, method, R.id.item_select_payment_btn));
        Ui.waitFor(checkout, method);
        checkout.findViewById(R.id.checkout_tv_commit).performClick();
        // Committing closes the checkout, and only after that is its started payment page read.
        Ui.idleUntil(checkout::isFinishing);
        Activity payment = next(checkout);
        assertTrue(payment instanceof PaymentActivity);
        return payment;
    }

    /** The payment page's last result page: true for success, false for failure. */
    static boolean finished(Activity payment) {
        // Consumes the last screen the payment page started, which must be the finish page.
        Activity finish = next(payment);
        assertTrue(finish instanceof PaymentFinishActivity);
        String status = ((TextView) finish.findViewById(R.id.payment_finish_tv_status)).getText().toString();
        // Any label other than the two outcomes fails here, so the boolean returned below
        // distinguishes only success from failure.
        assertTrue(status, status.equals("Payment successful") || status.equals("Payment failed"));
        return status.equals("Payment successful");
    }

    /**
     * Totals trace the cart's selected lines: 299 + 88 = 387 with one of each product, a second
     * coffee gives 299 + 2 × 88 = 475 for three pieces, and unticking the speaker leaves 2 × 88 =
     * 176 for two pieces. Deleting the speaker, which is already unticked, leaves 176 unchanged.
     */
    @Test
    public void cartFollowsTheServerAsProductsAreAddedChangedUnselectedAndDeleted() {
        Ui.fresh();
        Ui.signIn();
        add(8, 1);   // Bluetooth Speaker 299
        add(9, 1);   // Coffee Beans 500g 88, sold by Tea House
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TextView total = cart.findViewById(R.id.f_cart_tv_amount);
        Ui.waitFor(cart, "Checkout(2)");
        assertEquals("¥387.00", total.getText().toString());
        assertTrue(Ui.shows(cart, "Tea House"));

        clickInRow(cart, "Coffee Beans 500g", R.id.item_cart_tv_plus);
        Ui.waitFor(cart, "Checkout(3)");
        assertEquals("¥475.00", total.getText().toString());

        clickInRow(cart, "Bluetooth Speaker", R.id.item_cart_check);
        Ui.waitFor(cart, "Checkout(2)");
        assertEquals("¥176.00", total.getText().toString());

        clickInRow(cart, "Bluetooth Speaker", R.id.item_cart_ic_del);
        Ui.waitFor(cart, "OK");
        // The deletion waits for a confirmation with an "OK" button; the row disappears only after
        // that button is clicked.
        text(cart, "OK", false).performClick();
        Ui.idleUntil(() -> !Ui.shows(cart, "Bluetooth Speaker"));
        assertTrue(Ui.shows(cart, "Coffee Beans 500g"));
        assertEquals("¥176.00", total.getText().toString());
    }

    /**
     * Hosts the cart fragment in the cart screen's content area; commitNow attaches it at once, so
     * requireView has a view to search straight away.
     */
    @Test
    public void singleListCartShowsTheProductsTotalAndCount() {
        Ui.fresh();
        Ui.signIn();
        add(8, 1);   // Bluetooth Speaker 299
        add(9, 1);   // Coffee Beans 500g 88, sold by Tea House
        CartActivity host = Robolectric.buildActivity(CartActivity.class).setup().get();
        CartFragment cart = CartFragment.Companion.newInstance();
        // replace swaps out whatever the cart screen already put in cart_content, so only the new
        // fragment's views are read.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.cart_content, cart).commitNow();
        Ui.idleUntil(() -> Ui.texts(cart.requireView()).contains("Checkout(2)"));
        assertTrue(Ui.texts(cart.requireView()).contains("Coffee Beans 500g"));
        assertEquals("¥387.00", ((TextView) cart.requireView().findViewById(R.id.f_cart_tv_amount)).getText().toString());
    }

    /**
     * Picking the pickup row must tick its checkbox and untick the flat-rate one, and both states
     * have to hold together for the wait to end.
     */
    @Test
    public void aTickedShippingMethodStaysTicked() {
        Activity checkout = checkout(8);
        checkout.findViewById(R.id.checkout_ll_shipping).performClick();
        Activity shipping = next(checkout);
        clickInRow(shipping, "Pick up at a pickup point", R.id.item_cart_check);
        Ui.idleUntil(() -> ((CheckBox) row(shipping, "Pick up at a pickup point").findViewById(R.id.item_cart_check)).isChecked()
                && !((CheckBox) row(shipping, "Flat rate").findViewById(R.id.item_cart_check)).isChecked());
    }

    /**
     * A checkout built directly with bargain_id 0 and an empty cart shows the server's refusal as
     * a toast. Clicking the address, billing-address and comment rows afterwards must start no
     * screen, which the null from getNextStartedActivity confirms.
     */
    @Test
    public void checkoutOfAnEmptyCartShowsTheServersRefusalAndItsRowsOpenNothing() {
        Ui.fresh();
        Ui.signIn();
        Activity checkout = Robolectric.buildActivity(CheckoutActivity.class, new Intent().putExtra("bargain_id", 0)).setup().get();
        Ui.idleUntil(() -> "Your shopping cart is empty".equals(Ui.toast()));
        for (int row : new int[]{R.id.checkout_ll_address, R.id.checkout_ll_billing_address, R.id.checkout_ll_comment}) {
            checkout.findViewById(row).performClick();
        }
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    /**
     * Totals trace the server's sums: 399 + 12 express gives 411, switching Gadget Store to seller
     * economy gives 405 (6 less), and the ¥10 coupon brings it to 395.
     */
    @Test
    public void checkoutWithAnAddressAShippingMethodAndACouponShowsTheServersTotals() {
        Activity checkout = checkout(7);   // Wireless Headphones 399 (flash sale), Gadget Store ships by express 12
        Ui.waitFor(checkout, "Total: ¥411.00");

        choose(checkout, R.id.checkout_ll_address, address -> clickInRow(address, "100 Garden Road", R.id.select_address_view));
        // Shipping is chosen per seller, so the opener is found inside the Gadget Store row rather
        // than by a top-level id.
        View sellerShipping = row(checkout, "Gadget Store").findViewById(R.id.checkout_ll_shipping);
        choose(checkout, sellerShipping, shipping -> clickInRow(shipping, "Seller economy", 0));
        Ui.waitFor(checkout, "Total: ¥405.00");

        choose(checkout, R.id.checkout_ll_coupon, coupon -> clickInRow(coupon, "¥10 off orders over ¥100", R.id.item_select_coupon_cb));
        Ui.waitFor(checkout, "Total: ¥395.00");
        assertTrue(Ui.shows(checkout, "Coupon (SAVE10)"));
        assertTrue(Ui.shows(checkout, "-¥10.00"));
        assertTrue(Ui.shows(checkout, "Gadget Store: Seller economy"));
        assertTrue(Ui.shows(checkout, "100 Garden Road"));
    }

    /**
     * The order count is read before confirming so that exactly one new order can be checked; the
     * payment page shows the newest id prefixed with "SO" and the 309 total (299 plus 10 flat
     * rate). Cash on delivery ends on the success page while the order stays "unpaid".
     */
    @Test
    public void confirmingMakesAnOrderAndCashOnDeliveryEndsOnTheSuccessPage() {
        ShopServer server = TestServer.get();
        Activity checkout = checkout(8);
        int before = server.orderIds(ShopServer.DEMO_EMAIL).size();
        Activity payment = confirm(checkout, "Cash on delivery");
        List<Integer> orders = server.orderIds(ShopServer.DEMO_EMAIL);
        assertEquals(before + 1, orders.size());
        assertTrue(Ui.shows(payment, "SO" + orders.get(orders.size() - 1)));
        assertTrue(Ui.shows(payment, "¥309.00"));
        assertTrue(finished(payment));
        assertEquals("unpaid", server.orderStatus(orders.get(orders.size() - 1)));
    }

    /**
     * Switching to pickup opens a pickup-point choice; the order detail, built with the newest
     * order's id as the "id" extra, shows the point with its phone number and the address parts
     * joined without separators.
     */
    @Test
    public void aPickupOrderIsPlacedAndItsDetailShowsThePickupPoint() {
        ShopServer server = TestServer.get();
        Activity checkout = checkout(8);
        choose(checkout, R.id.checkout_ll_shipping, shipping -> clickInRow(shipping, "Pick up at a pickup point", 0));
        choose(checkout, R.id.checkout_ll_pickup, pickup -> clickInRow(pickup, "Station pickup point", R.id.select_address_view));
        Ui.waitFor(checkout, "8 Station Road");
        Activity payment = confirm(checkout, "Cash on delivery");
        assertTrue(finished(payment));
        List<Integer> orders = server.orderIds(ShopServer.DEMO_EMAIL);
        Intent intent = new Intent().putExtra("id", orders.get(orders.size() - 1));
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Ui.waitFor(detail, "Station pickup point(+02000000002)");
        assertTrue(Ui.shows(detail, "Pickup address: ChinaGuangdongShenzhenFutian8 Station Road"));
    }

    /**
     * The first card attempt ends on the failure page and leaves the order unpaid. Once the server
     * accepts payments, the payment page's retry leads to "paid". A second one-piece order is then
     * paid with the saved card row and the negative button of the dialog that follows.
     */
    @Test
    public void cardPaymentEndsOnTheFailurePageWhenDeclinedAndOnTheSuccessPageWhenAcceptedAndTheSavedCardPaysAgain() {
        ShopServer server = TestServer.get();
        Activity payment = confirm(checkout(8), "Credit card (Stripe)");
        List<Integer> orders = server.orderIds(ShopServer.DEMO_EMAIL);
        int order = orders.get(orders.size() - 1);
        assertFalse(payByCard(payment, CartTest::newCard));
        assertEquals("unpaid", server.orderStatus(order));

        server.acceptPayments(true);
        payment.findViewById(R.id.payment_btn_pay).performClick();   // the payment page's own retry
        assertTrue(payByCard(payment, CartTest::newCard));
        assertEquals("paid", server.orderStatus(order));

        add(8, 1);
        payment = confirm(openCheckout(1), "Credit card (Stripe)");
        assertTrue(payByCard(payment, stripe -> {
            clickInRow(stripe, "**** **** **** 4242", 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }));
    }

    /** On the card page (StripeActivity) that the payment page opened: pay, hand the result back, and say if it ended on success. */
    static boolean payByCard(Activity payment, java.util.function.Consumer<Activity> pay) {
        // Works like choose, except the result goes back to the payment page and the outcome is
        // read from the finish page that the payment page starts next.
        Activity stripe = next(payment);
        pay.accept(stripe);
        Ui.idleUntil(stripe::isFinishing);
        shadowOf(payment).receiveResult(stripe.getIntent(), shadowOf(stripe).getResultCode(), shadowOf(stripe).getResultIntent());
        return finished(payment);
    }

    /** A new card through the add-card dialog, "save card" ticked. */
    static void newCard(Activity stripe) {
        // The toolbar's menu item opens the add-card form, and "Save card" appearing shows the
        // form is ready for its fields to be filled.
        stripe.findViewById(R.id.v_title_toolbar_tv_menu).performClick();
        Ui.waitFor(stripe, "Save card");
        ((TextView) stripe.findViewById(R.id.d_add_credit_et_number)).setText("4242424242424242");
        ((TextView) stripe.findViewById(R.id.d_add_credit_et_date)).setText("12/40");
        ((TextView) stripe.findViewById(R.id.d_add_credit_et_cvc)).setText("123");
        ((CheckBox) stripe.findViewById(R.id.d_add_credit_ck_save)).setChecked(true);
        stripe.findViewById(R.id.d_add_credit_btn_ok).performClick();
    }

    /**
     * Without Ui.signIn, the checkout button starts the sign-in screen instead of the checkout.
     */
    @Test
    public void checkoutWhileSignedOutOpensSignIn() {
        Ui.fresh();
        add(8, 1);
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        Ui.waitFor(cart, "Checkout(1)");
        cart.findViewById(R.id.f_cart_tv_pay).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The mug has a minimum of 2, so adding 2 gives 2 × 45 = 90. Minus at the minimum leaves the
     * field at "2", typing 5 with Done gives 5 × 45 = 225 with no toast, and typing 1 brings back
     * the minimum-quantity toast.
     */
    @Test
    public void quantityCannotGoUnderTheMinimumAndATypedQuantityIsSent() {
        Ui.fresh();
        Ui.signIn();
        add(11, 2);   // Coffee Mug 45, minimum 2
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        Ui.waitFor(cart, "¥90.00");
        clickInRow(cart, "Coffee Mug", R.id.item_cart_tv_minus);   // at the minimum: nothing is sent
        EditText quantity = row(cart, "Coffee Mug").findViewById(R.id.item_cart_tv_quantity);
        assertEquals("2", quantity.getText().toString());
        quantity.setText("5");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Ui.idleUntil(() -> ((TextView) cart.findViewById(R.id.f_cart_tv_amount)).getText().toString().equals("¥225.00"));
        assertEquals("", Ui.toast());

        // The row is looked up again because the list may have rebound its views after the update.
        quantity = row(cart, "Coffee Mug").findViewById(R.id.item_cart_tv_quantity);
        quantity.setText("1");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Ui.idleUntil(() -> "Minimum quantity of Coffee Mug is 2".equals(Ui.toast()));
    }

    /**
     * Starting from 309, GIFT50 takes 50 off (259), 300 reward points take 3 off (256), and 100 of
     * balance brings it to 156. A rejected gift code or point count shows a toast and keeps its
     * screen open for another try.
     */
    @Test
    public void giftCardRewardPointsAndBalanceAreTakenOffTheTotal() {
        Activity checkout = checkout(8);   // Bluetooth Speaker 299 + flat rate 10
        Ui.waitFor(checkout, "Total: ¥309.00");
        choose(checkout, R.id.checkout_ll_gift_card, gift -> {
            type(gift, R.id.gift_card_et_code, "NOPE", R.id.gift_card_btn_ok);
            Ui.idleUntil(() -> gift.getString(R.string.gift_cart_unuseable).equals(Ui.toast()));
            assertFalse(gift.isFinishing());
            type(gift, R.id.gift_card_et_code, "GIFT50", R.id.gift_card_btn_ok);
        });
        Ui.waitFor(checkout, "Total: ¥259.00");
        choose(checkout, R.id.checkout_ll_reward, reward -> {
            type(reward, R.id.reward_et_score, "1000", R.id.reward_btn_ok);
            Ui.idleUntil(() -> "You cannot use 1000 points".equals(Ui.toast()));
            type(reward, R.id.reward_et_score, "300", R.id.reward_btn_ok);
        });
        Ui.waitFor(checkout, "Total: ¥256.00");
        choose(checkout, R.id.checkout_ll_balance, balance -> type(balance, R.id.balance_et_num, "100", R.id.balance_btn_ok));
        Ui.waitFor(checkout, "Total: ¥156.00");
        assertTrue(Ui.shows(checkout, "Gift card (GIFT50)"));
        assertTrue(Ui.shows(checkout, "Reward points (300)"));
        assertTrue(Ui.shows(checkout, "Store credit"));
    }

    /**
     * Alipay confirms into a payment page whose last result page is the failure page.
     */
    @Test
    public void alipayEndsOnTheFailurePage() {
        assertFalse(finished(confirm(checkout(8), "Alipay")));
    }

    /**
     * After the failure page, a WeChat pay answer posted on RxBus must start no further screen
     * from the payment page.
     */
    @Test
    public void weChatPayWithoutWeChatEndsOnTheFailurePageAndWaitsForNoAnswer() {
        Activity payment = confirm(checkout(8), "WeChat Pay");
        assertFalse(finished(payment));
        RxBus.INSTANCE.post(new RxEvents.WeChatPayResult(0));   // an answer from WeChat's pay screen, later
        Ui.idleUntil(() -> true);
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    /**
     * Returning RESULT_CANCELED from the PayPal page shows the pay_canceled toast and relabels the
     * pay button with try_again, so the same payment page can start the payment again.
     */
    @Test
    public void leavingThePayPalPageUnpaidLetsThePaymentBeTriedAgain() {
        Activity payment = confirm(checkout(8), "PayPal");
        Intent paypal = shadowOf(payment).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), paypal.getComponent().getClassName());
        shadowOf(payment).receiveResult(paypal, Activity.RESULT_CANCELED, null);   // back from the PayPal page
        Ui.idleUntil(() -> true);
        assertEquals(payment.getString(R.string.pay_canceled), Ui.toast());
        assertEquals(payment.getString(R.string.try_again), ((TextView) payment.findViewById(R.id.payment_btn_pay)).getText().toString());
    }

    /**
     * Sets the text and clicks at once without waiting; callers wait for the toast or totals that
     * follow.
     */
    static void type(Activity activity, int field, String text, int button) {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    static View row(Activity activity, String text) {
        // Returns a whole list row, so callers can look up other views in the same row as the
        // text.
        View row = rowIn(activity.getWindow().getDecorView(), text);
        assertNotNull("no list row shows " + text + " in " + Ui.texts(activity), row);
        return row;
    }

    /**
     * Descends only through visible ViewGroups. Inside a RecyclerView it stops descending and
     * returns the direct child whose subtree contains the text (substring match), so with nested
     * lists the outer list's row is the one returned, as for "Gadget Store" on the checkout.
     */
    private static View rowIn(View view, String text) {
        if (!(view instanceof ViewGroup) || view.getVisibility() != View.VISIBLE) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = view instanceof RecyclerView ? (find(child, text, true) != null ? child : null) : rowIn(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the last toast (the app's toasts carry their own view). */
}

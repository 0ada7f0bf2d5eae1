/*
 * Drives the return flow: each test opens an order's detail, taps the return button on one product
 * line to reach ApplyReturnActivity, and fills in its form. The reason is picked on
 * ReturnReasonActivity, and the test hands that screen's result back to the form by hand, since
 * Robolectric does not return it itself. A submitted return is then read back through
 * ReturnListActivity and ReturnDetailActivity. The tests also check the form's quantity limits,
 * the phone check, the server refusing an undelivered order, and the toast for a return id the
 * server does not know. Every test starts from a reset server and a signed-in account.
 */
package cn.welrefen.demo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import cn.welrefen.demo.R;
import cn.welrefen.demo.Ui;
import cn.welrefen.demo.ui.order.ApplyReturnActivity;
import cn.welrefen.demo.ui.order.OrderDetailActivity;
import cn.welrefen.demo.ui.order.ReturnReasonActivity;
import cn.welrefen.demo.ui.personal.ReturnDetailActivity;
import cn.welrefen.demo.ui.personal.ReturnListActivity;
import shopserver.ShopServer;

/** Asking for a return from an order's detail, with a reason picked on the reason screen. */
@RunWith(RobolectricTestRunner.class)
public class ReturnTest {

    /** The demo account's seeded orders, oldest first: completed (running shoes), shipped, paid (2 bags of coffee, 2 mugs). */
    private List<Integer> orders;

    @Before
    public void setUp() {
        ShopServer server = Ui.fresh();
        Ui.signIn();
        // The ids are read from the server, so the tests index them rather than hard-coding
        // numbers.
        orders = server.orderIds(ShopServer.DEMO_EMAIL);
    }

    @After
    public void closeScreens() {
        Ui.closeScreens();
    }

    @Test
    public void aReturnWithAReasonAppearsInTheReturnListAndItsDetail() {
        // The completed order is used here because only delivered orders can be returned.
        ApplyReturnActivity apply = applyReturn(orders.get(0), "Running Shoes");
        // The form shows this text once it has loaded, so the test waits for it before tapping.
        Ui.waitFor(apply, "Dead on arrival");
        apply.findViewById(R.id.apply_return_ll_reason).performClick();
        // The reason row starts the reason screen for a result; its intent is kept to deliver that
        // result later.
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        ReturnReasonActivity reasons = Robolectric.buildActivity(ReturnReasonActivity.class, pick.intent).setup().get();
        // The reason list fills after a load, so the test waits for the wanted row before clicking
        // it.
        Ui.idleUntil(() -> Screens.row(reasons.findViewById(R.id.common_rv), "Received wrong item") != null);
        Screens.row(reasons.findViewById(R.id.common_rv), "Received wrong item").performClick();
        // Tapping a reason finishes the reason screen at once, with its result already set.
        assertTrue(reasons.isFinishing());
        // The reason screen's own result code and intent are passed back, as the system would on
        // return.
        shadowOf(apply).receiveResult(pick.intent, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        // The chosen reason must be shown on the form before it is submitted.
        assertEquals("Received wrong item", ((TextView) apply.findViewById(R.id.apply_return_tv_reason)).getText().toString());
        ((EditText) apply.findViewById(R.id.apply_return_et_desc)).setText("Sent size 43, ordered 41");
        apply.findViewById(R.id.apply_return_btn_save).performClick();
        // The form closes only after the server has accepted the return.
        Ui.idleUntil(apply::isFinishing);
        assertEquals("Submitted", Ui.toast());

        ReturnListActivity list = Robolectric.buildActivity(ReturnListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.common_rv);
        Ui.idleUntil(() -> Screens.row(rows, "Running Shoes") != null);
        // The row's button opens the return detail with a plain startActivity.
        Screens.row(rows, "Running Shoes").findViewById(R.id.item_return_tv_btn).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        ReturnDetailActivity detail = Robolectric.buildActivity(ReturnDetailActivity.class, next).setup().get();
        // The detail shows the reason, the description and the order id that were submitted, and
        // the status is still "Pending".
        Ui.waitFor(detail, "Return reason: Received wrong item");
        assertTrue(Ui.shows(detail, "Sent size 43, ordered 41"));
        assertTrue(Ui.shows(detail, "Order ID: " + orders.get(0)));
        assertTrue(Ui.shows(detail, "Status: Pending"));
    }

    @Test
    public void returnFormKeepsQuantityInRangeNeedsAPhoneAndShowsTheServersRefusal() {
        // the paid order is not delivered yet; its first line is two bags of coffee
        ApplyReturnActivity apply = applyReturn(orders.get(2), "Coffee Beans 500g");
        Ui.waitFor(apply, "Dead on arrival");
        TextView quantity = apply.findViewById(R.id.apply_return_tv_quantity);
        // The quantity starts at the ordered count, which is 2.
        assertEquals("2", quantity.getText().toString());
        apply.findViewById(R.id.apply_return_tv_plus).performClick();
        // Plus stops at the ordered count, so the quantity stays 2.
        assertEquals("2", quantity.getText().toString());
        // Three taps on minus stop at 1, so the quantity never drops below one.
        for (int i = 0; i < 3; i++) apply.findViewById(R.id.apply_return_tv_minus).performClick();
        assertEquals("1", quantity.getText().toString());

        EditText phone = apply.findViewById(R.id.apply_return_et_phone);
        // The phone field is filled in from the account's telephone.
        assertEquals(ShopServer.DEMO_TELEPHONE, phone.getText().toString());
        // A single space counts as empty, so the save sets an error on the field instead of
        // submitting.
        phone.setText(" ");
        apply.findViewById(R.id.apply_return_btn_save).performClick();
        assertEquals("Please enter your phone number", phone.getError().toString());

        phone.setText(ShopServer.DEMO_TELEPHONE);
        apply.findViewById(R.id.apply_return_btn_save).performClick();
        // With a valid phone, the request reaches the server, which refuses because the paid order
        // is not delivered yet; the form shows that message.
        Ui.idleUntil(() -> "Only delivered orders can be returned".equals(Ui.toast()));
        // After the refusal the form stays open, so the customer can change it.
        assertFalse(apply.isFinishing());
    }

    @Test
    public void aReturnThatIsNoLongerThereSaysSo() {
        // The server has no return with id 999, so the detail says so in a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnDetailActivity.class).putExtra("id", 999);
        Robolectric.buildActivity(ReturnDetailActivity.class, intent).setup();
        Ui.idleUntil(() -> "Return not found".equals(Ui.toast()));
    }

    /** Opens the order's detail and taps "return" on the line of the product, as a customer does. */
    private static ApplyReturnActivity applyReturn(int orderId, String product) {
        // The detail is opened with the same "id" extra the order list uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        RecyclerView lines = detail.findViewById(R.id.order_detail_rv);
        // The order's lines load after the screen opens, so the test waits for the product's row
        // before tapping its return button.
        Ui.idleUntil(() -> Screens.row(lines, product) != null);
        Screens.row(lines, product).findViewById(R.id.item_product_btn_return).performClick();
        // The return button uses a plain startActivity, and the form is built from that intent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(ApplyReturnActivity.class, next).setup().get();
    }
}

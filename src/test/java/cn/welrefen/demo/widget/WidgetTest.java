/*
 * Robolectric tests of three custom views built in code: FlowLayout wrapping children into rows,
 * and IconTextView's title size. A SkuLayout test enables only values some SKU can still reach and
 * reports the chosen SKU's product id. Helpers build VariantEntity values and SkusBean entries
 * keyed as |variant:value| pairs, and valueView finds a value's TextView inside the SkuLayout's
 * child groups.
 */
package cn.welrefen.demo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.welrefen.demo.R;
import cn.welrefen.demo.bean.cloud.productdetail.SkusBean;
import cn.welrefen.demo.bean.local.SkuEntity;
import cn.welrefen.demo.bean.local.VariantEntity;
import cn.welrefen.demo.widget.flowlayout.FlowLayout;
import cn.welrefen.demo.widget.sku.SkuLayout;

/** The flow layout under the option and label lists, the SKU rules of the option dialog and the icon-and-title view. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void flowLayoutStartsANewRowWhenAChildDoesNotFit() {
        FlowLayout flow = new FlowLayout(context);
        for (int i = 0; i < 5; i++) {
            View child = new View(context);
            flow.addView(child, new ViewGroup.MarginLayoutParams(110, 40));
        }
        // Width is exactly 250 and height open, so the layout picks its own height. Two 110-wide
        // children take 220 and a third would need 330, so the rows hold children 0-1, 2-3 and 4.
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // layout() must run before getLeft and getTop have values.
        flow.layout(0, 0, 250, flow.getMeasuredHeight());
        // Three rows of 40 give 120.
        assertEquals(120, flow.getMeasuredHeight());
        assertEquals(110, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(40, flow.getChildAt(2).getTop());
        assertEquals(80, flow.getChildAt(4).getTop());
    }

    @Test
    public void skuLayoutDisablesValuesThatNoSkuMatches() {
        SkuLayout layout = new SkuLayout(context);
        // keys and entities as OptionDialog builds them from the product's variant_data
        List<SkuEntity> variants = Arrays.asList(
                new SkuEntity("Colour", 1, Arrays.asList(value("Red", 1, 11), value("Blue", 1, 12))),
                new SkuEntity("Size", 2, Arrays.asList(value("S", 2, 21), value("M", 2, 22))));
        List<SkusBean> skus = Arrays.asList(sku("|1:11|2:21|", 101), sku("|1:12|2:22|", 102), sku("|1:12|2:21|", 103));
        // The starting key is Red S; the SKUs are Red S (101), Blue M (102) and Blue S (103).
        layout.initData(variants, "|1:11|2:21|", skus);
        List<Integer> results = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda returns Unit. It is set after
        // initData, so only later clicks are recorded.
        layout.setOnResultListener(productId -> {
            results.add(productId);
            return kotlin.Unit.INSTANCE;
        });
        TextView blue = valueView(layout, "Blue");
        TextView medium = valueView(layout, "M");
        assertTrue(blue.isEnabled());
        assertFalse("no SKU is Red and M", medium.isEnabled());

        // Blue with S kept gives key |1:12|2:21|, product 103; once Blue is chosen, M becomes
        // reachable through 102.
        blue.performClick();
        assertEquals(Arrays.asList(103), results);
        assertTrue("Blue and M is a SKU", medium.isEnabled());
    }

    @Test
    public void skuLayoutGivenAnotherProductForgetsTheValuesChosenBefore() {
        SkuLayout layout = new SkuLayout(context);
        layout.initData(Arrays.asList(
                new SkuEntity("Colour", 1, Arrays.asList(value("Red", 1, 11), value("Blue", 1, 12))),
                new SkuEntity("Size", 2, Arrays.asList(value("S", 2, 21), value("M", 2, 22)))),
                "|1:11|2:21|", Arrays.asList(sku("|1:11|2:21|", 101), sku("|1:12|2:22|", 102)));
        // The second product's only variant is Material. Wool can be picked only if the first
        // call's Colour and Size choices are dropped, since no SKU here carries them.
        layout.initData(Collections.singletonList(
                new SkuEntity("Material", 3, Arrays.asList(value("Cotton", 3, 31), value("Wool", 3, 32)))),
                "|3:31|", Arrays.asList(sku("|3:31|", 201), sku("|3:32|", 202)));
        List<Integer> results = new ArrayList<>();
        layout.setOnResultListener(productId -> {
            results.add(productId);
            return kotlin.Unit.INSTANCE;
        });
        TextView wool = valueView(layout, "Wool");
        assertTrue("Wool is a SKU of this product", wool.isEnabled());
        wool.performClick();
        assertEquals(Arrays.asList(202), results);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void iconTextViewTitleHasTheSizeTheLayoutGives() {
        // At xhdpi the density is 2, so 14sp is 28 pixels at the default font scale.
        IconTextView view = new IconTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.itv_text_size, "14sp").addAttribute(R.attr.itv_title, "Cart").build());
        // The title is the second child of the view's first child group.
        TextView title = (TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
        assertEquals("Cart", title.getText().toString());
        assertEquals(28f, title.getTextSize(), 0.01f);
    }

    private static VariantEntity value(String name, int variantId, int valueId) {
        // The key holds one pair: Red of variant 1 with id 11 gives |1:11|.
        return new VariantEntity(name, valueId, "|" + variantId + ":" + valueId + "|");
    }

    private static SkusBean sku(String key, int productId) {
        SkusBean sku = new SkusBean();
        sku.setKey(key);
        sku.setProduct_id(productId);
        return sku;
    }

    /**
     * Searches only direct children that are ViewGroups and casts each of their children to
     * TextView, so any other child type would throw. A missing value fails the test with its text.
     */
    private static TextView valueView(ViewGroup layout, String text) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ViewGroup) {
                ViewGroup flow = (ViewGroup) layout.getChildAt(i);
                for (int j = 0; j < flow.getChildCount(); j++) {
                    TextView value = (TextView) flow.getChildAt(j);
                    if (text.equals(value.getText().toString())) {
                        return value;
                    }
                }
            }
        }
        throw new AssertionError("no value " + text);
    }
}

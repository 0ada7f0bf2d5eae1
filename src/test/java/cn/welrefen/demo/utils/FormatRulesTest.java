/*
 * Plain JUnit checks of text helpers: turning a SKU key into option names, masking a phone number,
 * writing an address in international and domestic order, and round-tripping unicode escapes.
 * AppConfig's international flag is shared global state, so the switch one test makes is undone
 * after every test.
 */
package cn.welrefen.demo.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import cn.welrefen.demo.AppConfig;
import cn.welrefen.demo.bean.cloud.AddressBean;
import cn.welrefen.demo.bean.cloud.productdetail.VariantsType;
import cn.welrefen.demo.enums.Global;

/** The SKU key, phone masking and address rules that the product, checkout and address screens show; unicode escapes. */
public class FormatRulesTest {

    @After
    public void restore() {
        // Puts the flag back to INTERNATIONAL, the mode the address test expects before it
        // switches.
        AppConfig.INSTANCE.setInternational(Global.INTERNATIONAL);
    }

    @Test
    public void skuKeyNamesTheChosenValueOfEachVariant() {
        VariantsType colour = variant(1, "Colour", value(11, "Red"), value(12, "Blue"));
        VariantsType size = variant(2, "Size", value(21, "S"), value(22, "M"));
        // Each |variant:value| pair picks a name: 1:12 is Colour's Blue and 2:21 is Size's S. Each
        // name is followed by a space, the last one too.
        assertEquals("Blue S ", SkuUtil.INSTANCE.getDefaultOption("|1:12|2:21|", Arrays.asList(colour, size)));
    }

    @Test
    public void phoneNumberIsMaskedInTheMiddle() {
        // The first three and last four digits stay; the four between become stars.
        assertEquals("138****0000", FormatUtil.INSTANCE.hidePhoneNumber("13800000000"));
    }

    @Test
    public void addressFollowsTheSiteOrder() {
        AddressBean.AddressesBean address = new AddressBean.AddressesBean();
        address.setAddress_1("1 Main St");
        address.setCity_name("Springfield");
        address.setZone_name("Ontario");
        address.setCounty_name("East");
        address.setCountry_name("Canada");
        address.setPostcode("12345");
        // International order is street, city, zone and country with commas, then the postcode in
        // parentheses; the county is left out.
        assertEquals("1 Main St, Springfield, Ontario, Canada, (12345)", FormatUtil.INSTANCE.displayAddress(address));
        AppConfig.INSTANCE.setInternational(Global.DOMESTIC);
        // Domestic order is zone, city, county, street and postcode, with no separators and no
        // country.
        assertEquals("OntarioSpringfieldEast1 Main St(12345)", FormatUtil.INSTANCE.displayAddress(address));
    }

    @Test
    public void unicodeEscapesTurnBackIntoTheText() {
        assertEquals("中文 ok", UnicodeUtil.INSTANCE.unicodeToString(UnicodeUtil.INSTANCE.stringToUnicode("中文 ok")));
    }

    private static VariantsType variant(int id, String name, VariantsType.ValuesBean... values) {
        VariantsType type = new VariantsType();
        type.setVariant_id(id);
        type.setName(name);
        type.setValues(Arrays.asList(values));
        return type;
    }

    private static VariantsType.ValuesBean value(int id, String name) {
        VariantsType.ValuesBean value = new VariantsType.ValuesBean();
        value.setVariant_value_id(id);
        value.setName(name);
        return value;
    }
}

/* Part of the stand-in shop server: the endpoints of the app's ServerApi (under v1/) and the OAuth stand-ins. */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer.Account;
import shopserver.ShopServer.Bargain;
import shopserver.ShopServer.CartItem;
import shopserver.ShopServer.Checkout;
import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Group;
import shopserver.ShopServer.Order;
import shopserver.ShopServer.OrderProduct;
import shopserver.ShopServer.Req;

import static shopserver.Json.*;
import static shopserver.ShopServer.bad;

final class Routes {
    private final ShopServer sv;
    private final JsonObject seed;

    private Routes(ShopServer sv) {
        this.sv = sv;
        this.seed = sv.seed;
    }

    static void register(ShopServer sv) {
        Routes x = new Routes(sv);
        // settings and catalogue
        sv.on("GET", "v1/home", x::home);
        sv.on("GET", "v1/settings", r -> o("app_keywords", x.seed.get("app_keywords")));
        sv.on("GET", "v1/settings/base", r -> o("calling_codes", x.seed.get("calling_codes"),
                "default_currency", x.seed.get("default_currency")));
        sv.on("GET", "v1/settings/return_reasons", r -> o("reasons", x.seed.get("return_reasons")));
        sv.on("GET", "v1/currencies", r -> o("currencies", x.seed.get("currencies")));
        sv.on("GET", "v1/regions", x::regions);
        sv.on("GET", "v1/categories", r -> o("categories", x.categories(objs(x.seed, "categories"))));
        sv.on("GET", "v1/products", x::productList);
        sv.on("GET", "v1/products/(\\d+)", x::productDetail);
        sv.on("GET", "v1/products/(\\d+)/reviews", x::reviews);
        sv.on("POST", "v1/products/(\\d+)/reviews", x::addReview);
        sv.on("GET", "v1/products/(\\d+)/customer_reviews", x::customerReviews);
        sv.on("POST", "v1/products/(\\d+)/reminder_restock", x::reminder);
        sv.on("POST", "v1/products/(\\d+)/reminder_price", x::reminder);
        sv.on("POST", "v1/products/(\\d+)/bargain", x::createBargain);
        sv.on("POST", "v1/products/bargain_action", x::helpBargain);
        sv.on("GET", "v1/manufacturers", r -> o("data", arr(x.page(r, x.manufacturers()))));
        sv.on("GET", "v1/sellers/(\\d+)", x::sellerDetail);
        sv.on("GET", "v1/coupons", r -> o("data", arr(x.page(r, x.coupons(objs(x.seed, "coupons"))))));
        sv.on("POST", "v1/coupons/(\\d+)/take", x::takeCoupon);
        sv.on("GET", "v1/quote/subjects", r -> o("subjects", x.seed.get("quote_subjects")));
        sv.on("POST", "v1/quote", x::quote);
        sv.on("POST", "v1/files", x::upload);
        // account
        sv.on("POST", "v1/account/token", r -> o("access_token", sv.session("guest-" + sv.nextId() + "-" + Long.toHexString(System.nanoTime())).token));
        sv.on("POST", "v1/account/login", x::login);
        sv.on("POST", "v1/account/login_sms", x::smsLogin);
        sv.on("POST", "v1/account/register", x::register);
        sv.on("POST", "v1/account/send_sms", x::sendSms);
        sv.on("POST", "v1/account/reset_password", x::resetPassword);
        sv.on("POST", "v1/callbacks/social/(\\w+)", x::socialLogin);
        sv.on("GET", "v1/account/me", r -> x.loginBean(r.user(), r.session.token));
        sv.on("PUT", "v1/account/me", x::changeInfo);
        sv.on("PUT", "v1/account/me/password", x::changePassword);
        sv.on("POST", "v1/account/me/avatar", x::avatar);
        sv.on("GET", "v1/account/me/rewards", r -> o("reward_total", r.user().points(), "rewards", x.newest(r.user().rewards)));
        sv.on("GET", "v1/account/me/coupons", r -> o("coupons", arr(x.coupons(x.myCoupons(r.user())))));
        sv.on("GET", "v1/account/me/order_products", x::orderProducts);
        sv.on("GET", "v1/account/me/bargains", x::myBargains);
        sv.on("GET", "v1/account/me/stripe_cards", r -> o("cards", arr(r.user().cards)));
        sv.on("GET", "v1/account/transaction", x::balance);
        sv.on("GET", "v1/account/checkin", x::checkin);
        sv.on("POST", "v1/account/checkin", x::addCheckin);
        sv.on("GET", "v1/wishlist", x::wishlist);
        sv.on("POST", "v1/wishlist", x::addWish);
        sv.on("DELETE", "v1/wishlist/(\\d+)", x::removeWish);
        // addresses
        sv.on("GET", "v1/addresses", r -> o("addresses", x.addresses(r.user())));
        sv.on("POST", "v1/addresses", r -> x.saveAddress(r, null));
        sv.on("PUT", "v1/addresses/(\\d+)", r -> x.saveAddress(r, x.address(r.user(), r.id(1))));
        sv.on("DELETE", "v1/addresses/(\\d+)", x::deleteAddress);
        sv.on("POST", "v1/addresses/(\\d+)/set_default", x::setDefaultAddress);
        // cart and checkout
        sv.on("GET", "v1/carts", r -> x.cartMulti(x.cart(r)));
        sv.on("POST", "v1/carts", x::addCart);
        sv.on("PUT", "v1/carts/select", r -> x.select(r, true));
        sv.on("PUT", "v1/carts/unselect", r -> x.select(r, false));
        sv.on("POST", "v1/carts/batch_destroy", x::batchDelete);
        sv.on("DELETE", "v1/carts/(\\d+)", x::deleteCart);
        sv.on("PUT", "v1/carts/(\\d+)", x::cartQuantity);
        sv.on("GET", "v1/checkout", r -> x.checkout(r.user(), r));
        sv.on("PUT", "v1/checkout", x::updateCheckout);
        sv.on("POST", "v1/checkout/confirm", x::confirm);
        // orders and payments
        sv.on("GET", "v1/orders", x::orderList);
        sv.on("GET", "v1/orders/(\\d+)", r -> x.orderDetail(sv.myOrder(r, r.id(1))));
        sv.on("GET", "v1/orders/(\\d+)/tracks", r -> o("tracks", x.tracks(sv.myOrder(r, r.id(1)))));
        sv.on("POST", "v1/orders/(\\d+)/pay", x::payOrder);
        sv.on("POST", "v1/orders/(\\d+)/cancel", x::cancelOrder);
        sv.on("POST", "v1/orders/(\\d+)/complete", x::completeOrder);
        sv.on("POST", "v1/orders/(\\d+)/back_transfer_confirm", x::bankTransferConfirm);
        sv.on("POST", "v1/orders/(\\d+)/reorder", x::reorder);
        sv.on("POST", "v1/callbacks/(braintree|stripe|paypal_standard)", x::payCallback);
        sv.on("GET", "v1/recharge", r -> o("payment_methods", arr(x.paymentMethods(list(x.seed, "recharge_methods")))));
        sv.on("POST", "v1/recharge", x::recharge);
        sv.on("GET", "v1/withdraws", x::withdrawList);
        sv.on("POST", "v1/withdraws", x::withdraw);
        sv.on("GET", "v1/order_returns", x::returnList);
        sv.on("POST", "v1/order_returns", x::createReturn);
        sv.on("GET", "v1/order_returns/(\\d+)", r -> x.myReturn(r, r.id(1)));
        // referrer (distribution)
        sv.on("GET", "v1/referrer/account", x::referrerAccount);
        sv.on("GET", "v1/referrer/profit", x::referrerProfit);
        sv.on("GET", "v1/referrer/member", r -> x.members(r, false));
        sv.on("GET", "v1/referrer/team", r -> x.members(r, true));
        sv.on("GET", "v1/referrer/articles", r -> o("data", x.seed.getAsJsonObject("referrer").get("articles")));
        sv.on("GET", "v1/referrer/orders", x::referrerOrders);
        sv.on("GET", "v1/referrer/messages", x::conversation);
        sv.on("GET", "v1/referrer/received_messages", x::receivedMessages);
        sv.on("POST", "v1/referrer/messages", x::sendMessage);
        sv.on("GET", "v1/referrer/top_ten_hero", x::heroes);
        // social sign-in services
        sv.on("GET", "qq/oauth2.0/me", r -> o("client_id", "stand-in", "openid", "qq-openid-" + x.need(r, "access_token"),
                "unionid", "qq-union-" + x.need(r, "access_token")));
        // WeChat's sns/oauth2/access_token also needs appid, secret and grant_type, and takes each
        // code only once. This route checks only that code is present and ignores the other
        // parameters. It derives every returned value from the code, so repeating a code gives the
        // same token and openid again.
        sv.on("GET", "wechat/sns/oauth2/access_token", r -> o("access_token", "wx-token-" + x.need(r, "code"),
                "expires_in", 7200, "refresh_token", "wx-refresh-" + r.str("code"), "openid", "wx-openid-" + r.str("code"),
                "scope", "snsapi_userinfo", "unionid", "wx-union-" + r.str("code")));
        // WeChat's sns/userinfo rejects a call without a valid access_token for that openid; this
        // route never reads access_token and answers any non-empty openid. The unionid is the
        // openid with "openid" replaced by "union", so wx-openid-abc gives wx-union-abc, the same
        // unionid the access_token route gave for code abc.
        sv.on("GET", "wechat/sns/userinfo", r -> o("openid", x.need(r, "openid"), "nickname", "WeChat User", "sex", 0,
                "headimgurl", sv.img("wechat_avatar"), "unionid", x.need(r, "openid").replace("openid", "union")));
        // Weibo's users/show.json takes either uid or screen_name and checks the token. This route
        // needs uid, so a request that names only a screen_name fails, and access_token only has
        // to be non-empty. The id comes back as the uid string the caller sent.
        sv.on("GET", "weibo/2/users/show.json", r -> {
            x.need(r, "access_token");
            return o("id", x.need(r, "uid"), "screen_name", "Weibo User", "avatar_large", sv.img("weibo_avatar"));
        });
        // The Graph API's /me checks the access token and, without a fields parameter, returns
        // only id and name. This route accepts any non-empty token, ignores fields and always adds
        // first_name, last_name and an empty link, with an id built from the token.
        sv.on("GET", "facebook/v[\\d.]+/me", r -> o("id", "fb-" + x.need(r, "access_token"), "name", "Facebook User",
                "first_name", "Facebook", "last_name", "User", "link", ""));
    }

    String need(Req r, String key) {
        if (r.str(key).isEmpty()) throw bad(key + " is required");
        return r.str(key);
    }

    static JsonObject msg(String message) { return o("message", message); }

    static JsonObject withMessage(JsonObject bean, String message) {
        bean.addProperty("message", message);
        return bean;
    }

    <T> List<T> page(Req r, List<T> all) {
        int per = r.i("per_page", 10), page = Math.max(1, r.i("page", 1));
        if (per <= 0) per = 10;
        int from = Math.min(all.size(), (page - 1) * per);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    JsonArray newest(List<JsonObject> l) {
        List<JsonObject> c = new ArrayList<>(l);
        Collections.reverse(c);
        return arr(c);
    }

    // ------------------------------------------------------------------ catalogue

    Object home(Req r) {
        JsonObject h = seed.getAsJsonObject("home").deepCopy();
        for (JsonObject b : objs(h, "banners")) b.addProperty("image", sv.img(s(b, "image")));
        for (JsonObject sec : objs(h, "sections")) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : list(sec, "product_ids")) items.add(item(sv.product(id.getAsInt())));
            sec.remove("product_ids");
            sec.add("products", arr(items));
        }
        h.add("categories", categories(objs(seed, "categories")));
        return h;
    }

    JsonArray categories(List<JsonObject> cats) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cats)
            out.add(o("category_id", n(c, "category_id"), "name", s(c, "name"), "image", sv.img(s(c, "image")),
                    "children", categories(objs(c, "children"))));
        return arr(out);
    }

    String categoryName(int id) {
        for (JsonObject c : objs(seed, "categories")) {
            if (n(c, "category_id") == id) return s(c, "name");
            for (JsonObject ch : objs(c, "children")) if (n(ch, "category_id") == id) return s(ch, "name");
        }
        return "";
    }

    int parentCategory(int id) {
        for (JsonObject c : objs(seed, "categories"))
            for (JsonObject ch : objs(c, "children")) if (n(ch, "category_id") == id) return n(c, "category_id");
        return 0;
    }

    Object regions(Req r) {
        List<JsonObject> countries = new ArrayList<>();
        for (JsonObject c : objs(seed, "regions")) {
            List<JsonObject> zones = new ArrayList<>();
            for (JsonObject z : objs(c, "zones")) {
                List<JsonObject> cities = new ArrayList<>();
                for (JsonObject ci : objs(z, "cities")) {
                    List<JsonObject> counties = new ArrayList<>();
                    for (JsonObject co : objs(ci, "counties"))
                        counties.add(o("county_id", n(co, "county_id"), "city_id", n(ci, "city_id"), "name", s(co, "name")));
                    cities.add(o("city_id", n(ci, "city_id"), "zone_id", n(z, "zone_id"), "name", s(ci, "name"), "items", arr(counties)));
                }
                zones.add(o("zone_id", n(z, "zone_id"), "country_id", n(c, "country_id"), "name", s(z, "name"), "items", arr(cities)));
            }
            countries.add(o("country_id", n(c, "country_id"), "name", s(c, "name"), "items", arr(zones)));
        }
        if (r.i("multi_country", 0) != 1) countries = countries.subList(0, 1);
        return o("countries", arr(countries));
    }

    /** Names of country, zone, city, county */
    String[] regionNames(int countryId, int zoneId, int cityId, int countyId) {
        String[] names = {"", "", "", ""};
        for (JsonObject c : objs(seed, "regions")) {
            if (n(c, "country_id") != countryId) continue;
            names[0] = s(c, "name");
            for (JsonObject z : objs(c, "zones")) {
                if (n(z, "zone_id") != zoneId) continue;
                names[1] = s(z, "name");
                for (JsonObject ci : objs(z, "cities")) {
                    if (n(ci, "city_id") != cityId) continue;
                    names[2] = s(ci, "name");
                    for (JsonObject co : objs(ci, "counties")) if (n(co, "county_id") == countyId) names[3] = s(co, "name");
                }
            }
        }
        return names;
    }

    JsonObject flashSale(JsonObject p) {
        JsonObject f = obj(p, "flash_sale");
        return f != null && dbl(f, "end") > System.currentTimeMillis() ? f : null;
    }

    double sellingPrice(JsonObject p) { return flashSale(p) != null ? dbl(flashSale(p), "price") : dbl(p, "price"); }

    double rating(int productId) {
        double sum = 0;
        int count = 0;
        for (JsonObject rv : sv.reviews) if (n(rv, "product_id") == productId) {
            sum += n(rv, "rating");
            count++;
        }
        return count == 0 ? 0 : sum / count;
    }

    JsonObject sellerSummary(int sellerId) {
        JsonObject s = sv.seller(sellerId);
        return s == null ? null : o("seller_id", sellerId, "store_name", s(s, "store_name"), "avatar", sv.img(s(s, "avatar")));
    }

    /** A product as list item */
    JsonObject item(JsonObject p) {
        double price = sellingPrice(p), origin = dbl(p, "price");
        String flag = flashSale(p) != null ? "flash" : p.has("bargain") ? "bargain" : p.has("group_buying") ? "group_buying" : null;
        double rate = dbl(seed.getAsJsonObject("referrer"), "commission_rate");
        List<String> profits = new ArrayList<>();
        profits.add(sv.money(price * rate));
        return o("product_id", n(p, "product_id"), "name", s(p, "name"), "image", sv.img(s(p, "image")),
                "summary", s(p, "summary"), "price", sv.amount(price), "price_format", sv.money(price),
                "origin_price", sv.amount(origin), "origin_price_format", sv.money(origin),
                "seller", sellerSummary(n(p, "seller_id")), "flag", flag, "profits", profits,
                "quantity", n(p, "quantity"));
    }

    Set<String> split(String s) {
        Set<String> set = new LinkedHashSet<>();
        for (String part : s.split("\\|")) if (!part.trim().isEmpty()) set.add(part.trim());
        return set;
    }

    JsonObject variantGroup(JsonObject p) { return obj(seed.getAsJsonObject("variant_groups"), s(p, "variant_group")); }

    /** variant_id -> variant_value_id of this product, from its SKU key "|1:11|2:21|" */
    Map<Integer, Integer> variantValues(JsonObject p) {
        Map<Integer, Integer> values = new LinkedHashMap<>();
        for (JsonObject sku : objs(variantGroup(p), "skus"))
            if (n(sku, "product_id") == n(p, "product_id"))
                for (String kv : split(s(sku, "key"))) {
                    String[] pair = kv.split(":");
                    values.put(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
                }
        return values;
    }

    boolean anyOf(Set<String> wanted, Set<String> have) {
        for (String w : wanted) if (have.contains(w)) return true;
        return false;
    }

    Object productList(Req r) {
        int cat = r.i("category_id", 0), seller = r.i("seller_id", 0), md = r.i("marketing_discount_id", 0);
        String keyword = r.str("keyword").toLowerCase();
        List<JsonObject> base = new ArrayList<>();
        for (JsonObject p : sv.products.values()) {
            if (bool(p, "hidden")) continue;
            if (cat != 0 && n(p, "category_id") != cat && parentCategory(n(p, "category_id")) != cat) continue;
            if (!keyword.isEmpty() && !(s(p, "name") + " " + s(p, "summary")).toLowerCase().contains(keyword)) continue;
            if (seller != 0 && n(p, "seller_id") != seller) continue;
            if (md != 0 && n(p, "marketing_discount_id") != md) continue;
            base.add(p);
        }
        Set<String> manufacturers = split(r.str("manufacturer")), attributes = split(r.str("attribute")),
                options = split(r.str("option")), variants = split(r.str("variant"));
        double min = r.d("min_price", -1), max = r.d("max_price", -1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : base) {
            double price = sellingPrice(p);
            if (min >= 0 && price < min || max >= 0 && price > max) continue;
            if (!r.str("stock_status").isEmpty() && n(p, "quantity") <= 0) continue;
            if (!manufacturers.isEmpty() && !manufacturers.contains(s(p, "manufacturer_id"))) continue;
            Set<String> attr = new LinkedHashSet<>(), opt = new LinkedHashSet<>(), var = new LinkedHashSet<>();
            for (JsonObject a : objs(p, "attributes")) attr.add(n(a, "attribute_id") + ":" + s(a, "text"));
            for (JsonObject o : objs(p, "options")) for (JsonObject v : objs(o, "values")) opt.add(s(v, "option_value_id"));
            for (Integer v : variantValues(p).values()) var.add(String.valueOf(v));
            if (!attributes.isEmpty() && !anyOf(attributes, attr) || !options.isEmpty() && !anyOf(options, opt)
                    || !variants.isEmpty() && !anyOf(variants, var)) continue;
            found.add(p);
        }
        String sort = r.str("sort");
        found.sort((a, b) -> {
            switch (sort) {
                case "price": return Double.compare(sellingPrice(a), sellingPrice(b));
                case "sales": return Integer.compare(n(a, "sales"), n(b, "sales"));
                case "rating": return Double.compare(rating(n(a, "product_id")), rating(n(b, "product_id")));
                case "viewed": return Integer.compare(n(a, "viewed"), n(b, "viewed"));
                default: return Integer.compare(n(a, "sort_order"), n(b, "sort_order"));
            }
        });
        if (r.str("order").equalsIgnoreCase("desc")) Collections.reverse(found);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : page(r, found)) items.add(item(p));
        return o("category_name", cat == 0 ? "" : categoryName(cat), "data", arr(items), "filters", filters(base));
    }

    JsonObject filters(List<JsonObject> products) {
        Map<Integer, JsonObject> attributes = new LinkedHashMap<>(), options = new LinkedHashMap<>(), variants = new LinkedHashMap<>();
        Map<Integer, JsonObject> manufacturers = new LinkedHashMap<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : products) {
            for (JsonObject a : objs(p, "attributes")) {
                JsonObject f = attributes.get(n(a, "attribute_id"));
                if (f == null) attributes.put(n(a, "attribute_id"), f = o("attribute_id", n(a, "attribute_id"),
                        "name", s(a, "name"), "values", new JsonArray()));
                if (seen.add("a" + n(a, "attribute_id") + ":" + s(a, "text")))
                    f.getAsJsonArray("values").add(o("attribute_id", n(a, "attribute_id"), "text", s(a, "text")));
            }
            for (JsonObject m : manufacturers())
                if (n(m, "manufacturer_id") == n(p, "manufacturer_id"))
                    manufacturers.put(n(m, "manufacturer_id"), o("manufacturer_id", n(m, "manufacturer_id"), "name", s(m, "name")));
            for (JsonObject op : objs(p, "options")) {
                JsonObject f = options.get(n(op, "option_id"));
                if (f == null) options.put(n(op, "option_id"), f = o("option_id", n(op, "option_id"),
                        "name", s(op, "name"), "values", new JsonArray()));
                for (JsonObject v : objs(op, "values"))
                    if (seen.add("o" + n(v, "option_value_id")))
                        f.getAsJsonArray("values").add(o("option_value_id", n(v, "option_value_id"), "option_value_name", s(v, "name")));
            }
            Map<Integer, Integer> mine = variantValues(p);
            for (JsonObject v : objs(variantGroup(p), "variants")) {
                JsonObject f = variants.get(n(v, "variant_id"));
                if (f == null) variants.put(n(v, "variant_id"), f = o("variant_id", n(v, "variant_id"),
                        "name", s(v, "name"), "values", new JsonArray()));
                for (JsonObject val : objs(v, "values"))
                    if (Objects.equals(mine.get(n(v, "variant_id")), n(val, "variant_value_id")) && seen.add("v" + n(val, "variant_value_id")))
                        f.getAsJsonArray("values").add(o("variant_value_id", n(val, "variant_value_id"), "variant_value_name", s(val, "name")));
            }
        }
        return o("attributes", arr(attributes.values()), "manufacturers", arr(manufacturers.values()),
                "options", arr(options.values()), "variants", arr(variants.values()));
    }

    List<JsonObject> manufacturers() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : objs(seed, "manufacturers"))
            l.add(o("manufacturer_id", n(m, "manufacturer_id"), "name", s(m, "name"), "image", sv.img(s(m, "image"))));
        return l;
    }

    Object productDetail(Req r) {
        JsonObject p = sv.product(r.id(1));
        int id = n(p, "product_id");
        p.addProperty("viewed", n(p, "viewed") + 1);
        Account viewer = r.session.acc;
        JsonObject d = item(p);
        double price = sellingPrice(p);
        List<JsonObject> images = new ArrayList<>(), discounts = new ArrayList<>(), suites = new ArrayList<>(),
                options = new ArrayList<>(), latest = new ArrayList<>(), related = new ArrayList<>();
        for (JsonElement e : list(p, "images")) images.add(o("image", sv.img(e.getAsString())));
        for (JsonObject ds : objs(p, "discounts"))
            discounts.add(o("quantity", n(ds, "quantity"), "price", sv.amount(dbl(ds, "price")), "price_format", sv.money(dbl(ds, "price"))));
        for (JsonElement e : list(p, "suites")) {
            JsonObject suite = sv.product(e.getAsInt());
            List<JsonObject> children = new ArrayList<>();
            for (JsonElement c : list(suite, "suite_children")) {
                JsonObject ch = sv.product(c.getAsInt());
                children.add(o("product_id", n(ch, "product_id"), "name", s(ch, "name"), "image", sv.img(s(ch, "image")),
                        "price", sv.money(sellingPrice(ch)), "count", 1));
            }
            suites.add(o("product_id", n(suite, "product_id"), "name", s(suite, "name"), "image", sv.img(s(suite, "image")),
                    "price", sv.money(sellingPrice(suite)), "children", arr(children)));
        }
        for (JsonObject op : objs(p, "options")) {
            List<JsonObject> values = new ArrayList<>();
            for (JsonObject v : objs(op, "values"))
                values.add(o("product_option_value_id", n(v, "product_option_value_id"), "product_option_id", n(op, "product_option_id"),
                        "option_value_id", n(v, "option_value_id"),
                        "option_value_name", s(v, "name") + (dbl(v, "price") > 0 ? " (+" + sv.money(dbl(v, "price")) + ")" : ""),
                        "price_format", sv.money(dbl(v, "price"))));
            options.add(o("product_option_id", n(op, "product_option_id"), "option_id", n(op, "option_id"), "name", s(op, "name"),
                    "type", s(op, "type"), "required", bool(op, "required"), "option_values", arr(values)));
        }
        for (JsonObject rv : sv.reviews) if (n(rv, "product_id") == id) latest.add(review(rv));
        Collections.reverse(latest);
        for (JsonObject other : sv.products.values())
            if (n(other, "product_id") != id && !bool(other, "hidden") && related.size() < 4
                    && parentCategory(n(other, "category_id")) == parentCategory(n(p, "category_id")))
                related.add(item(other));
        JsonObject group = variantGroup(p);
        StringBuilder keys = new StringBuilder();
        for (Map.Entry<Integer, Integer> e : variantValues(p).entrySet())
            keys.append(keys.length() == 0 ? "|" : "").append(e.getKey()).append(':').append(e.getValue()).append('|');
        JsonObject flash = flashSale(p);
        String manufacturer = "";
        for (JsonObject m : manufacturers()) if (n(m, "manufacturer_id") == n(p, "manufacturer_id")) manufacturer = s(m, "name");
        List<JsonObject> md = new ArrayList<>();
        for (JsonObject m : objs(seed, "marketing_discounts"))
            if (n(m, "id") == n(p, "marketing_discount_id")) md.add(o("id", n(m, "id"), "value", s(m, "name")));
        d.add("images", arr(images));
        d.addProperty("tax_price_format", sv.money(price));
        d.addProperty("points", n(p, "points"));
        d.addProperty("product_reward", n(p, "reward"));
        d.addProperty("quantity", String.valueOf(n(p, "quantity")));
        d.addProperty("minimum", Math.max(1, n(p, "minimum")));
        d.addProperty("sales", n(p, "sales"));
        d.addProperty("viewed", n(p, "viewed"));
        d.addProperty("video", p.has("video") ? sv.root() + "video/" + s(p, "video") : "");
        d.addProperty("tracking_url", sv.root() + "product/" + id);
        d.addProperty("manufacturer_id", n(p, "manufacturer_id"));
        d.addProperty("manufacturer_name", manufacturer);
        d.addProperty("added_wishlist", viewer != null && viewer.wishlist.contains(id));
        d.add("flash_sale", flash == null ? null : o("begin", true, "price", sv.amount(dbl(flash, "price")),
                "price_format", sv.money(dbl(flash, "price")),
                "second", Math.max(0, (long) (dbl(flash, "end") - System.currentTimeMillis()) / 1000)));
        d.add("group_buying", groupBuying(p, r.i("group_buying", 0)));
        d.add("bargainBean", bargainOf(p, r.i("bargain_id", 0), viewer));
        d.add("discounts", arr(discounts));
        d.add("marketing_discounts", arr(md));
        d.add("gifts", list(p, "gifts"));
        d.add("suites", arr(suites));
        d.add("options", arr(options));
        d.add("variant_data", o("keys", keys.toString(), "variants", list(group, "variants"), "skus", list(group, "skus")));
        d.add("reviews", arr(latest.subList(0, Math.min(3, latest.size()))));
        d.add("relateds", arr(related));
        return d;
    }

    // ------------------------------------------------------------------ group buying, bargains

    long secondsLeft(long start, double hours) {
        return Math.max(0, (start + (long) (hours * 3600_000L) - System.currentTimeMillis()) / 1000);
    }

    Group group(int id) {
        for (Group g : sv.groups) if (g.id == id) return g;
        return null;
    }

    JsonObject groupBuying(JsonObject p, int groupId) {
        JsonObject cfg = obj(p, "group_buying");
        if (cfg == null) return null;
        Group g = group(groupId);
        List<JsonObject> members = new ArrayList<>();
        if (g != null && g.productId == n(p, "product_id"))
            for (Account m : g.members) members.add(o("avatar", sv.img(m.avatar), "firstname", m.firstname, "lastname", m.lastname));
        return o("price", sv.money(dbl(cfg, "price")), "quantity", n(cfg, "quantity"),
                "time_left", g == null ? (long) (dbl(cfg, "hours") * 3600) : secondsLeft(g.start, dbl(cfg, "hours")),
                "members", g == null ? null : arr(members));
    }

    Bargain bargain(int id) {
        for (Bargain b : sv.bargains) if (b.id == id) return b;
        throw new Fail(404, "Bargain not found");
    }

    double bargainRange(JsonObject p) { return dbl(p, "price") - dbl(obj(p, "bargain"), "floor_price"); }

    JsonObject bargainJson(Bargain b, Account viewer) {
        JsonObject p = sv.product(b.productId), cfg = obj(p, "bargain");
        double range = bargainRange(p), cut = Math.min(b.cut, range), price = dbl(p, "price") - cut;
        double percent = range <= 0 ? 1 : cut / range;
        long seconds = secondsLeft(b.start, dbl(cfg, "hours"));
        boolean complete = cut >= range - 0.005;
        List<JsonObject> details = new ArrayList<>();
        for (JsonObject dt : b.details)
            details.add(o("avatar", sv.img(s(dt, "avatar")), "customer", s(dt, "customer"), "date_added", s(dt, "date_added"),
                    "price", sv.money(dbl(dt, "cut"))));
        return o("bargain_id", b.id, "order_id", b.orderId, "product_id", b.productId, "name", s(p, "name"),
                "image", sv.img(s(p, "image")), "price", sv.money(price), "price_format", sv.money(price),
                "total", sv.money(cut), "residue", sv.money(range - cut), "percent", Math.round(percent * 100) + "%",
                "percent_number", percent, "seconds", seconds, "bargain_link", sv.root() + "bargain/" + b.id,
                "details", arr(details), "bargain_self", viewer == b.owner, "complete", complete,
                "expire", seconds == 0 && !complete, "is_actioned", viewer != null && b.helpers.contains(viewer.id),
                "is_bargain_product", true);
    }

    JsonObject bargainOf(JsonObject p, int bargainId, Account viewer) {
        if (!p.has("bargain")) return null;
        for (Bargain b : sv.bargains)
            if (b.productId == n(p, "product_id") && (b.id == bargainId || bargainId == 0 && b.owner == viewer && b.orderId == 0))
                return bargainJson(b, viewer);
        double floor = dbl(obj(p, "bargain"), "floor_price");
        return o("bargain_id", 0, "order_id", 0, "product_id", n(p, "product_id"), "price", sv.money(floor),
                "price_format", sv.money(floor), "details", new JsonArray(), "is_bargain_product", true);
    }

    void cut(Bargain b, Account who, double amount) {
        b.cut = Math.round((b.cut + amount) * 100) / 100.0;
        b.details.add(o("avatar", who.avatar, "customer", who.name(), "date_added", ShopServer.now(), "cut", amount));
    }

    Object createBargain(Req r) {
        Account a = r.user();
        JsonObject p = sv.product(r.id(1));
        if (!p.has("bargain")) throw bad("This product has no bargain");
        for (Bargain b : sv.bargains)
            if (b.productId == n(p, "product_id") && b.owner == a && b.orderId == 0
                    && secondsLeft(b.start, dbl(obj(p, "bargain"), "hours")) > 0)
                return o("bargain", bargainJson(b, a), "message", "You already have a bargain for this product");
        Bargain b = new Bargain();
        b.id = sv.nextId();
        b.productId = n(p, "product_id");
        b.owner = a;
        b.start = System.currentTimeMillis();
        cut(b, a, Math.round(bargainRange(p) * 30) / 100.0);
        sv.bargains.add(b);
        return o("bargain", bargainJson(b, a), "message", "Bargain started");
    }

    Object helpBargain(Req r) {
        Account a = r.user();
        Bargain b = bargain(r.i("bargain_id", 0));
        JsonObject p = sv.product(b.productId);
        if (b.productId != r.i("product_id", 0)) throw bad("Bargain does not belong to this product");
        if (b.owner == a) throw bad("You cannot help your own bargain");
        if (b.helpers.contains(a.id)) throw bad("You have already helped this bargain");
        double range = bargainRange(p);
        if (b.cut >= range - 0.005 || b.orderId != 0 || secondsLeft(b.start, dbl(obj(p, "bargain"), "hours")) == 0)
            throw bad("This bargain has ended");
        double amount = Math.min(range - b.cut, Math.round(range * 70 / n(obj(p, "bargain"), "helpers")) / 100.0);
        b.helpers.add(a.id);
        cut(b, a, amount);
        return o("bargain", bargainJson(b, a), "message", "You cut " + sv.money(amount) + " off the price");
    }

    Object myBargains(Req r) {
        Account a = r.user();
        List<JsonObject> l = new ArrayList<>();
        for (Bargain b : sv.bargains) if (b.owner == a) l.add(bargainJson(b, a));
        return o("bargains", newest(l));
    }

    // ------------------------------------------------------------------ reviews, reminders, quotes, uploads

    JsonObject review(JsonObject rv) {
        List<JsonObject> images = new ArrayList<>();
        for (JsonElement e : list(rv, "images")) {
            String url = sv.img(e.getAsString());
            images.add(o("src", url, "thumb", url, "is_video", url.endsWith(".mp4")));
        }
        return o("review_id", n(rv, "review_id"), "product_id", n(rv, "product_id"), "order_product_id", n(rv, "order_product_id"),
                "author", s(rv, "author"), "customer_avatar", sv.img(s(rv, "customer_avatar")), "text", s(rv, "text"),
                "rating", n(rv, "rating"), "date_added", s(rv, "date_added"), "images", arr(images));
    }

    Object reviews(Req r) {
        int id = sv.product(r.id(1)).get("product_id").getAsInt();
        String level = r.str("filter_rating_level");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rv : sv.reviews) {
            int rating = n(rv, "rating");
            if (n(rv, "product_id") != id) continue;
            if (level.equals("good") && rating < 4 || level.equals("fair") && rating != 3 || level.equals("poor") && rating > 2) continue;
            if (r.str("filter_has_image").equals("1") && list(rv, "images").size() == 0) continue;
            l.add(review(rv));
        }
        Collections.reverse(l);
        return o("data", arr(page(r, l)));
    }

    Object customerReviews(Req r) {
        Account a = r.user();
        int opId = r.i("order_product_id", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rv : sv.reviews)
            if (n(rv, "product_id") == r.id(1) && n(rv, "customer_id") == a.id && (opId == 0 || n(rv, "order_product_id") == opId))
                l.add(review(rv));
        return o("data", arr(page(r, l)));
    }

    OrderProduct myOrderProduct(Account a, int orderProductId) {
        for (Order o : sv.orders) if (o.acc == a) for (OrderProduct op : o.products) if (op.id == orderProductId) return op;
        throw new Fail(404, "Ordered product not found");
    }

    Object addReview(Req r) {
        Account a = r.user();
        OrderProduct op = myOrderProduct(a, r.i("order_product_id", 0));
        if (op.productId != r.id(1)) throw bad("This order line is another product");
        if (!op.order.status.equals("completed")) throw bad("Only completed orders can be reviewed");
        if (op.reviewed) throw bad("You have already reviewed this product");
        int rating = r.i("rating", 0);
        if (rating < 1 || rating > 5) throw bad("Please give a rating from 1 to 5");
        if (r.str("text").isEmpty()) throw bad("Please write your review");
        List<String> images = new ArrayList<>();
        for (String code : r.all("images[]")) {
            if (!sv.files.containsKey(code)) throw bad("Unknown upload: " + code);
            images.add(sv.root() + "files/" + code);
        }
        op.reviewed = true;
        sv.reviews.add(o("review_id", sv.nextId(), "product_id", op.productId, "order_product_id", op.id, "customer_id", a.id,
                "author", a.name(), "customer_avatar", a.avatar, "text", r.str("text"), "rating", rating,
                "date_added", ShopServer.now(), "images", arr(images)));
        return msg("Thank you for your review");
    }

    Object reminder(Req r) {
        r.user();
        JsonObject p = sv.product(r.id(1));
        if (r.str("telephone").isEmpty() && r.str("email").isEmpty()) throw bad("Please enter a telephone or an e-mail");
        boolean price = r.m.group(0).endsWith("price");
        if (price && (r.d("target_price", 0) <= 0 || r.d("target_price", 0) >= sellingPrice(p)))
            throw bad("Target price must be below the current price " + sv.money(sellingPrice(p)));
        return msg(price ? "We will tell you when the price drops" : "We will tell you when it is back in stock");
    }

    Object quote(Req r) {
        r.user();
        if (r.str("subject").isEmpty()) throw bad("Please choose a subject");
        if (r.str("name").isEmpty()) throw bad("Please enter your name");
        if (!r.str("email").contains("@")) throw bad("E-mail address is not valid");
        if (r.str("message").isEmpty()) throw bad("Please enter a message");
        return msg("Your request has been sent");
    }

    Object upload(Req r) {
        r.user();
        byte[] data = r.files.get("file");
        if (data == null) throw bad("No file uploaded");
        String filename = r.str("file:filename");
        String code = "upload-" + sv.nextId() + (filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "");
        sv.files.put(code, data);
        return o("url", sv.root() + "files/" + code, "code", code, "path", "upload/" + code);
    }

    // ------------------------------------------------------------------ accounts

    JsonObject loginBean(Account a, String token) {
        int unpaid = 0, paid = 0, shipped = 0;
        for (Order o : sv.orders) if (o.acc == a && o.recharge == 0) {
            if (o.status.equals("unpaid")) unpaid++;
            if (o.status.equals("paid")) paid++;
            if (o.status.equals("shipped")) shipped++;
        }
        return o("customer_id", a.id, "firstname", a.firstname, "lastname", a.lastname, "email", a.email,
                "telephone", a.telephone, "calling_code", a.callingCode, "avatar", sv.img(a.avatar), "social_avatar", a.socialAvatar,
                "newsletter", a.newsletter, "access_token", token, "unpaid_orders", unpaid, "paid_orders", paid,
                "shipped_orders", shipped, "unreviewed_order_products", reviewable(a, false).size(),
                "cart_number", cartCount(a.cart), "referrer_id", a.referrerId,
                "numbers", o("balance", sv.money(a.balance), "reward", String.valueOf(a.points()),
                        "coupon", String.valueOf(myCoupons(a).size()), "wishlist", String.valueOf(a.wishlist.size())));
    }

    void bindSocial(Account a, Req r) {
        if (!r.str("social_provider").isEmpty() && !r.str("social_uid").isEmpty())
            a.social.put(r.str("social_provider"), r.str("social_uid"));
    }

    JsonObject signIn(Req r, Account a) {
        ShopServer.Session s = sv.newSession(a);
        for (CartItem c : r.session.cart) a.cart.add(c);
        r.session.cart.clear();
        return loginBean(a, s.token);
    }

    Account newAccount(Req r, String email, String telephone, String password) {
        Account a = sv.new Account(o("customer_id", sv.nextId(), "firstname", r.str("firstname"), "lastname", r.str("lastname"),
                "email", email, "telephone", telephone, "calling_code", r.str("calling_code"), "password", password,
                "referrer_id", r.i("referrer_id", 0)));
        a.dateAdded = ShopServer.now();
        sv.accounts.add(a);
        return a;
    }

    Object login(Req r) {
        Account a = sv.findAccount(r.str("account"));
        if (a == null || !a.password.equals(r.str("password"))) throw bad("Account or password is wrong");
        bindSocial(a, r);
        return withMessage(signIn(r, a), "You have signed in");
    }

    Object smsLogin(Req r) {
        String telephone = need(r, "telephone");
        sv.checkSms(telephone, r.str("sms_code"));
        Account a = sv.findAccount(telephone);
        if (a == null) a = newAccount(r, "", telephone, "sms-" + sv.nextId());
        return signIn(r, a);
    }

    Object register(Req r) {
        String type = r.str("type"), account = r.str("account"), password = r.str("password");
        boolean email = type.equals("email");
        if (account.isEmpty()) throw bad(email ? "Please enter your e-mail" : "Please enter your telephone");
        if (sv.findAccount(account) != null) throw bad("This account is already registered");
        if (email && !account.contains("@")) throw bad("E-mail address is not valid");
        if (!email) sv.checkSms(account, r.str("sms_code"));
        if (password.length() < 4 || password.length() > 20) throw bad("Password must be 4 to 20 characters");
        if (!password.equals(r.str("confirm_password"))) throw bad("Passwords do not match");
        Account a = newAccount(r, email ? account : "", email ? "" : account, password);
        a.newsletter = r.str("newsletter").equals("true") || r.str("newsletter").equals("1") ? 1 : 0;
        bindSocial(a, r);
        return withMessage(signIn(r, a), "Your account has been created");
    }

    Object sendSms(Req r) {
        sv.sms(need(r, "telephone"));
        return msg("Verification code sent");
    }

    Object resetPassword(Req r) {
        Account a = sv.findAccount(r.str("account"));
        if (a == null) throw bad("No account with this " + (r.str("type").equals("email") ? "e-mail" : "telephone"));
        if (!r.str("type").equals("email")) sv.checkSms(r.str("account"), r.str("sms_code"));
        a.password = "pw" + (100000 + sv.nextId() * 31 % 900000);
        sv.send(r.str("account"), "Your new password is " + a.password);
        return msg("A new password has been sent to " + r.str("account"));
    }

    Object socialLogin(Req r) {
        String provider = r.m.group(1), uid = need(r, "uid");
        for (Account a : sv.accounts) if (uid.equals(a.social.get(provider))) {
            a.socialAvatar = r.str("avatar");
            return signIn(r, a);
        }
        throw new Fail(401, "This " + provider + " account is not bound yet");
    }

    Object changeInfo(Req r) {
        Account a = r.user();
        String email = r.str("email"), telephone = r.str("telephone");
        if (!email.isEmpty() && !email.contains("@")) throw bad("E-mail address is not valid");
        Account other = sv.findAccount(email.isEmpty() ? telephone : email);
        if (other == null && !email.isEmpty()) other = sv.findAccount(telephone);
        if (other != null && other != a) throw bad("This e-mail or telephone is used by another account");
        if (r.s("firstname") != null) a.firstname = r.str("firstname");
        if (r.s("lastname") != null) a.lastname = r.str("lastname");
        if (r.s("email") != null) a.email = email;
        if (r.s("telephone") != null) a.telephone = telephone;
        if (r.s("calling_code") != null) a.callingCode = r.str("calling_code");
        a.newsletter = r.i("newsletter", a.newsletter);
        return withMessage(loginBean(a, r.session.token), "Your account has been updated");
    }

    Object changePassword(Req r) {
        Account a = r.user();
        if (!a.password.equals(r.str("old_password"))) throw bad("Old password is wrong");
        String password = r.str("password");
        if (password.length() < 4 || password.length() > 20) throw bad("Password must be 4 to 20 characters");
        if (!password.equals(r.str("confirm_password"))) throw bad("Passwords do not match");
        a.password = password;
        return withMessage(loginBean(a, r.session.token), "Your password has been changed");
    }

    Object avatar(Req r) {
        Account a = r.user();
        byte[] data = r.files.get("avatar");
        if (data == null) throw bad("No image uploaded");
        String code = "avatar-" + a.id + "-" + sv.nextId() + ".png";
        sv.files.put(code, data);
        a.avatar = sv.root() + "files/" + code;
        return withMessage(loginBean(a, r.session.token), "Your avatar has been updated");
    }

    Object balance(Req r) {
        Account a = r.user();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : a.transactions)
            l.add(o("amount", sv.money(dbl(t, "amount")), "description", s(t, "description"), "date_added", s(t, "date_added")));
        return o("balance", sv.money(a.balance), "transactions", newest(l));
    }

    void transaction(Account a, double amount, String description) {
        a.balance += amount;
        a.transactions.add(o("amount", amount, "description", description, "date_added", ShopServer.now()));
    }

    void reward(Account a, int points, String description) {
        a.rewards.add(o("points", points, "description", description, "date_added", ShopServer.now()));
    }

    Object checkin(Req r) {
        Account a = r.user();
        int days = 0;
        while (a.checkins.contains(ShopServer.daysAgo(days + (a.checkins.contains(ShopServer.today()) ? 0 : 1)).substring(0, 10))) days++;
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject rw : a.rewards) if (s(rw, "description").equals("Daily check-in")) points.add(rw);
        return o("can_checkin", !a.checkins.contains(ShopServer.today()), "rewards", String.valueOf(a.points()),
                "count", days, "points", newest(points));
    }

    Object addCheckin(Req r) {
        Account a = r.user();
        if (a.checkins.contains(ShopServer.today())) throw bad("You have already checked in today");
        a.checkins.add(ShopServer.today());
        int points = n(seed, "checkin_points");
        reward(a, points, "Daily check-in");
        return msg("Checked in: +" + points + " points");
    }

    Object wishlist(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : r.user().wishlist) l.add(item(sv.product(id)));
        return o("data", arr(l));
    }

    Object addWish(Req r) {
        Account a = r.user();
        int id = n(sv.product(r.i("product_id", 0)), "product_id");
        if (!a.wishlist.add(id)) throw bad("Already in your wish list");
        return msg("Added to your wish list");
    }

    Object removeWish(Req r) {
        if (!r.user().wishlist.remove(r.id(1))) throw new Fail(404, "Not in your wish list");
        return msg("Removed from your wish list");
    }

    // ------------------------------------------------------------------ coupons

    JsonObject couponSeed(int id) {
        for (JsonObject c : objs(seed, "coupons")) if (n(c, "coupon_id") == id) return c;
        return null;
    }

    List<JsonObject> coupons(List<JsonObject> seeds) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : seeds) {
            boolean percent = s(c, "type").equals("P");
            l.add(o("coupon_id", n(c, "coupon_id"), "code", s(c, "code"), "name", s(c, "name"), "type", s(c, "type"),
                    "discount", n(c, "discount"), "discount_format", percent ? n(c, "discount") + "%" : sv.money(dbl(c, "discount")),
                    "total", dbl(c, "total"), "total_format", sv.money(dbl(c, "total")),
                    "date_start", s(c, "date_start"), "date_end", s(c, "date_end")));
        }
        return l;
    }

    List<JsonObject> myCoupons(Account a) {
        List<JsonObject> l = new ArrayList<>();
        for (int id : a.coupons) if (!a.usedCoupons.contains(id)) l.add(couponSeed(id));
        return l;
    }

    Object takeCoupon(Req r) {
        Account a = r.user();
        if (couponSeed(r.id(1)) == null) throw new Fail(404, "Coupon not found");
        if (!a.coupons.add(r.id(1))) throw bad("You already have this coupon");
        return msg("Coupon taken");
    }

    // ------------------------------------------------------------------ addresses

    JsonObject address(Account a, int id) {
        for (JsonObject ad : a.addresses) if (n(ad, "address_id") == id) return ad;
        throw new Fail(404, "Address not found");
    }

    JsonObject addressJson(JsonObject ad) {
        if (ad == null) return null;
        String[] names = regionNames(n(ad, "country_id"), n(ad, "zone_id"), n(ad, "city_id"), n(ad, "county_id"));
        return o("address_id", n(ad, "address_id"), "firstname", s(ad, "firstname"), "lastname", s(ad, "lastname"),
                "telephone", s(ad, "telephone"), "calling_code", s(ad, "calling_code"), "address_1", s(ad, "address_1"),
                "address_2", s(ad, "address_2"), "postcode", s(ad, "postcode"), "city", s(ad, "city"),
                "country_id", n(ad, "country_id"), "zone_id", n(ad, "zone_id"),
                "city_id", n(ad, "city_id") == 0 ? null : n(ad, "city_id"), "county_id", n(ad, "county_id") == 0 ? null : n(ad, "county_id"),
                "country_name", names[0], "zone_name", names[1], "city_name", names[2].isEmpty() ? s(ad, "city") : names[2],
                "county_name", names[3], "custom_field", s(ad, "custom_field"), "is_default", bool(ad, "default"));
    }

    JsonArray addresses(Account a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ad : a.addresses) l.add(addressJson(ad));
        return arr(l);
    }

    void makeDefault(Account a, JsonObject ad) {
        for (JsonObject other : a.addresses) other.addProperty("default", other == ad);
    }

    Object saveAddress(Req r, JsonObject ad) {
        Account a = r.user();
        if (r.str("firstname").isEmpty()) throw bad("Please enter the receiver's name");
        if (r.str("telephone").isEmpty()) throw bad("Please enter a telephone");
        if (r.str("address_1").isEmpty()) throw bad("Please enter the address");
        String[] names = regionNames(r.i("country_id", 0), r.i("zone_id", 0), r.i("city_id", 0), r.i("county_id", 0));
        if (names[0].isEmpty() || names[1].isEmpty()) throw bad("Please choose a region");
        if (r.i("city_id", 0) != 0 && names[2].isEmpty() || r.i("county_id", 0) != 0 && names[3].isEmpty())
            throw bad("Please choose a region");
        if (ad == null) {
            ad = o("address_id", sv.nextId());
            a.addresses.add(ad);
        }
        for (String k : new String[]{"firstname", "lastname", "telephone", "calling_code", "address_1", "address_2", "postcode",
                "city", "custom_field"})
            ad.addProperty(k, r.str(k));
        for (String k : new String[]{"country_id", "zone_id", "city_id", "county_id"}) ad.addProperty(k, r.i(k, 0));
        if (r.i("default", 0) == 1 || a.addresses.size() == 1) makeDefault(a, ad);
        else if (!ad.has("default")) ad.addProperty("default", false);
        return addressJson(ad);
    }

    Object deleteAddress(Req r) {
        Account a = r.user();
        JsonObject ad = address(a, r.id(1));
        a.addresses.remove(ad);
        if (bool(ad, "default") && !a.addresses.isEmpty()) makeDefault(a, a.addresses.get(0));
        return msg("Address deleted");
    }

    Object setDefaultAddress(Req r) {
        Account a = r.user();
        JsonObject ad = address(a, r.id(1));
        makeDefault(a, ad);
        return addressJson(ad);
    }

    // ------------------------------------------------------------------ cart

    List<CartItem> cart(Req r) { return r.session.acc != null ? r.session.acc.cart : r.session.cart; }

    static int cartCount(List<CartItem> cart) {
        int count = 0;
        for (CartItem c : cart) count += c.quantity;
        return count;
    }

    JsonObject parseOption(String s) {
        if (s.isEmpty() || s.equals("{}")) return new JsonObject();
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            throw bad("Option is not valid: " + s);
        }
    }

    /** Chosen option values: [option json, value json] pairs; checks required options and ids. */
    List<JsonObject[]> chosen(JsonObject p, JsonObject option) {
        List<JsonObject[]> l = new ArrayList<>();
        for (String key : option.keySet()) {
            JsonObject op = null;
            for (JsonObject candidate : objs(p, "options")) if (s(candidate, "product_option_id").equals(key)) op = candidate;
            if (op == null) throw bad("Unknown option " + key);
            JsonElement v = option.get(key);
            List<JsonElement> ids = new ArrayList<>();
            if (v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) ids.add(e);
            else ids.add(v);
            for (JsonElement id : ids) {
                JsonObject value = null;
                for (JsonObject candidate : objs(op, "values"))
                    if (s(candidate, "product_option_value_id").equals(id.getAsString())) value = candidate;
                if (value == null) throw bad("Unknown value of " + s(op, "name"));
                l.add(new JsonObject[]{op, value});
            }
        }
        for (JsonObject op : objs(p, "options"))
            if (bool(op, "required") && !option.has(s(op, "product_option_id"))) throw bad(s(op, "name") + " is required");
        return l;
    }

    String optionLabel(JsonObject p, JsonObject option) {
        List<String> parts = new ArrayList<>();
        Map<Integer, Integer> mine = variantValues(p);
        for (JsonObject v : objs(variantGroup(p), "variants"))
            for (JsonObject val : objs(v, "values"))
                if (Objects.equals(mine.get(n(v, "variant_id")), n(val, "variant_value_id"))) parts.add(s(v, "name") + ": " + s(val, "name"));
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (JsonObject[] c : chosen(p, option)) {
            if (!values.containsKey(s(c[0], "name"))) values.put(s(c[0], "name"), new ArrayList<String>());
            values.get(s(c[0], "name")).add(s(c[1], "name"));
        }
        for (Map.Entry<String, List<String>> e : values.entrySet()) parts.add(e.getKey() + ": " + String.join(", ", e.getValue()));
        return String.join("; ", parts);
    }

    double unitPrice(CartItem c) {
        JsonObject p = sv.product(c.productId), gb = obj(p, "group_buying");
        double price;
        if (c.groupBuying != null && gb != null) price = dbl(gb, "price");
        else if (c.bargainId > 0) price = Math.round((dbl(p, "price") - Math.min(bargain(c.bargainId).cut, bargainRange(p))) * 100) / 100.0;
        else {
            price = sellingPrice(p);
            for (JsonObject d : objs(p, "discounts")) if (c.quantity >= n(d, "quantity")) price = Math.min(price, dbl(d, "price"));
        }
        for (JsonObject[] o : chosen(p, c.option)) price += dbl(o[1], "price");
        return price;
    }

    JsonObject cartLine(CartItem c) {
        JsonObject p = sv.product(c.productId);
        double unit = unitPrice(c);
        List<JsonObject> suites = new ArrayList<>();
        for (JsonElement e : list(p, "suite_children")) {
            JsonObject ch = sv.product(e.getAsInt());
            suites.add(o("product_id", n(ch, "product_id"), "name", s(ch, "name"), "image", sv.img(s(ch, "image")),
                    "price", sv.money(sellingPrice(ch)), "count", 1));
        }
        return o("cart_id", c.id, "product_id", c.productId, "name", s(p, "name"), "image", sv.img(s(p, "image")),
                "option_label", optionLabel(p, c.option), "price", sv.amount(unit), "price_format", sv.money(unit),
                "subtotal", sv.amount(unit * c.quantity), "subtotal_format", sv.money(unit * c.quantity),
                "quantity", c.quantity, "minimum", Math.max(1, n(p, "minimum")),
                "type", c.groupBuying != null ? "group_buying" : null, "marketing_discount_id", n(p, "marketing_discount_id"),
                "selected", c.selected, "gifts", list(p, "gifts"), "suites", arr(suites));
    }

    double selectedTotal(List<CartItem> cart) {
        double total = 0;
        for (CartItem c : cart) if (c.selected) total += unitPrice(c) * c.quantity;
        return total;
    }

    JsonObject cartBean(List<CartItem> cart) {
        List<JsonObject> lines = new ArrayList<>();
        for (CartItem c : cart) lines.add(cartLine(c));
        return o("products", arr(lines), "total_price_format", sv.money(selectedTotal(cart)), "total_quantity", cartCount(cart));
    }

    JsonObject cartMulti(List<CartItem> cart) {
        Map<Integer, List<JsonObject>> bySeller = new LinkedHashMap<>();
        for (CartItem c : cart) {
            int seller = n(sv.product(c.productId), "seller_id");
            if (!bySeller.containsKey(seller)) bySeller.put(seller, new ArrayList<JsonObject>());
            bySeller.get(seller).add(cartLine(c));
        }
        List<JsonObject> groups = new ArrayList<>(), attention = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> e : bySeller.entrySet())
            groups.add(o("seller", sellerSummary(e.getKey()), "products", arr(e.getValue())));
        for (JsonObject md : objs(seed, "marketing_discounts")) {
            double sum = 0;
            boolean any = false;
            for (CartItem c : cart)
                if (n(sv.product(c.productId), "marketing_discount_id") == n(md, "id")) {
                    any = true;
                    if (c.selected) sum += unitPrice(c) * c.quantity;
                }
            boolean reached = sum >= dbl(md, "threshold");
            if (any) attention.add(o("id", n(md, "id"), "text", reached ? s(md, "name") + " (reached)"
                    : s(md, "name") + " (" + sv.money(dbl(md, "threshold") - sum) + " to go)", "reached", reached));
        }
        return o("product_groups", arr(groups), "total_price_format", sv.money(selectedTotal(cart)),
                "total_quantity", cartCount(cart), "marketing_discount_attention", arr(attention));
    }

    Object addCart(Req r) {
        JsonObject p = sv.product(r.i("product_id", 0));
        if (bool(p, "hidden") && list(p, "suite_children").size() == 0) throw new Fail(404, "Product not found");
        int quantity = r.i("quantity", 1), min = Math.max(1, n(p, "minimum"));
        JsonObject option = parseOption(r.str("option"));
        chosen(p, option);
        if (quantity < min) throw bad("Minimum quantity of " + s(p, "name") + " is " + min);
        String gb = p.has("group_buying") && !r.str("group_buying").isEmpty() ? r.str("group_buying") : null;
        if (gb != null && !gb.equals("0")) {
            Group g = group(r.i("group_buying", -1));
            if (g == null || g.productId != n(p, "product_id")) throw new Fail(404, "Group not found");
            if (g.members.size() >= n(obj(p, "group_buying"), "quantity")) throw bad("This group is full");
        }
        boolean buyNow = r.i("buy_now", 0) == 1;
        List<CartItem> cart = cart(r);
        CartItem line = null;
        for (CartItem c : cart)
            if (c.productId == n(p, "product_id") && c.option.equals(option) && Objects.equals(c.groupBuying, gb)) line = c;
        int total = line == null || buyNow ? quantity : line.quantity + quantity;
        if (total > n(p, "quantity"))
            throw bad(n(p, "quantity") == 0 ? s(p, "name") + " is out of stock" : "Only " + n(p, "quantity") + " left in stock");
        if (line == null) {
            line = new CartItem();
            line.id = sv.nextId();
            line.productId = n(p, "product_id");
            line.option = option;
            line.groupBuying = gb;
            cart.add(line);
        }
        line.quantity = total;
        line.selected = true;
        if (buyNow) for (CartItem c : cart) c.selected = c == line;
        JsonObject bean = cartBean(cart);
        bean.addProperty("message", "Added to cart");
        return bean;
    }

    List<Integer> ids(String s) {
        List<Integer> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(s);
        while (m.find()) ids.add(Integer.parseInt(m.group()));
        return ids;
    }

    CartItem line(List<CartItem> cart, int id) {
        for (CartItem c : cart) if (c.id == id) return c;
        throw new Fail(404, "Cart item not found");
    }

    Object select(Req r, boolean selected) {
        List<CartItem> cart = cart(r);
        for (int id : ids(r.str("cart_ids"))) line(cart, id).selected = selected;
        return cartMulti(cart);
    }

    Object batchDelete(Req r) {
        List<CartItem> cart = cart(r);
        for (int id : ids(r.str("cart_ids"))) cart.remove(line(cart, id));
        return cartMulti(cart);
    }

    Object deleteCart(Req r) {
        List<CartItem> cart = cart(r);
        cart.remove(line(cart, r.id(1)));
        return cartMulti(cart);
    }

    Object cartQuantity(Req r) {
        List<CartItem> cart = cart(r);
        CartItem c = line(cart, r.id(1));
        JsonObject p = sv.product(c.productId);
        int quantity = r.i("quantity", 0);
        if (quantity < Math.max(1, n(p, "minimum"))) throw bad("Minimum quantity of " + s(p, "name") + " is " + Math.max(1, n(p, "minimum")));
        if (quantity > n(p, "quantity")) throw bad("Only " + n(p, "quantity") + " left in stock");
        c.quantity = quantity;
        return cartMulti(cart);
    }

    // ------------------------------------------------------------------ checkout

    static class Calc {
        final List<CartItem> items = new ArrayList<>();
        final List<JsonObject> totals = new ArrayList<>();
        double subtotal, total;
        Bargain bargain;
        JsonObject shipAddress, payAddress, pickup, coupon;
    }

    JsonObject sellerShipping(int sellerId, int costId) {
        List<JsonObject> costs = objs(sv.seller(sellerId), "shipping");
        for (JsonObject c : costs) if (n(c, "shipping_cost_id") == costId) return c;
        return costs.get(0);
    }

    JsonObject shippingMethod(String code) {
        for (JsonObject m : objs(seed, "shipping_methods")) if (s(m, "code").equals(code)) return m;
        return null;
    }

    JsonObject pickup(int id) {
        for (JsonObject p : objs(seed, "pickups")) if (n(p, "pickup_id") == id) return p;
        return null;
    }

    JsonObject defaultAddress(Account a, int id) {
        for (JsonObject ad : a.addresses) if (n(ad, "address_id") == id) return ad;
        for (JsonObject ad : a.addresses) if (bool(ad, "default")) return ad;
        return a.addresses.isEmpty() ? null : a.addresses.get(0);
    }

    boolean couponValid(Account a, JsonObject c, double subtotal) {
        return c != null && a.coupons.contains(n(c, "coupon_id")) && !a.usedCoupons.contains(n(c, "coupon_id"))
                && subtotal >= dbl(c, "total");
    }

    JsonObject couponByCode(String code) {
        for (JsonObject c : objs(seed, "coupons")) if (s(c, "code").equalsIgnoreCase(code)) return c;
        return null;
    }

    JsonObject voucher(String code) {
        for (JsonObject v : objs(seed, "vouchers")) if (s(v, "code").equalsIgnoreCase(code) && !sv.usedVouchers.contains(s(v, "code"))) return v;
        return null;
    }

    Calc calc(Account a, Req r) {
        Checkout co = a.co;
        Calc k = new Calc();
        for (CartItem c : a.cart) if (c.selected) k.items.add(c);
        if (k.items.isEmpty()) throw bad("Your shopping cart is empty");
        int bargainId = r.i("bargain_id", 0);
        if (bargainId > 0) {
            k.bargain = bargain(bargainId);
            if (k.bargain.owner != a) throw bad("This bargain is not yours");
        }
        for (CartItem c : k.items) {
            c.bargainId = k.bargain != null && c.productId == k.bargain.productId ? k.bargain.id : 0;
            JsonObject p = sv.product(c.productId);
            if (c.quantity > n(p, "quantity")) throw bad(s(p, "name") + " is out of stock");
            k.subtotal = Math.round((k.subtotal + unitPrice(c) * c.quantity) * 100) / 100.0;
        }
        k.totals.add(o("title", "Sub-Total", "value", k.subtotal));
        double total = k.subtotal;
        Set<Integer> sellers = new LinkedHashSet<>();
        for (CartItem c : k.items) sellers.add(n(sv.product(c.productId), "seller_id"));
        for (int seller : sellers) {
            JsonObject m = seller == 0 ? shippingMethod(co.shipping) : sellerShipping(seller, co.sellerShipping.containsKey(seller) ? co.sellerShipping.get(seller) : 0);
            k.totals.add(o("title", s(m, "title"), "value", dbl(m, "cost")));
            total += dbl(m, "cost");
        }
        k.shipAddress = defaultAddress(a, co.addressId);
        k.payAddress = co.paymentAddressId == 0 ? k.shipAddress : defaultAddress(a, co.paymentAddressId);
        k.pickup = co.shipping.equals("pickup.pickup") ? pickup(co.pickupId) : null;
        for (JsonObject md : objs(seed, "marketing_discounts")) {
            double sum = 0;
            for (CartItem c : k.items)
                if (n(sv.product(c.productId), "marketing_discount_id") == n(md, "id")) sum += unitPrice(c) * c.quantity;
            if (sum > 0 && sum >= dbl(md, "threshold")) total = deduct(k, total, s(md, "name"), dbl(md, "discount"));
        }
        JsonObject coupon = couponByCode(co.coupon);
        if (!co.coupon.isEmpty() && couponValid(a, coupon, k.subtotal)) {
            k.coupon = coupon;
            total = deduct(k, total, "Coupon (" + s(coupon, "code") + ")",
                    s(coupon, "type").equals("P") ? k.subtotal * dbl(coupon, "discount") / 100 : dbl(coupon, "discount"));
        } else co.coupon = "";
        JsonObject voucher = voucher(co.voucher);
        if (voucher != null) total = deduct(k, total, "Gift card (" + s(voucher, "code") + ")", dbl(voucher, "amount"));
        else co.voucher = "";
        co.reward = Math.min(co.reward, a.points());
        if (co.reward > 0) total = deduct(k, total, "Reward points (" + co.reward + ")", co.reward / 100.0);
        co.credit = Math.min(co.credit, Math.floor(a.balance));
        if (co.credit > 0) total = deduct(k, total, "Store credit", co.credit);
        k.total = Math.round(total * 100) / 100.0;
        k.totals.add(o("title", "Total", "value", total));
        return k;
    }

    double deduct(Calc k, double total, String title, double amount) {
        amount = Math.min(Math.round(amount * 100) / 100.0, total);
        k.totals.add(o("title", title, "value", -amount));
        return total - amount;
    }

    JsonArray totals(List<JsonObject> totals) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : totals) l.add(o("title", s(t, "title"), "value", dbl(t, "value"), "value_format", sv.money(dbl(t, "value"))));
        return arr(l);
    }

    List<JsonObject> paymentMethods(JsonArray codes) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : objs(seed, "payment_methods")) {
            boolean wanted = codes == null;
            if (codes != null) for (JsonElement c : codes) wanted |= c.getAsString().equals(s(m, "code"));
            if (wanted) l.add(o("code", s(m, "code"), "title", s(m, "title"), "icon", sv.img(s(m, "icon"))));
        }
        return l;
    }

    JsonObject checkout(Account a, Req r) {
        Checkout co = a.co;
        Calc k = calc(a, r);
        List<JsonObject> shipping = new ArrayList<>(), platform = new ArrayList<>(), groups = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonObject m : objs(seed, "shipping_methods")) {
            platform.add(o("code", s(m, "code"), "title", s(m, "title"), "cost_format", sv.money(dbl(m, "cost")),
                    "shipping_cost_id", 0, "seller_id", 0, "selected", s(m, "code").equals(co.shipping)));
            if (s(m, "code").equals(co.shipping)) names.add(s(m, "title"));
        }
        shipping.add(o("seller_id", 0, "methods", arr(platform)));
        Map<Integer, List<JsonObject>> bySeller = new LinkedHashMap<>();
        for (CartItem c : k.items) {
            JsonObject p = sv.product(c.productId);
            int seller = n(p, "seller_id");
            if (!bySeller.containsKey(seller)) bySeller.put(seller, new ArrayList<JsonObject>());
            double unit = unitPrice(c);
            bySeller.get(seller).add(o("product_id", c.productId, "name", s(p, "name"), "image", sv.img(s(p, "image")),
                    "option_label", optionLabel(p, c.option), "price_format", sv.money(unit),
                    "subtotal_format", sv.money(unit * c.quantity), "quantity", c.quantity,
                    "type", c.groupBuying != null ? "group_buying" : null, "gifts", list(p, "gifts")));
        }
        for (Map.Entry<Integer, List<JsonObject>> e : bySeller.entrySet()) {
            int seller = e.getKey();
            groups.add(o("seller", seller == 0 ? null : sellerSummary(seller), "products", arr(e.getValue())));
            if (seller == 0) continue;
            JsonObject chosen = sellerShipping(seller, co.sellerShipping.containsKey(seller) ? co.sellerShipping.get(seller) : 0);
            List<JsonObject> methods = new ArrayList<>();
            for (JsonObject c : objs(sv.seller(seller), "shipping"))
                methods.add(o("code", null, "title", s(c, "title"), "cost_format", sv.money(dbl(c, "cost")),
                        "shipping_cost_id", n(c, "shipping_cost_id"), "seller_id", seller, "selected", c == chosen));
            shipping.add(o("seller_id", seller, "methods", arr(methods)));
            names.add(s(sv.seller(seller), "store_name") + ": " + s(chosen, "title"));
        }
        List<JsonObject> valid = new ArrayList<>();
        for (JsonObject c : myCoupons(a)) if (couponValid(a, c, k.subtotal)) valid.add(c);
        int points = a.points();
        return o("address_id", k.shipAddress == null ? 0 : n(k.shipAddress, "address_id"),
                "pickup_id", k.pickup == null ? 0 : n(k.pickup, "pickup_id"),
                "shipping_address", addressJson(k.shipAddress), "payment_address", addressJson(k.payAddress),
                "payment", co.payment, "payment_method_name", co.payment.isEmpty() ? "" : sv.paymentTitle(co.payment),
                "payment_methods", arr(paymentMethods(null)), "shipping_method_name", String.join("; ", names),
                "shipping_methods", arr(shipping), "pickups", seed.get("pickups"), "product_groups", arr(groups),
                "order_totals", totals(k.totals), "total", sv.amount(k.total), "total_format", sv.money(k.total),
                "comment", co.comment, "coupon", co.coupon, "valid_coupons", arr(coupons(valid)), "voucher", co.voucher,
                "reward", co.reward, "valid_rewards", o("max_points", (int) Math.min(points, Math.floor(k.subtotal * 100)),
                        "valid_points", points),
                "credit", (int) co.credit, "valid_credit_format", sv.money(Math.floor(a.balance)));
    }

    Object updateCheckout(Req r) {
        Account a = r.user();
        Checkout co = a.co;
        String type = r.str("type"), value = r.str("value");
        Calc k = calc(a, r);
        switch (type) {
            case "shipping_address":
                co.addressId = n(address(a, r.i("value", 0)), "address_id");
                break;
            case "payment_address":
                co.paymentAddressId = n(address(a, r.i("value", 0)), "address_id");
                break;
            case "payment":
                if (paymentMethodsContain(value)) co.payment = value;
                else throw bad("Unknown payment method " + value);
                break;
            case "shipping":
                if (shippingMethod(value) == null) throw bad("Unknown shipping method " + value);
                co.shipping = value;
                if (value.equals("pickup.pickup") && co.pickupId == 0) co.pickupId = n(objs(seed, "pickups").get(0), "pickup_id");
                break;
            case "seller_shipping": {
                JsonObject v = parseOption(value);
                JsonObject cost = sellerShipping(n(v, "seller_id"), n(v, "shipping_cost_id"));
                if (n(cost, "shipping_cost_id") != n(v, "shipping_cost_id")) throw bad("Unknown shipping of this seller");
                co.sellerShipping.put(n(v, "seller_id"), n(v, "shipping_cost_id"));
                break;
            }
            case "pickup":
                if (pickup(r.i("value", 0)) == null) throw bad("Unknown pickup point");
                co.pickupId = r.i("value", 0);
                co.shipping = "pickup.pickup";
                break;
            case "coupon":
                if (!value.isEmpty() && !couponValid(a, couponByCode(value), k.subtotal)) throw bad("Coupon " + value + " cannot be used");
                co.coupon = value;
                break;
            case "voucher_code":
                if (!value.isEmpty() && voucher(value) == null) throw bad("Gift card " + value + " is not valid");
                co.voucher = value;
                break;
            case "reward": {
                int points = r.i("value", -1);
                if (points < 0 || points > Math.min(a.points(), Math.floor(k.subtotal * 100))) throw bad("You cannot use " + value + " points");
                co.reward = points;
                break;
            }
            case "credit": {
                double credit = r.d("value", -1);
                if (credit < 0 || credit > a.balance) throw bad("Your balance is " + sv.money(a.balance));
                co.credit = Math.floor(credit);
                break;
            }
            case "comment":
                co.comment = value;
                break;
            default:
                throw bad("Unknown checkout field " + type);
        }
        return checkout(a, r);
    }

    boolean paymentMethodsContain(String code) {
        for (JsonObject m : objs(seed, "payment_methods")) if (s(m, "code").equals(code)) return true;
        return false;
    }

    Object confirm(Req r) {
        Account a = r.user();
        Checkout co = a.co;
        Calc k = calc(a, r);
        if (k.shipAddress == null && k.pickup == null) throw bad("Please add a shipping address");
        String payment = k.total <= 0 ? "free_checkout" : co.payment;
        if (payment.isEmpty()) throw bad("Please choose a payment method");
        Order o = sv.new Order();
        o.id = sv.nextId();
        o.acc = a;
        o.number = "SO" + o.id;
        o.date = ShopServer.now();
        o.paymentCode = payment;
        o.paymentMethod = sv.paymentTitle(payment);
        o.shippingMethod = shippingMethod(co.shipping) == null ? "" : s(shippingMethod(co.shipping), "title");
        o.shipAddr = k.shipAddress;
        o.payAddr = k.payAddress;
        o.pickup = k.pickup;
        o.comment = co.comment;
        o.total = k.total;
        o.totals.addAll(k.totals);
        for (CartItem c : k.items) {
            JsonObject p = sv.product(c.productId);
            sv.orderProduct(o, p, c.quantity, unitPrice(c), optionLabel(p, c.option)).option = c.option;
            p.addProperty("quantity", n(p, "quantity") - c.quantity);
            p.addProperty("sales", n(p, "sales") + c.quantity);
            if (c.groupBuying != null) {
                Group g = group(r.i("group_buying", -1));
                if (g == null) g = group(Integer.parseInt(c.groupBuying));
                if (g == null) {
                    g = new Group();
                    g.id = sv.nextId();
                    g.productId = c.productId;
                    g.start = System.currentTimeMillis();
                    sv.groups.add(g);
                }
                g.members.add(a);
                o.type = "group_buying";
                o.groupId = g.id;
            }
            if (c.bargainId > 0) {
                bargain(c.bargainId).orderId = o.id;
                o.type = "bargain";
                o.bargainId = c.bargainId;
            }
            a.cart.remove(c);
        }
        if (k.coupon != null) a.usedCoupons.add(n(k.coupon, "coupon_id"));
        if (!co.voucher.isEmpty()) sv.usedVouchers.add(s(voucher(co.voucher), "code"));
        if (co.reward > 0) reward(a, -co.reward, "Used for order " + o.number);
        if (co.credit > 0) transaction(a, -co.credit, "Paid for order " + o.number);
        o.rewardUsed = co.reward;
        o.creditUsed = co.credit;
        co.coupon = co.voucher = co.comment = "";
        co.reward = 0;
        co.credit = 0;
        o.history("Order placed");
        if (k.total <= 0) {
            o.status = "paid";
            o.history("Paid in full");
        }
        sv.orders.add(o);
        return paymentInfo(o);
    }

    JsonObject paymentInfo(Order o) {
        JsonObject params = new JsonObject();
        switch (o.paymentCode) {
            case "pp_braintree":
                params = o("token", "stand-in-braintree-client-token");
                break;
            case "pp_standard":
                params = o("paypal_approve_url", sv.root() + "paypal/approve?order_id=" + o.id, "paypal_order_id", "PAYPAL-" + o.id);
                break;
            case "wechat_app":
                params = o("appid", "wx-stand-in", "partnerid", "1000000001", "prepayid", "prepay-" + o.id,
                        "timestamp", System.currentTimeMillis() / 1000, "package", "Sign=WXPay", "noncestr", "n" + o.id, "sign", "stand-in");
                break;
            default:
        }
        return o("order_id", o.id, "number", o.number, "payment_code", o.paymentCode, "payment_method", o.paymentMethod,
                "total", sv.amount(o.total), "total_format", sv.money(o.total), "payment_params", params);
    }

    // ------------------------------------------------------------------ orders

    JsonObject orderProductJson(OrderProduct op) {
        return o("order_id", op.order.id, "order_product_id", op.id, "product_id", op.productId, "name", op.name,
                "image", sv.img(op.image), "option_values", op.optionLabel, "price_format", sv.money(op.price),
                "price_total", sv.money(op.price * op.quantity), "quantity", op.quantity, "reviewed", op.reviewed);
    }

    JsonObject orderJson(Order o) {
        List<JsonObject> products = new ArrayList<>();
        for (OrderProduct op : o.products) products.add(orderProductJson(op));
        return o("order_id", o.id, "number", o.number, "date_added", o.date, "order_status_code", o.status,
                "order_status_name", ShopServer.statusName(o.status), "payment_code", o.paymentCode,
                "payment_method", o.paymentMethod, "total_format", sv.money(o.total), "type", o.type, "has_tracks", o.tracks,
                "order_recharge", o.recharge > 0 ? o("amount_format", sv.money(o.recharge), "description", "Balance recharge") : null,
                "order_products", arr(products));
    }

    Object orderList(Req r) {
        Account a = r.user();
        String status = r.str("status"), filter = r.str("filter_type");
        List<JsonObject> l = new ArrayList<>();
        for (Order o : sv.orders)
            if (o.acc == a && (status.isEmpty() || status.equals(o.status)) && (filter.isEmpty() || filter.equals(o.type)))
                l.add(orderJson(o));
        Collections.reverse(l);
        return o("data", arr(page(r, l)));
    }

    JsonObject orderDetail(Order o) {
        JsonObject d = orderJson(o);
        for (String which : new String[]{"payment", "shipping"}) {
            JsonObject ad = which.equals("payment") ? o.payAddr : o.shipAddr;
            JsonObject j = addressJson(ad);
            d.addProperty(which + "_firstname", s(j, "firstname"));
            d.addProperty(which + "_lastname", s(j, "lastname"));
            d.addProperty(which + "_telephone", s(j, "telephone"));
            d.addProperty(which + "_calling_code", s(j, "calling_code"));
            d.addProperty(which + "_country", s(j, "country_name"));
            d.addProperty(which + "_zone", s(j, "zone_name"));
            d.addProperty(which + "_city", s(j, "city_name"));
            d.addProperty(which + "_county", s(j, "county_name"));
            d.addProperty(which + "_address_1", s(j, "address_1"));
        }
        d.addProperty("shipping_method", o.shippingMethod);
        d.addProperty("comment", o.comment);
        d.add("pickup", o.pickup);
        Group g = group(o.groupId);
        if (g != null) {
            List<JsonObject> members = new ArrayList<>();
            for (Account m : g.members) members.add(o("avatar", sv.img(m.avatar), "firstname", m.firstname));
            JsonObject cfg = obj(sv.product(g.productId), "group_buying");
            d.add("group_buying", o("href", sv.root() + "group/" + g.id, "group_id", g.id, "quantity", n(cfg, "quantity"),
                    "time_left", secondsLeft(g.start, dbl(cfg, "hours")), "members", arr(members)));
        }
        d.add("totals", totals(o.totals));
        d.add("histories", arr(o.histories));
        return d;
    }

    JsonArray tracks(Order o) {
        List<JsonObject> l = new ArrayList<>();
        if (o.tracks && (o.status.equals("shipped") || o.status.equals("completed"))) {
            List<JsonObject> traces = new ArrayList<>();
            traces.add(o("station", "Parcel picked up by the courier", "time", o.date));
            traces.add(o("station", "In transit", "time", o.date));
            if (o.status.equals("completed")) traces.add(o("station", "Delivered", "time", o.date));
            Collections.reverse(traces);
            l.add(o("company_code", "SF", "company_name", "SF Express", "express_no", "SF" + o.id, "message", null,
                    "traces", arr(traces)));
        }
        return arr(l);
    }

    Object payOrder(Req r) {
        Order o = sv.myOrder(r, r.id(1));
        if (!o.status.equals("unpaid")) throw bad("This order is not awaiting payment");
        return paymentInfo(o);
    }

    Object cancelOrder(Req r) {
        Order o = sv.myOrder(r, r.id(1));
        if (!o.status.equals("unpaid")) throw bad("Only unpaid orders can be cancelled");
        o.status = "cancelled";
        o.history("Cancelled by customer");
        for (OrderProduct op : o.products) {
            JsonObject p = sv.product(op.productId);
            p.addProperty("quantity", n(p, "quantity") + op.quantity);
        }
        if (o.rewardUsed > 0) reward(o.acc, o.rewardUsed, "Returned from cancelled order " + o.number);
        if (o.creditUsed > 0) transaction(o.acc, o.creditUsed, "Returned from cancelled order " + o.number);
        return msg("Order cancelled");
    }

    Object completeOrder(Req r) {
        Order o = sv.myOrder(r, r.id(1));
        if (!o.status.equals("shipped")) throw bad("Only shipped orders can be completed");
        o.status = "completed";
        o.history("Received by customer");
        int points = 0;
        for (OrderProduct op : o.products) points += n(sv.product(op.productId), "reward") * op.quantity;
        if (points > 0) reward(o.acc, points, "Reward for order " + o.number);
        return msg("Order completed");
    }

    Object bankTransferConfirm(Req r) {
        Order o = sv.myOrder(r, r.id(1));
        if (!o.status.equals("unpaid") || !o.paymentCode.equals("bank_transfer")) throw bad("This order is not awaiting a bank transfer");
        o.history("Customer reports the bank transfer as sent");
        return msg("Thank you, we will check the transfer");
    }

    Object reorder(Req r) {
        Order o = sv.myOrder(r, r.id(1));
        int opId = r.i("order_product_id", 0);
        int added = 0;
        for (OrderProduct op : o.products) {
            if (opId != 0 && op.id != opId) continue;
            JsonObject p = sv.product(op.productId);
            if (n(p, "quantity") < op.quantity) throw bad(s(p, "name") + " is out of stock");
            CartItem c = new CartItem();
            c.id = sv.nextId();
            c.productId = op.productId;
            c.option = op.option;
            c.quantity = Math.max(op.quantity, Math.max(1, n(p, "minimum")));
            o.acc.cart.add(c);
            added++;
        }
        if (added == 0) throw new Fail(404, "Ordered product not found");
        return msg("Added to your cart");
    }

    void paid(Order o, String how) {
        o.status = o.recharge > 0 ? "completed" : "paid";
        o.history("Paid by " + how);
        if (o.recharge > 0) transaction(o.acc, o.recharge, "Recharge " + o.number);
    }

    Object payCallback(Req r) {
        Order o = sv.myOrder(r, r.i("order_id", 0));
        String how = r.m.group(1);
        if (!o.status.equals("unpaid")) throw bad("This order is not awaiting payment");
        JsonObject card = null;
        if (how.equals("stripe")) {
            if (!r.str("card").isEmpty()) card = parseOption(r.str("card"));
            else {
                boolean known = false;
                for (JsonObject c : o.acc.cards) known |= s(c, "stripe_card_id").equals(r.str("source"));
                if (!known) throw bad("Unknown card");
            }
        }
        if (how.equals("braintree") && r.str("nonce").isEmpty()) throw bad("nonce is required");
        if (!sv.payments()) throw new Fail(402, "Payment declined");
        if (card != null && bool(card, "save_card")) {
            String number = s(card, "number");
            o.acc.cards.add(o("stripe_card_id", "card_" + sv.nextId(), "last_four", number.substring(Math.max(0, number.length() - 4)),
                    "exp_format", s(card, "exp_month") + "/" + s(card, "exp_year")));
        }
        paid(o, how);
        return msg("Payment successful");
    }

    Object recharge(Req r) {
        Account a = r.user();
        String code = r.str("payment_method_code");
        boolean allowed = false;
        for (JsonElement c : list(seed, "recharge_methods")) allowed |= c.getAsString().equals(code);
        if (!allowed) throw bad("Payment method " + code + " cannot be used to recharge");
        double amount = r.d("amount", 0);
        if (amount <= 0) throw bad("Please enter an amount");
        Order o = sv.new Order();
        o.id = sv.nextId();
        o.acc = a;
        o.number = "RC" + o.id;
        o.date = ShopServer.now();
        o.paymentCode = code;
        o.paymentMethod = sv.paymentTitle(code);
        o.recharge = amount;
        o.total = amount;
        o.type = "recharge";
        o.totals.add(o("title", "Total", "value", amount));
        o.history("Recharge requested");
        sv.orders.add(o);
        return paymentInfo(o);
    }

    Object withdraw(Req r) {
        Account a = r.user();
        double amount = r.d("amount", 0);
        if (amount <= 0) throw bad("Please enter an amount");
        if (amount > a.balance) throw bad("Your balance is " + sv.money(a.balance));
        for (String k : new String[]{"bank_account", "bank", "account_name"}) if (r.str(k).isEmpty()) throw bad(k + " is required");
        transaction(a, -amount, "Withdrawal to " + r.str("bank"));
        a.withdraws.add(o("amount", amount, "bank", r.str("bank"), "bank_account", r.str("bank_account"),
                "account_name", r.str("account_name"), "message", r.str("message"), "date_added", ShopServer.now()));
        return msg("Withdrawal request submitted");
    }

    Object withdrawList(Req r) {
        Account a = r.user();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : a.withdraws)
            l.add(o("amount", sv.money(dbl(w, "amount")), "bank", s(w, "bank"), "bank_account", s(w, "bank_account"),
                    "date_added", s(w, "date_added"), "status", 0, "refused", 0, "message", s(w, "message")));
        Collections.reverse(l);
        return o("balance", sv.money(a.balance), "data", arr(page(r, l)));
    }

    // ------------------------------------------------------------------ returns, reviewable products

    List<OrderProduct> reviewable(Account a, boolean reviewed) {
        List<OrderProduct> l = new ArrayList<>();
        for (Order o : sv.orders)
            if (o.acc == a && o.status.equals("completed")) for (OrderProduct op : o.products) if (op.reviewed == reviewed) l.add(op);
        return l;
    }

    Object orderProducts(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (OrderProduct op : reviewable(r.user(), r.str("type").equals("reviewed"))) l.add(orderProductJson(op));
        Collections.reverse(l);
        return o("data", arr(page(r, l)));
    }

    Object createReturn(Req r) {
        Account a = r.user();
        OrderProduct op = myOrderProduct(a, r.i("order_product_id", 0));
        if (!op.order.status.equals("shipped") && !op.order.status.equals("completed"))
            throw bad("Only delivered orders can be returned");
        int quantity = r.i("quantity", 0);
        if (quantity < 1 || quantity > op.quantity) throw bad("Quantity must be 1 to " + op.quantity);
        String reason = "";
        for (JsonObject rr : objs(seed, "return_reasons")) if (n(rr, "return_reason_id") == r.i("return_reason_id", 0)) reason = s(rr, "name");
        if (reason.isEmpty()) throw bad("Please choose a reason");
        int id = sv.nextId();
        String now = ShopServer.now();
        sv.returns.add(o("return_id", id, "customer_id", a.id, "order_id", op.order.id, "order_product_id", op.id,
                "product_id", op.productId, "product", op.name, "quantity", quantity, "opened", r.i("opened", 0),
                "status_name", "Pending", "reason_name", reason, "firstname", a.firstname, "lastname", a.lastname,
                "telephone", r.str("telephone"), "date_ordered", op.order.date, "date_added", now, "comment", r.str("comment"),
                "histories", arr(java.util.Collections.singletonList(o("status_name", "Pending", "comment", r.str("comment"), "date_added", now)))));
        return o("message", "Return request submitted", "return_id", id);
    }

    Object returnList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rt : sv.returns)
            if (n(rt, "customer_id") == r.user().id)
                l.add(o("return_id", n(rt, "return_id"), "order_id", n(rt, "order_id"), "product", s(rt, "product"),
                        "status_name", s(rt, "status_name"), "date_added", s(rt, "date_added")));
        Collections.reverse(l);
        return o("order_returns", arr(l));
    }

    Object myReturn(Req r, int id) {
        for (JsonObject rt : sv.returns) if (n(rt, "return_id") == id && n(rt, "customer_id") == r.user().id) return rt;
        throw new Fail(404, "Return not found");
    }

    // ------------------------------------------------------------------ sellers

    Object sellerDetail(Req r) {
        JsonObject s = sv.seller(r.id(1));
        if (s == null) throw new Fail(404, "Seller not found");
        List<JsonObject> latest = new ArrayList<>();
        for (JsonObject p : sv.products.values())
            if (n(p, "seller_id") == r.id(1) && !bool(p, "hidden")) latest.add(item(p));
        Collections.reverse(latest);
        return o("seller_id", n(s, "seller_id"), "store_name", s(s, "store_name"), "avatar", sv.img(s(s, "avatar")),
                "description", s(s, "description"), "latest_products", arr(latest));
    }

    // ------------------------------------------------------------------ referrer (distribution)

    double commission(Order o) {
        if (o.recharge > 0 || !(o.status.equals("paid") || o.status.equals("shipped") || o.status.equals("completed"))) return 0;
        return Math.round(o.total * dbl(seed.getAsJsonObject("referrer"), "commission_rate") * 100) / 100.0;
    }

    List<Order> referredOrders(Account a) {
        List<Order> l = new ArrayList<>();
        for (Order o : sv.orders) if (o.acc.referrerId == a.id && commission(o) > 0) l.add(o);
        return l;
    }

    Object referrerAccount(Req r) {
        Account a = r.user();
        int count = 0;
        for (JsonObject m : sv.messages) if (n(m, "to") == a.id) count++;
        return o("customer_id", a.id, "firstname", a.firstname, "lastname", a.lastname, "telephone", a.telephone,
                "avatar", sv.img(a.avatar), "referrer_url", sv.root() + "?referrer_id=" + a.id, "msg_count", count);
    }

    Object referrerProfit(Req r) {
        Account a = r.user();
        List<JsonObject> l = new ArrayList<>();
        double total = 0;
        for (Order o : referredOrders(a)) {
            total += commission(o);
            l.add(o("amount", sv.money(commission(o)), "description", "Commission for order " + o.number, "date_added", o.date));
        }
        Collections.reverse(l);
        return o("total", sv.money(total), "total_format", sv.money(total), "transactions", arr(l));
    }

    Object members(Req r, boolean team) {
        Account a = r.user();
        int level = r.i("level", 0); // 0: all levels (the app's "All" tab)
        List<JsonObject> l = new ArrayList<>();
        Set<Integer> parents = new LinkedHashSet<>(Collections.singleton(a.id));
        for (int depth = 1; depth <= (level == 0 ? 3 : level); depth++) {
            Set<Integer> next = new LinkedHashSet<>();
            for (Account m : sv.accounts)
                if (parents.contains(m.referrerId)) {
                    next.add(m.id);
                    if (depth == level || level == 0 || team)
                        l.add(o("customer_id", m.id, "firstname", m.firstname, "avatar", sv.img(m.avatar), "level", depth,
                                "date_added", m.dateAdded));
                }
            parents = next;
        }
        return o("data", arr(page(r, l)));
    }

    Object referrerOrders(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (Order o : referredOrders(r.user()))
            l.add(o("number", o.number, "name", o.acc.name(), "date_added", o.date, "total", sv.money(o.total),
                    "profit", sv.money(commission(o)), "status", ShopServer.statusName(o.status)));
        Collections.reverse(l);
        return o("data", arr(page(r, l)));
    }

    JsonObject messageJson(JsonObject m) {
        Account from = sv.account(n(m, "from"));
        return o("from_customer_id", n(m, "from"), "to_customer_id", n(m, "to"), "customer_name", from == null ? "" : from.name(),
                "avatar", from == null ? "" : sv.img(from.avatar), "text", s(m, "text"), "date_added", s(m, "date_added"));
    }

    Object conversation(Req r) {
        Account a = r.user();
        int other = r.i("to_customer_id", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : sv.messages)
            if (n(m, "from") == a.id && n(m, "to") == other || n(m, "from") == other && n(m, "to") == a.id) l.add(messageJson(m));
        return o("data", arr(page(r, l)));
    }

    Object receivedMessages(Req r) {
        Account a = r.user();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : sv.messages) if (n(m, "to") == a.id) l.add(messageJson(m));
        Collections.reverse(l);
        return o("data", arr(page(r, l)));
    }

    Object sendMessage(Req r) {
        Account a = r.user();
        Account to = sv.account(r.i("to_customer_id", 0));
        if (to == null || to == a) throw bad("Unknown receiver");
        if (r.str("text").isEmpty()) throw bad("Please write a message");
        sv.messages.add(o("from", a.id, "to", to.id, "text", r.str("text"), "date_added", ShopServer.now()));
        return msg("Message sent");
    }

    Object heroes(Req r) {
        r.user();
        List<JsonObject> l = new ArrayList<>();
        for (Account a : sv.accounts) {
            double total = 0;
            for (Order o : referredOrders(a)) total += commission(o);
            if (total > 0) l.add(o("customer_id", a.id, "firstname", a.firstname, "avatar", sv.img(a.avatar), "total", total,
                    "total_format", sv.money(total)));
        }
        l.sort(ShopServer.by("total").reversed());
        return o("data", arr(l.subList(0, Math.min(10, l.size()))));
    }
}

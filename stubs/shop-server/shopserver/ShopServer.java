/* Stand-in for the shop's REST server (OpenCart-style mobile API under /v1/) and for the few QQ, WeChat and
   Weibo OAuth paths the app calls (/qq/, /wechat/, /weibo/): JDK com.sun.net.httpserver on a loopback port,
   state in memory, seeded from seed.json beside this file. Tests only. */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shopserver.Json.*;

public class ShopServer {

    /** Seeded account (see seed.json) */
    public static final String DEMO_EMAIL = "demo@shop.example", DEMO_TELEPHONE = "13800000000",
            DEMO_PASSWORD = "demo123";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String[] STATUS = {"unpaid", "Pending", "paid", "Processing", "shipped", "Shipped",
            "completed", "Complete", "cancelled", "Canceled"};

    private HttpServer http;
    private String host;
    final JsonObject seed = new JsonObject();
    private boolean acceptPayments;
    private JsonObject currency;
    private int seq = 1000;

    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<JsonObject> reviews = new ArrayList<>(), returns = new ArrayList<>(), messages = new ArrayList<>();
    final List<Bargain> bargains = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final Set<String> usedVouchers = new LinkedHashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String> sent = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();

    public ShopServer() {
        reset();
        Routes.register(this);
    }

    // ------------------------------------------------------------------ Java API for tests

    /** Back to the seeded state: accounts, orders, stock, reviews as in seed.json; sessions, codes and uploads gone. */
    public synchronized void reset() {
        InputStream in = ShopServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("shopserver/seed.json is not on the classpath");
        JsonObject fresh = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : fresh.keySet()) seed.add(key, fresh.get(key));
        for (java.util.Collection<?> c : java.util.Arrays.asList(accounts, orders, reviews, returns, messages,
                bargains, groups, usedVouchers)) c.clear();
        for (Map<?, ?> m : java.util.Arrays.asList(products, sessions, smsCodes, files)) m.clear();
        sent.clear();
        acceptPayments = false;
        for (JsonObject p : objs(seed, "products")) {
            JsonObject f = obj(p, "flash_sale");
            if (f != null) f.addProperty("end", System.currentTimeMillis() + (long) (dbl(f, "hours_left") * 3600_000L));
            products.put(n(p, "product_id"), p);
        }
        for (JsonObject a : objs(seed, "accounts")) accounts.add(new Account(a));
        int reviewId = 1;
        for (JsonObject r : objs(seed, "reviews")) {
            r.addProperty("review_id", reviewId++);
            r.addProperty("order_product_id", 0);
            reviews.add(r);
        }
        for (JsonObject o : objs(seed, "orders")) seedOrder(o);
    }

    /** Starts on a free loopback port. */
    public ShopServer start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        host = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
        http.createContext("/", this::exchange);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        return this;
    }

    /** http://<loopback address>:<port>/ ; the API is under v1/, the OAuth stand-ins under qq/, wechat/, weibo/ */
    public String root() { return host; }

    public String baseUrl() { return host + "v1/"; }

    /** Payments are declined unless switched on here. */
    public synchronized void acceptPayments(boolean accept) { acceptPayments = accept; }

    /** Last SMS code "sent" to this telephone by account/send_sms (null if none). */
    public synchronized String smsCode(String telephone) { return smsCodes.get(telephone); }

    /** Everything "sent" by SMS or e-mail, oldest first ("to: text"). */
    public synchronized List<String> sentMessages() { return new ArrayList<>(sent); }

    /** Order ids of an account (e-mail or telephone), oldest first. */
    public synchronized List<Integer> orderIds(String account) {
        List<Integer> ids = new ArrayList<>();
        for (Order o : orders) if (o.acc == findAccount(account)) ids.add(o.id);
        return ids;
    }

    /** order_status_code of an order ("unpaid", "paid", "shipped", "completed", "cancelled"). */
    public synchronized String orderStatus(int orderId) { return order(orderId).status; }

    // ------------------------------------------------------------------ HTTP

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail bad(String message) { return new Fail(400, message); }

    interface Api { Object call(Req r) throws Exception; }

    static class Route {
        final String method;
        final Pattern path;
        final Api api;

        Route(String method, String path, Api api) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.api = api;
        }
    }

    void on(String method, String path, Api api) { routes.add(new Route(method, path, api)); }

    static class Req {
        String method;
        Matcher m;
        Session session;
        final Map<String, List<String>> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String s(String k) {
            List<String> l = p.get(k);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        String str(String k) { return s(k) == null ? "" : s(k).trim(); }

        List<String> all(String k) { return p.containsKey(k) ? p.get(k) : new ArrayList<String>(); }

        int i(String k, int dflt) {
            try { return (int) Double.parseDouble(str(k)); } catch (NumberFormatException e) { return dflt; }
        }

        double d(String k, double dflt) {
            try { return Double.parseDouble(str(k)); } catch (NumberFormatException e) { return dflt; }
        }

        int id(int group) { return Integer.parseInt(m.group(group)); }

        Account user() {
            if (session.acc == null) throw new Fail(401, "Please sign in first");
            return session.acc;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getRawPath().substring(1);
                if (path.startsWith("image/")) {
                    body = Json.png(path);
                    type = "image/png";
                } else if (path.startsWith("files/")) {
                    body = files.get(path.substring(6));
                    if (body == null) throw new Fail(404, "File not found");
                    type = path.endsWith(".mp4") ? "video/mp4" : "image/png";
                } else if (path.startsWith("video/")) {
                    InputStream in = ShopServer.class.getResourceAsStream(path.substring(6));
                    if (in == null) throw new Fail(404, "Video not found");
                    body = readAll(in);
                    type = "video/mp4";
                } else if (path.startsWith("paypal/approve")) {
                    body = ("<html><head><title>PayPal</title></head><body><p>PayPal checkout (stand-in)</p>"
                            + "<a href=\"ocmobile.paypal://return\">Pay</a> <a href=\"ocmobile.paypal://cancel\">Cancel</a>"
                            + "</body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    body = GSON.toJson(dispatch(path, parse(ex))).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            code = f.code;
            body = GSON.toJson(o("message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = GSON.toJson(o("message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("application/x-www-form-urlencoded")) form(r, new String(body, StandardCharsets.UTF_8));
        else if (ct.startsWith("multipart/")) Json.multipart(body, ct.substring(ct.indexOf("boundary=") + 9), r.p, r.files);
        String token = ex.getRequestHeaders().getFirst("access-token");
        r.session = session(token == null ? "" : token);
        String cur = ex.getRequestHeaders().getFirst("currency");
        currency = objs(seed, "currencies").get(0);
        for (JsonObject c : objs(seed, "currencies")) if (s(c, "code").equals(cur)) currency = c;
        return r;
    }

    private static void form(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!r.p.containsKey(k)) r.p.put(k, new ArrayList<String>());
            r.p.get(k).add(v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Object dispatch(String path, Req r) throws Exception {
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!route.method.equals(r.method)) continue;
            r.m = m;
            return route.api.call(r);
        }
        throw new Fail(pathFound ? 405 : 404, "No such endpoint: " + r.method + " " + path);
    }

    // ------------------------------------------------------------------ state

    class Account {
        int id, newsletter, referrerId;
        String firstname, lastname, email, telephone, callingCode, password, avatar, dateAdded;
        String socialAvatar = "";
        double balance;
        final Map<String, String> social = new HashMap<>();
        final List<JsonObject> rewards = new ArrayList<>(), transactions = new ArrayList<>(), addresses = new ArrayList<>(),
                withdraws = new ArrayList<>(), cards = new ArrayList<>();
        final Set<Integer> coupons = new LinkedHashSet<>(), usedCoupons = new LinkedHashSet<>(), wishlist = new LinkedHashSet<>();
        final List<CartItem> cart = new ArrayList<>();
        final List<String> checkins = new ArrayList<>();
        final Checkout co = new Checkout();

        Account(JsonObject a) {
            id = n(a, "customer_id");
            firstname = s(a, "firstname");
            lastname = s(a, "lastname");
            email = s(a, "email");
            telephone = s(a, "telephone");
            callingCode = s(a, "calling_code");
            password = s(a, "password");
            avatar = s(a, "avatar");
            balance = dbl(a, "balance");
            referrerId = n(a, "referrer_id");
            dateAdded = daysAgo(30);
            rewards.addAll(objs(a, "rewards"));
            transactions.addAll(objs(a, "transactions"));
            for (JsonElement c : list(a, "coupons")) coupons.add(c.getAsInt());
            for (JsonObject ad : objs(a, "addresses")) addresses.add(ad);
        }

        int points() {
            int sum = 0;
            for (JsonObject r : rewards) sum += n(r, "points");
            return sum;
        }

        String name() { return (firstname + " " + lastname).trim(); }
    }

    static class Session {
        String token;
        Account acc;
        final List<CartItem> cart = new ArrayList<>();
    }

    static class CartItem {
        int id, productId, quantity, bargainId;
        JsonObject option = new JsonObject();
        boolean selected = true;
        String groupBuying;
    }

    static class Checkout {
        int addressId, paymentAddressId, pickupId, reward;
        double credit;
        String payment = "", shipping = "flat.flat", comment = "", coupon = "", voucher = "";
        final Map<Integer, Integer> sellerShipping = new HashMap<>();
    }

    class Order {
        int id, groupId, bargainId, couponId, rewardUsed;
        String number, date, status = "unpaid", paymentCode = "", paymentMethod = "", shippingMethod = "", comment = "", type;
        Account acc;
        JsonObject shipAddr, payAddr, pickup;
        final List<OrderProduct> products = new ArrayList<>();
        final List<JsonObject> totals = new ArrayList<>(), histories = new ArrayList<>();
        double total, recharge, creditUsed;
        boolean tracks;

        void history(String comment) {
            histories.add(o("status_name", statusName(status), "comment", comment, "date_added", now()));
        }
    }

    static class OrderProduct {
        int id, productId, quantity;
        String name, image, optionLabel;
        JsonObject option = new JsonObject();
        double price;
        boolean reviewed;
        Order order;
    }

    static class Bargain {
        int id, productId, orderId;
        Account owner;
        long start;
        double cut;
        final List<JsonObject> details = new ArrayList<>();
        final Set<Integer> helpers = new LinkedHashSet<>();
    }

    static class Group {
        int id, productId;
        long start;
        final List<Account> members = new ArrayList<>();
    }

    int nextId() { return ++seq; }

    Session session(String token) {
        Session s = sessions.get(token);
        if (s == null) {
            s = new Session();
            s.token = token;
            sessions.put(token, s);
        }
        return s;
    }

    Session newSession(Account a) {
        Session s = session("tok-" + a.id + "-" + nextId() + "-" + Long.toHexString(System.nanoTime()));
        s.acc = a;
        return s;
    }

    Account findAccount(String account) {
        for (Account a : accounts)
            if (!account.isEmpty() && (account.equalsIgnoreCase(a.email) || account.equals(a.telephone))) return a;
        return null;
    }

    Account account(int id) {
        for (Account a : accounts) if (a.id == id) return a;
        return null;
    }

    Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        throw new Fail(404, "Order not found");
    }

    Order myOrder(Req r, int id) {
        Order o = order(id);
        if (o.acc != r.user()) throw new Fail(404, "Order not found");
        return o;
    }

    JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null) throw new Fail(404, "Product not found");
        return p;
    }

    JsonObject seller(int id) {
        for (JsonObject s : objs(seed, "sellers")) if (n(s, "seller_id") == id) return s;
        return null;
    }

    private void seedOrder(JsonObject so) {
        Account a = account(n(so, "customer_id"));
        Order o = new Order();
        o.id = nextId();
        o.acc = a;
        o.number = "SO" + o.id;
        o.date = daysAgo(n(so, "days_ago"));
        o.paymentCode = s(so, "payment_code");
        o.paymentMethod = paymentTitle(o.paymentCode);
        o.shippingMethod = "Flat rate";
        o.shipAddr = a.addresses.isEmpty() ? null : a.addresses.get(0);
        o.payAddr = o.shipAddr;
        o.tracks = so.has("tracks");
        double sub = 0;
        for (JsonObject sp : objs(so, "products")) {
            JsonObject p = product(n(sp, "product_id"));
            OrderProduct op = orderProduct(o, p, n(sp, "quantity"), dbl(p, "price"), s(sp, "option_label"));
            if (sp.has("option")) op.option = obj(sp, "option");
            sub += op.price * op.quantity;
        }
        o.total = sub + 10;
        o.totals.add(o("title", "Sub-Total", "value", sub));
        o.totals.add(o("title", "Flat rate", "value", 10));
        o.totals.add(o("title", "Total", "value", o.total));
        for (String st : new String[]{"unpaid", "paid", "shipped", "completed"}) {
            o.status = st;
            o.history(st.equals("unpaid") ? "Order placed" : "");
            if (st.equals(s(so, "status"))) break;
        }
        for (JsonObject h : o.histories) h.addProperty("date_added", o.date);
        orders.add(o);
    }

    OrderProduct orderProduct(Order o, JsonObject p, int quantity, double price, String optionLabel) {
        OrderProduct op = new OrderProduct();
        op.id = nextId();
        op.order = o;
        op.productId = n(p, "product_id");
        op.name = s(p, "name");
        op.image = s(p, "image");
        op.quantity = quantity;
        op.price = price;
        op.optionLabel = optionLabel;
        o.products.add(op);
        return op;
    }

    // ------------------------------------------------------------------ shared helpers for Routes

    String img(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) return name == null ? "" : name;
        return (host == null ? "http://localhost/" : host) + "image/" + name + ".png";
    }

    String money(double cny) {
        return (cny < 0 ? "-" : "") + s(currency, "symbol_left") + amount(Math.abs(cny)) + s(currency, "symbol_right");
    }

    String amount(double cny) {
        return String.format(Locale.US, "%.2f", cny * dbl(currency, "value"));
    }

    static String now() { return daysAgo(0); }

    static String today() { return now().substring(0, 10); }

    static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - days * 86400_000L));
    }

    static String statusName(String code) {
        for (int i = 0; i < STATUS.length; i += 2) if (STATUS[i].equals(code)) return STATUS[i + 1];
        return code;
    }

    String paymentTitle(String code) {
        for (JsonObject m : objs(seed, "payment_methods")) if (s(m, "code").equals(code)) return s(m, "title");
        return code.equals("free_checkout") ? "Free checkout" : code;
    }

    void send(String to, String text) { sent.add(to + ": " + text); }

    String sms(String telephone) {
        // No SMS leaves the process: the code is kept in smsCodes and logged in sent for tests to
        // read, whereas a real SMS gateway delivers it to the phone.
        String code = String.valueOf(100000 + (nextId() * 7919) % 900000);
        smsCodes.put(telephone, code);
        send(telephone, "Your verification code is " + code);
        return code;
    }

    void checkSms(String telephone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(telephone))) throw bad("Verification code is wrong");
        smsCodes.remove(telephone);
    }

    boolean payments() { return acceptPayments; }

    static Comparator<JsonObject> by(String key) { return (a, b) -> Double.compare(dbl(a, key), dbl(b, key)); }
}

/*
 * Signed-in customer data on top of BaseBean's status: identity and contact fields, an access
 * token, two avatars, counts of orders by state and of unreviewed products, a cart item count, and
 * a NumbersBean with balance, reward, coupon and wishlist as strings. Every field here and in
 * NumbersBean has a setter, so one instance can be updated in place as counts change rather than
 * replaced.
 */
package cn.welrefen.demo.bean.cloud;

public class LoginBean extends BaseBean {
    private int customer_id;
    private String firstname;
    private String lastname;
    private String telephone;
    private String calling_code;
    private String email;
    /**
     * Has a setter, so a new token can replace the old one on the same instance.
     */
    private String access_token;
    /**
     * avatar and social_avatar are separate fields; nothing here picks between them, so display
     * code decides which to show.
     */
    private String avatar;
    private String social_avatar;
    /**
     * Order counts are ints that read 0 when unset; their setters accept any value, negatives
     * included.
     */
    private int unpaid_orders;
    private int paid_orders;
    private int shipped_orders;
    private int unreviewed_order_products;
    /**
     * A long, like CartBean's total_quantity, so one can be assigned to the other without
     * narrowing.
     */
    private long cart_number;
    /**
     * Null until set, so reading balance or coupon through it needs a null check first.
     */
    private NumbersBean numbers;

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCalling_code() {
        return calling_code;
    }

    public void setCalling_code(String calling_code) {
        this.calling_code = calling_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSocial_avatar() {
        return social_avatar;
    }

    public void setSocial_avatar(String social_avatar) {
        this.social_avatar = social_avatar;
    }

    public int getUnpaid_orders() {
        return unpaid_orders;
    }

    public void setUnpaid_orders(int unpaid_orders) {
        this.unpaid_orders = unpaid_orders;
    }

    public int getPaid_orders() {
        return paid_orders;
    }

    public void setPaid_orders(int paid_orders) {
        this.paid_orders = paid_orders;
    }

    public int getShipped_orders() {
        return shipped_orders;
    }

    public void setShipped_orders(int shipped_orders) {
        this.shipped_orders = shipped_orders;
    }

    public int getUnreviewed_order_products() {
        return unreviewed_order_products;
    }

    public void setUnreviewed_order_products(int unreviewed_order_products) {
        this.unreviewed_order_products = unreviewed_order_products;
    }

    public long getCart_number() {
        return cart_number;
    }

    public void setCart_number(long cart_number) {
        this.cart_number = cart_number;
    }

    public NumbersBean getNumbers() {
        return numbers;
    }

    public void setNumbers(NumbersBean numbers) {
        this.numbers = numbers;
    }

    public static class NumbersBean {
        /**
         * Strings, so these values are not added or compared as numbers here.
         */
        private String balance;
        private String reward;
        private String coupon;
        private String wishlist;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getWishlist() {
            return wishlist;
        }

        public void setWishlist(String wishlist) {
            this.wishlist = wishlist;
        }
    }
}

/*
 * Profile summary: customer id, first name, telephone, avatar, a referrer URL and a message count.
 */
package cn.welrefen.demo.bean.cloud;

public class DistributionBean extends BaseBean {
    /**
     * Has a setter, unlike most ids in these beans.
     */
    private int customer_id;
    private String firstname;
    private String telephone;
    private String avatar;
    /**
     * referrer_url and msg_count are read-only here; msg_count is an int that reads 0 when unset.
     */
    private String referrer_url;
    private int msg_count;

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReferrer_url() {
        return referrer_url;
    }

    public int getMsg_count() {
        return msg_count;
    }
}

/*
 * Holds a list of CouponBean.CouponsBean, so its items share their type with CouponBean and change
 * whenever that nested class changes.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class TakeCouponBean extends BaseBean {
    private List<CouponBean.CouponsBean> data;

    public List<CouponBean.CouponsBean> getData() {
        return data;
    }

    public void setData(List<CouponBean.CouponsBean> data) {
        this.data = data;
    }
}

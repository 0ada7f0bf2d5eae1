/*
 * Wraps one BargainBean as the bargain field on top of what BaseBean holds; bargain stays null
 * until it is set.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import cn.welrefen.demo.bean.cloud.BaseBean;

public class BargainDataBean extends BaseBean {
    private BargainBean bargain;

    public BargainBean getBargain() {
        return bargain;
    }

    public void setBargain(BargainBean bargain) {
        this.bargain = bargain;
    }
}

/*
 * Adds a read-only unionid string to what BaseBean holds.
 */
package cn.welrefen.demo.bean.cloud.qq;

import cn.welrefen.demo.bean.cloud.BaseBean;

public class UnionidBean extends BaseBean {
    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}

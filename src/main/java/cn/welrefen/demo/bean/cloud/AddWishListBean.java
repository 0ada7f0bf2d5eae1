/*
 * Response carrying only BaseBean's shared status fields, with nothing added.
 */
package cn.welrefen.demo.bean.cloud;

public class AddWishListBean extends BaseBean {
}

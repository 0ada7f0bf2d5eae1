/*
 * Adds no members of its own; an instance carries just what BaseBean holds.
 */
package cn.welrefen.demo.bean.cloud;

public class WithdrawsBean extends BaseBean {
}

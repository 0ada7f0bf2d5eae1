/*
 * Adds no fields or methods and only names a BaseBean subtype.
 */
package cn.welrefen.demo.bean.cloud;

public class PriceReminderBean extends BaseBean {
}

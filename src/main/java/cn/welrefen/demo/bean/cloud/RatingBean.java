/*
 * Adds no members, so it carries only what BaseBean defines.
 */
package cn.welrefen.demo.bean.cloud;

public class RatingBean extends BaseBean {
}

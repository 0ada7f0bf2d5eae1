/*
 * A no-op action: invoking it runs nothing and returns immediately.
 */
package cn.welrefen.demo.ui.personal.fragment

//不做任何操作Action
internal object AvatarClickAction : () -> Unit {
    override fun invoke() {}
}

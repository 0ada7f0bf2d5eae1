package cn.welrefen.demo.bean.local

/**
 * 带图标的文字，可携带点击回调
 */
class TextImageResClickBean(
    name: String,
    imageRes: Int,
    var itemClick: (position: Int, item: TextImageResBean) -> Unit,
) : TextImageResBean(name, imageRes) {
    /**
     * 是否检查登录
     */
    var isCheckLogin: Boolean = true
}

/*
 * Base type for one share target; executeShare reports the outcome through IShareCallback.
 */
package cn.welrefen.demo.share.base

import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.ui.AbstractActivity

/**
 * 说明: 分享抽象接口
 */
abstract class AbstractShare {

    abstract fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback)

}

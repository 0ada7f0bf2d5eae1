package cn.welrefen.demo.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TrackHeader(val code: String, val name: String, val number: String, val message: String) : MultiItemEntity {
    override val itemType: Int
        get() = 1
}

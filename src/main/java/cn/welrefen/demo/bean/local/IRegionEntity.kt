/*
 * A region tree node that exposes its id, name, parent id and child items.
 */
package cn.welrefen.demo.bean.local

interface IRegionEntity {
    fun getRegionId(): Int

    fun getRegionName(): String

    fun getParentId(): Int

    fun getItemList(): MutableList<IRegionEntity>
}

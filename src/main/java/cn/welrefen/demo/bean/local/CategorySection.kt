/*
 * A section list entry. It is either a header with a title and a category id, or a row that wraps
 * one CategoriesBean; rows keep categoryId at 0.
 */
package cn.welrefen.demo.bean.local

import cn.welrefen.demo.bean.cloud.CategoryBean

import com.chad.library.adapter.base.entity.SectionEntity

class CategorySection: SectionEntity<CategoryBean.CategoriesBean> {

    var categoryId: Int = 0
        private set

    constructor(isHeader: Boolean, head: String, categoryId: Int): super(isHeader, head) {
        this.categoryId = categoryId
    }

    constructor(bean: CategoryBean.CategoriesBean): super(bean)
}

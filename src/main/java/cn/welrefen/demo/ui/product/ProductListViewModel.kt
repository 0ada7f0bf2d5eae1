/*
 * Holds product-list state for a screen. The two fetch methods send requests through
 * rxHttpSubscribe and post either the parsed ProductListBean or an error bean from getErrorBean
 * into productListData, so one LiveData carries both outcomes. createFilter flattens the server's
 * filter groups into a single list of FilterEntity rows marked as parent headers or child values,
 * for filterData. postFilterResult republishes the user's chosen filter map. Every update goes
 * through postValue, so results may be delivered from background threads.
 */
package cn.welrefen.demo.ui.product

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.bean.local.FilterEntity
import cn.welrefen.demo.enums.FilterType
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.rx.rxSubscribe
import cn.welrefen.demo.ui.product.adapter.FilterAdapter
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ProductListViewModel : BaseViewModel() {

    /**
     * Receives both successful results and error beans, so observers must tell them apart from the
     * bean's contents.
     */
    val productListData = MutableLiveData<ProductListBean>()

    val filterData = MutableLiveData<List<FilterEntity>>()

    /**
     * Carries the user's chosen filter keys and values, set only through postFilterResult.
     */
    val filterResult = MutableLiveData<HashMap<String, String>>()

    fun getProductList(
        categoryId: Int?,
        sellerId: String?,
        minPrice: Double?,
        maxPrice: Double?,
        stockStatus: String?,
        manufacturer: String?,
        attribute: String?,
        option: String?,
        variant: String?,
        sort: String?,
        order: String?,
        is_referrer: Boolean?,
        keyword: String?,
        page: Int,
        marketing_discount_id: Int?,
        width: Int,
        height: Int
    ) {
        // The API takes its arguments in its own order: a fixed page size of 10 follows
        // marketing_discount_id, and is_referrer and keyword come between width and height.
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getProductList(
                categoryId,
                sellerId,
                minPrice,
                maxPrice,
                stockStatus,
                manufacturer,
                attribute,
                option,
                variant,
                sort,
                order,
                page,
                marketing_discount_id,
                10,
                width,
                is_referrer,
                keyword,
                height
            ), Consumer { productListData.postValue(it) }
        ) { productListData.postValue(getErrorBean(it, ProductListBean::class.java)) }
    }

    fun getProductListKeyword(
        keyword: String,
        sort: String?,
        order: String?,
        page: Int
    ) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getProductListKeyword(keyword, sort, order, page, 10, 300, 300),
            Consumer { productListData.postValue(it) }
        ) { productListData.postValue(getErrorBean(it, ProductListBean::class.java)) }
    }

    /**
     * Rows come out in a fixed order: each attribute header followed by its values, then one brand
     * header with all manufacturers, then each option with its values, then each variant with its
     * values.
     */
    fun createFilter(filterBean: ProductListBean.FiltersBean) {
        rxSubscribe(
            this,
            Observable.just(filterBean)
                .map {
                    val list = ArrayList<FilterEntity>()
                    it.attributes.forEach {
                        list.add(
                            FilterEntity(
                                it.name,
                                FilterType.ATTRIBUTE,
                                it.attribute_id,
                                it.attribute_id.toString(),
                                FilterAdapter.parent
                            )
                        )
                        it.values.forEach { v ->
                            list.add(
                                FilterEntity(
                                    v.text,
                                    FilterType.ATTRIBUTE,
                                    v.attribute_id,
                                    "${v.attribute_id}:${v.text}",
                                    FilterAdapter.child
                                )
                            )
                        }
                    }
                    // Manufacturers come as a flat list with no header of their own, so one header
                    // row with id 0 and an empty key is built here. It is added even when there
                    // are no manufacturers.
                    list.add(
                        FilterEntity(
                            "品牌",
                            FilterType.MANUFACTURER,
                            0, "", FilterAdapter.parent
                        )
                    )
                    it.manufacturers.forEach {
                        list.add(
                            FilterEntity(
                                it.name,
                                FilterType.MANUFACTURER,
                                it.manufacturer_id,
                                it.manufacturer_id.toString(),
                                FilterAdapter.child
                            )
                        )
                    }
                    it.options.forEach {
                        list.add(
                            FilterEntity(
                                it.name,
                                FilterType.OPTION,
                                it.option_id,
                                it.option_id.toString(),
                                FilterAdapter.parent
                            )
                        )
                        // Option values are keyed by their own value id alone, not combined with
                        // the option id as attribute values are.
                        it.values.forEach { v ->
                            list.add(
                                FilterEntity(
                                    v.option_value_name,
                                    FilterType.OPTION,
                                    v.option_value_id,
                                    v.option_value_id.toString(),
                                    FilterAdapter.child
                                )
                            )
                        }

                    }
                    it.variants.forEach {
                        list.add(
                            FilterEntity(
                                it.name,
                                FilterType.VARIANT,
                                it.variant_id,
                                it.variant_id.toString(),
                                FilterAdapter.parent
                            )
                        )
                        it.values.forEach { v ->
                            list.add(
                                FilterEntity(
                                    v.variant_value_name,
                                    FilterType.VARIANT,
                                    v.variant_value_id,
                                    v.variant_value_id.toString(),
                                    FilterAdapter.child
                                )
                            )
                        }

                    }
                    // The finished list is what the map step emits to the success consumer.
                    list
                },
            Consumer { filterData.postValue(it) },
            Consumer { filterData.postValue(ArrayList()) }
        )
    }

    fun postFilterResult(map: HashMap<String, String>) {
        // The map is published as given, with no copy and no check.
        filterResult.postValue(map)
    }
}

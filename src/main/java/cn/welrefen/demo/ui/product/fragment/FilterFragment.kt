/*
 * Shows filter options in a three-column grid and posts the user's choices to the shared list view
 * model. Options arrive through the view model's filterData and replace filterList, the list the
 * adapter was built on. Both the confirm and reset buttons turn the adapter's checkMap into a
 * key-to-string map and post it; reset calls the adapter's reset first.
 */
package cn.welrefen.demo.ui.product.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.local.FilterEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.ui.product.ProductListViewModel
import cn.welrefen.demo.ui.product.adapter.FilterAdapter
import cn.welrefen.demo.widget.decoration.Decoration

import kotlinx.android.synthetic.main.fragment_filter.*

class FilterFragment : ArchFragment<ProductListViewModel>() {

    private lateinit var adapter: FilterAdapter
    private val filterList = arrayListOf<FilterEntity>()

    override fun setContentLayout(): Int = R.layout.fragment_filter
    override fun setLazyData() {}

    override fun initView() {
        adapter = FilterAdapter(filterList)
        // The value 3 must equal the span count given to the GridLayoutManager below, or parent
        // items will not fill a row. All other items take one column.
        adapter.setSpanSizeLookup { gridLayoutManager, position ->
            val item = filterList[position]
            // 类型为 1 的条目占满一整行
            if (item.itemType == FilterAdapter.parent) {
                3
            } else {
                1
            }
        }

        f_filter_rv.layoutManager = GridLayoutManager(context!!, 3)
        f_filter_rv.addItemDecoration(Decoration(0, DimensionCompat.dp2px(context!!, 10f), true, false))
        f_filter_rv.adapter = adapter

        f_filter_tv_ok.setOnClickListener { handleFilterResult() }

        f_filter_tv_reset.setOnClickListener {
            adapter.reset()
            handleFilterResult()
        }

        // An empty list is ignored, so the options already shown stay on screen.
        viewModel.filterData.observe(this, Observer {
            if (it.isNotEmpty()) {
                filterList.clear()
                filterList.addAll(it)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun initFragment() {
    }

    override fun setOnPause() {
    }

    // Each key maps to its checked values joined with "|", so two values a and b become "a|b". A
    // key whose value is null maps to an empty string, which keeps the key in the posted map.
    private fun handleFilterResult() {
        val result = hashMapOf<String, String>()

        adapter.checkMap.forEach { (key, checkValue) ->
            if (checkValue != null) {
                val valueList = arrayListOf<String>()
                for (i in 0 until checkValue.size()) {
                    val value = checkValue.valueAt(i)
                    valueList.add(value)
                }
                result.put(key, valueList.joinToString("|"))
            } else {
                result[key] = ""
            }
        }
        viewModel.postFilterResult(result)
    }
}

/*
 * Bottom dialog that lets the user walk down a tree of regions one level at a time and reports the
 * chosen path. setData picks the root level from AppConfig.international and resets the shown list
 * and the level stack. Tapping an entry that has children shows those children, pushes them onto
 * record and appends the entry to selectedList. Tapping an entry with no children sends
 * selectedList plus that entry to the listener and dismisses. Back pops record and selectedList
 * together, and setData must run after the content layout is inflated because it looks up views.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.RegionBean
import cn.welrefen.demo.bean.local.IRegionEntity
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.ui.address.adapter.RegionAdapter
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

class RegionDialog(context: Context) : AbstractBottomDialog(context) {

    //请求数据
    private var regionBean: RegionBean? = null
    //显示数据
    private val dataList = ArrayList<IRegionEntity>()
    //当前显示
    private val currentList = ArrayList<IRegionEntity>()
    //选中的
    private val selectedList = ArrayList<IRegionEntity>()
    //操作记录
    private val record = ArrayList<List<IRegionEntity>>()
    //adapter
    private var adapter: RegionAdapter? = null

    //回调
    private var onRegionListener: ((MutableList<IRegionEntity>) -> Unit)? = null

    /**
     * The listener gets the chosen path: each entry tapped on the way down, in order, followed by
     * the final entry.
     */
    fun setOnRegionListener(listener: (MutableList<IRegionEntity>) -> Unit) {
        onRegionListener = listener
    }

    /**
     * For INTERNATIONAL the root is every country; for DOMESTIC it is the items of countries[0],
     * so countries must be non-empty there or the index throws; any other value leaves the lists
     * empty.
     */
    fun setData(regionBean: RegionBean) {
        findViewById<TabLayout>(R.id.dialog_region_tab).isClickable = false
        this.regionBean = regionBean
        //临时展示数据
        dataList.clear()
        if (AppConfig.international == Global.INTERNATIONAL) {
            dataList.addAll(regionBean.countries)
        } else if (AppConfig.international == Global.DOMESTIC) {
            dataList.addAll(regionBean.countries[0].items)
        }


        currentList.clear()
        if (AppConfig.international == Global.INTERNATIONAL) {
            currentList.addAll(regionBean.countries)
        } else if (AppConfig.international == Global.DOMESTIC) {
            currentList.addAll(regionBean.countries[0].items)
        }

        // record is a stack of levels whose bottom entry is the root; the back handler never pops
        // that entry.
        record.clear()
        if (AppConfig.international == Global.INTERNATIONAL) {
            record.add(regionBean.countries)
        } else if (AppConfig.international == Global.DOMESTIC) {
            record.add(regionBean.countries[0].items)
        }

        // Level changes go through updateRV, which refills currentList and calls
        // notifyDataSetChanged on this adapter.
        adapter = RegionAdapter(currentList)
        findViewById<RecyclerView>(R.id.dialog_region_rv).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.dialog_region_rv).adapter = adapter
        adapter!!.notifyDataSetChanged()
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as IRegionEntity


            // A non-empty item list marks a branch. For example, tapping a province with three
            // cities shows those three, record grows from 1 to 2 entries and selectedList grows
            // from 0 to 1.
            if (bean.getItemList().isNotEmpty()) {
                //切换bean
                updateRV(bean.getItemList())
                record.add(bean.getItemList())

                //保存已选择
                selectedList.add(bean)
            } else {
                //回调
                val items = ArrayList<String>()
                val ids = ArrayList<Int>()
                // Every tab must carry a non-null IRegionEntity tag, or the !! or the cast throws.
                for (i in 0 until findViewById<TabLayout>(R.id.dialog_region_tab).tabCount) {
                    val tag = findViewById<TabLayout>(R.id.dialog_region_tab).getTabAt(i)!!.tag!! as IRegionEntity
                    items.add(tag.getRegionName())
                    ids.add(tag.getRegionId())
                }
                items.add(bean.getRegionName())
                ids.add(bean.getRegionId())

                // The callback list is selectedList in tap order with the tapped leaf last, for
                // example province, city, district.
                val list = ArrayList<IRegionEntity>()
                list.addAll(selectedList)
                list.add(bean)
                onRegionListener?.invoke(list)

                this.dismiss()
            }
        }
        //返回
        findViewById<TextView>(R.id.dialog_region_tv_back).setOnClickListener {
            // After setData with INTERNATIONAL or DOMESTIC, record.size is selectedList.size + 1,
            // because each descent adds one to both and each back press removes one from both.
            // With more than one level, the top level and its entry are popped and the level below
            // is shown; at the root, or with no levels, the dialog closes.
            if (record.isEmpty()) {
                this.dismiss()
            } else if (record.size > 1) {
                record.removeAt(record.lastIndex)
                selectedList.removeAt(selectedList.lastIndex)
                updateRV(record[record.lastIndex])
            } else {
                this.dismiss()
            }
        }
    }

    /**
     * currentList keeps its reference and only its contents change; before setData creates the
     * adapter, nothing is notified.
     */
    private fun updateRV(data: List<IRegionEntity>) {
        currentList.clear()
        currentList.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    private fun removeRegion() {
    }

    override fun setContentLayout(): Int = R.layout.dialog_region

}

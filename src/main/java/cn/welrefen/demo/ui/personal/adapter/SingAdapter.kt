/*
 * Fills item_sign_rc rows from check-in point records, showing when each record was added, the
 * points it earned and its description.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckinBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SingAdapter(data: List<CheckinBean.PointsBean>) :
    BaseQuickAdapter<CheckinBean.PointsBean, SingAdapter.ViewHolder>(R.layout.item_sign_rc, data) {

    override fun convert(holder: ViewHolder?, item: CheckinBean.PointsBean?) {
        holder!!.timeTv.text = item!!.date_added
        // points is converted with toString(), so 5 appears as "5", with no unit or label.
        holder.rewardTv.text = item.points.toString()
        holder.descriptionTv.text = item.description
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val timeTv: TextView = itemView.findViewById(R.id.time_tv)

        val rewardTv: TextView = itemView.findViewById(R.id.reward_tv)
        val descriptionTv: TextView = itemView.findViewById(R.id.description_tv)

    }
}

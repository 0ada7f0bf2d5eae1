/*
 * Lists reward entries in item_reward_history rows, showing each entry's description, the date it
 * was added and its points. convert only sets text and attaches no listeners.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.RewardBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RewardHistoryAdapter(
    data: List<RewardBean.RewardsBean>,
) : BaseQuickAdapter<RewardBean.RewardsBean, RewardHistoryAdapter.ViewHolder>(R.layout.item_reward_history, data) {

    override fun convert(holder: ViewHolder?, item: RewardBean.RewardsBean?) {
        holder!!.tvTitle.text = item!!.description
        holder.tvDate.text = item.date_added
        // points is converted with toString(), so a value of 10 appears as "10", with no label or
        // unit.
        holder.tvScore.text = item.points.toString()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.item_reward_history_tv_title)
        val tvDate: TextView = itemView.findViewById(R.id.item_reward_history_tv_date)

        val tvScore: TextView = itemView.findViewById(R.id.item_reward_history_tv_score)
    }
}

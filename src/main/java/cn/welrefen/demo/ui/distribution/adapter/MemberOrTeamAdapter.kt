/*
 * Binds each member or team entry to a row inflated from member_team_item, showing name, date
 * text, a formatted level line and an avatar. The adapter base calls convert for every row it
 * shows and passes a recycled ViewHolder, whose four views were looked up once when the row was
 * created, so convert only sets content and expects both arguments to be non-null.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.MemberOrTeamBean

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

 /**
 * @description: 成员/团体适配器
 **/
class MemberOrTeamAdapter(data: List<MemberOrTeamBean.DataBean>) : BaseQuickAdapter<MemberOrTeamBean.DataBean, MemberOrTeamAdapter.ViewHolder>
    (R.layout.member_team_item, data) {
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val personalAvatar: ImageView = itemView.findViewById(R.id.personal_avatar)
        val personalName: TextView = itemView.findViewById(R.id.personal_name)
        val levelTv: TextView = itemView.findViewById(R.id.level_tv)
        val dateTv: TextView = itemView.findViewById(R.id.date_tv)
    }
    override fun convert(holder: ViewHolder?, item: MemberOrTeamBean.DataBean?) {
        holder!!.personalName.text = item!!.firstname
        holder.dateTv.text = item.date_added
        // The level resource text is used as the format pattern, with the level already turned
        // into a string as its one argument.
        holder.levelTv.text = String.format(mContext.getText(R.string.level).toString(), item.level.toString())
        if(!item.avatar.isNullOrBlank()){
            Glide.with(mContext)
                .load(item.avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)// 关闭本地磁盘缓存
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(holder.personalAvatar)
        } else {
            // Cancels any load still pending on this recycled view, so an avatar requested for an
            // earlier row cannot arrive after the placeholder is set.
            Glide.with(mContext).clear(holder.personalAvatar)
            holder.personalAvatar.setImageResource(R.drawable.img_place_holder)
        }
    }
}

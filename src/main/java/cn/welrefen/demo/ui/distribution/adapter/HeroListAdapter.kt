/*
 * Binds ranked entries to hero_list_item rows, showing each entry's name and formatted total and
 * marking its rank by list position. The first three positions show medal drawables loaded through
 * Glide with the disk cache off, and every later position shows a numeric rank instead. The rank
 * comes from the holder's adapter position, so it follows the order of the data list and is not
 * read from the bean.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.HeroListBankBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HeroListAdapter (data : List<HeroListBankBean.DataBean>)
    :BaseQuickAdapter<HeroListBankBean.DataBean, HeroListAdapter.ViewHolder> (R.layout.hero_list_item,data){

    override fun convert(helper: ViewHolder, item: HeroListBankBean.DataBean) {
        //名字
        helper.heroName.text = if(item.firstname.isNullOrBlank()){
            mContext.getString(R.string.none_username)
        } else{
            item.firstname
        }
        //获取总金额
        helper.heroMoney.text = item.total_format

        // Rank is taken from the holder's position at bind time, so the list must already be
        // sorted by rank.
        val adapterPosition = helper.adapterPosition

         //排名图标显示
        when(adapterPosition){
            0 -> {
                helper.rankNum.visibility = View.GONE
                helper.rankImg.visibility = View.VISIBLE

                Glide.with(mContext).load(
                    R.drawable.ranking_1
                ).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ranking_1)
                    .error(R.drawable.ranking_1)
                    .into(helper.rankImg)
            }
            1 -> {
                helper.rankNum.visibility = View.GONE
                helper.rankImg.visibility = View.VISIBLE

                Glide.with(mContext).load(
                    R.drawable.ranking_2
                ).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ranking_2)
                    .error(R.drawable.ranking_2)
                    .into(helper.rankImg)
            }
            2 -> {
                helper.rankNum.visibility = View.GONE
                helper.rankImg.visibility = View.VISIBLE

                Glide.with(mContext).load(
                    R.drawable.ranking_3
                ).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ranking_3)
                    .error(R.drawable.ranking_3)
                    .into(helper.rankImg)
            }
            else -> {
                helper.rankNum.visibility = View.VISIBLE
                helper.rankImg.visibility = View.GONE
                // Positions start at zero, so the fourth row, at position 3, shows "4".
                helper.rankNum.text = "${adapterPosition+1}"
            }
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        val rankImg = itemView.findViewById<ImageView>(R.id.rank_img)!!
        val heroName = itemView.findViewById<TextView>(R.id.hero_name)!!
        val heroMoney = itemView.findViewById<TextView>(R.id.hero_money)!!
        val rankNum = itemView.findViewById<TextView>(R.id.rank_num)!!
    }
}

/*
 * Holds the image and name views of a personal-function row, both looked up once from itemView
 * when the holder is created.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R

import com.chad.library.adapter.base.BaseViewHolder

class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val image: ImageView = itemView.findViewById(R.id.item_personal_function_img)
    val name: TextView = itemView.findViewById(R.id.item_personal_function_tv_name)
}

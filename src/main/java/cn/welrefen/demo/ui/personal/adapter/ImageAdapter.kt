/*
 * Lists the chosen media paths as thumbnails with a delete badge and, while fewer than six are
 * chosen, adds one extra add cell after them. The adapter never changes paths itself. It only
 * reports add and delete taps to the listeners, which must change the list and notify the adapter.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R

import com.bumptech.glide.Glide

/**
 * 评价时选择的图片/视频，少于六个时末尾显示添加按钮
 */
class ImageAdapter(private val context: Context, private val paths: ArrayList<String>) :
    RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    private var addListener: (() -> Unit)? = null
    private var removeListener: ((position: Int) -> Unit)? = null

    fun setAddListener(listener: () -> Unit) {
        addListener = listener
    }

    fun setRemoveListenner(listener: (position: Int) -> Unit) {
        removeListener = listener
    }

    /**
     * For example, 3 paths give 4 cells, with the add cell at position 3. Six or more paths give
     * exactly that many cells and no add cell.
     */
    override fun getItemCount(): Int = if (paths.size < 6) paths.size + 1 else paths.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rating_image, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == paths.size) {
            // Clearing any pending Glide load keeps a recycled thumbnail request from replacing
            // the add icon.
            Glide.with(context).clear(holder.img)
            holder.img.setImageResource(R.drawable.ic_add)
            holder.delete.visibility = View.GONE
            holder.img.setOnClickListener { addListener?.invoke() }
        } else {
            Glide.with(context).load(paths[position]).placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder).into(holder.img)
            holder.delete.visibility = View.VISIBLE
            // Listeners are reset on each bind because a holder can be recycled between the add
            // cell and a thumbnail.
            holder.img.setOnClickListener(null)
            // The position is read at tap time, so it still matches after earlier items were
            // removed.
            holder.delete.setOnClickListener { removeListener?.invoke(holder.adapterPosition) }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.item_rating_img)
        val delete: ImageView = itemView.findViewById(R.id.item_rating_delete)
    }
}

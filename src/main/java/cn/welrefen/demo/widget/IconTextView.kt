/*
 * Builds a compound widget in which a centered LinearLayoutCompat holds an ImageView and a
 * TextView, arranged according to styled attributes, with the views from R.layout.view_icon_text
 * inflated on top of it. Every constructor runs initView, which reads the attributes, orders the
 * two children, adds the row or column, and only then inflates the layout, so its views come later
 * in child order and draw above the icon. onMeasure uses dotMarginEnd to set the end margin of the
 * message dot. setNofity, showMsg and hideMsg change only the inflated views, looked up by id.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.compat.DimensionCompat

import de.hdodenhof.circleimageview.CircleImageView

class IconTextView : FrameLayout {
    /**
     * Accepted values of itv_img_position; any other value reaches the else branch, which lays out
     * like imgTop but adds no spacing.
     */
    private val imgTop = 1
    private val imgBottom = 2
    private val imgStart = 3
    private val imgEnd = 4

    private lateinit var linearLayout: LinearLayoutCompat
    private lateinit var titleView: TextView
    private lateinit var imageView: ImageView

    private var imgTitleSpacing = 20
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Holds the icon width in pixels, read from itv_img_width, and stays 0 when that attribute is
     * absent.
     */
    private var dotMarginEnd = 0

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        linearLayout = LinearLayoutCompat(context)
        linearLayout.layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
        linearLayout.gravity = Gravity.CENTER

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextView)

        imageView = ImageView(context)
        // Both sizes default to 0, so an icon with no size attributes is laid out with zero size.
        imageView.layoutParams = LayoutParams(
            typedArray.getDimensionPixelSize(R.styleable.IconTextView_itv_img_width, 0),
            typedArray.getDimensionPixelSize(R.styleable.IconTextView_itv_img_height, 0)
        )
        imageView.setImageResource(typedArray.getResourceId(R.styleable.IconTextView_itv_img_src, 0))
        dotMarginEnd = typedArray.getDimensionPixelSize(R.styleable.IconTextView_itv_img_width, 0)

        titleView = TextView(context)
        titleView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        titleView.setTextColor(typedArray.getColor(R.styleable.IconTextView_itv_text_color, ContextCompat.getColor(context, R.color.default_text)))
        // getDimension already returns pixels, and the 12sp default is converted to pixels too, so
        // the text is set in px units and scaled only once.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.IconTextView_itv_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)))
        // itv_title may be a string resource or a literal; a resource id of 0 means a literal or
        // no value, and an absent title becomes empty text.
        if (typedArray.getResourceId(R.styleable.IconTextView_itv_title, 0) == 0) {
            titleView.text = typedArray.getString(R.styleable.IconTextView_itv_title)
        } else {
            titleView.setText(typedArray.getResourceId(R.styleable.IconTextView_itv_title, 0))
        }
        // An empty title is GONE, so it takes no space and its spacing padding has no effect.
        titleView.visibility = if (!TextUtils.isEmpty(titleView.text)) View.VISIBLE else View.GONE

        // The spacing becomes padding on the side of the title that faces the image, e.g. imgStart
        // with 16px gives a left padding of 16px.
        val spacing = typedArray.getDimension(R.styleable.IconTextView_itv_img_title_spacing, 0f).toInt()
        val type: Int = typedArray.getInt(R.styleable.IconTextView_itv_img_position, imgTop)
        when (type) {
            imgTop -> {
                linearLayout.orientation = LinearLayoutCompat.VERTICAL
                linearLayout.addView(imageView)
                linearLayout.addView(titleView)
                titleView.setPadding(0, spacing, 0, 0)
                addView(linearLayout)
            }
            imgBottom -> {
                linearLayout.orientation = LinearLayoutCompat.VERTICAL
                linearLayout.addView(titleView)
                linearLayout.addView(imageView)
                titleView.setPadding(0, 0, 0, spacing)
                addView(linearLayout)
            }
            imgStart -> {
                linearLayout.orientation = LinearLayoutCompat.HORIZONTAL
                linearLayout.addView(imageView)
                linearLayout.addView(titleView)
                titleView.setPadding(spacing, 0, 0, 0)
                addView(linearLayout)
            }
            imgEnd -> {
                linearLayout.orientation = LinearLayoutCompat.HORIZONTAL
                linearLayout.addView(titleView)
                linearLayout.addView(imageView)
                titleView.setPadding(0, 0, spacing, 0)
                addView(linearLayout)
            }
            else -> {
                linearLayout.orientation = LinearLayoutCompat.VERTICAL
                linearLayout.addView(imageView)
                linearLayout.addView(titleView)
                addView(linearLayout)
            }
        }
        // Inflating with this as root adds the layout's views after linearLayout, and the ids used
        // by the later methods come from this layout.
        LayoutInflater.from(context).inflate(R.layout.view_icon_text, this)
        // The cast holds because FrameLayout.addView replaced the LinearLayoutCompat params with
        // FrameLayout params; the CENTER gravity then centers the whole group inside this view.
        val layoutParams = linearLayout.layoutParams as LayoutParams
        layoutParams.gravity = Gravity.CENTER
        linearLayout.layoutParams = layoutParams
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These are the spec sizes, meaning the space offered by the parent, not the width this
        // view finally measures to.
        parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Shift the message dot so it sits next to the centered icon
        val dp8 = DimensionCompat.dp2px(context, 8f)
        // Worked example: for a width of 200px, dotMarginEnd of 48px and dp8 of 24px, the result
        // is (200 - 48) / 2 - 24 = 52, so the dot gets a right margin of 52px.
        val dotTransX = (parentWidth - dotMarginEnd) / 2 - dp8
        val layoutParams = findViewById<CircleImageView>(R.id.v_icon_text_img_msg).layoutParams as LayoutParams
        layoutParams.setMargins(0, 0, dotTransX, 0)
        findViewById<CircleImageView>(R.id.v_icon_text_img_msg).layoutParams = layoutParams
    }

    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
    }

    /**
     * A null number hides the badge, any value above 9 shows "9+" (12 gives "9+"), and any other
     * value, including 0 or a negative number, is shown as is.
     */
    fun setNofity(number: Int?) {
        if (number == null) {
            findViewById<TextView>(R.id.v_icon_text_tv_notify).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.v_icon_text_tv_notify).visibility = View.VISIBLE
            if (number > 9) {
                findViewById<TextView>(R.id.v_icon_text_tv_notify).text = "9+"
            } else {
                findViewById<TextView>(R.id.v_icon_text_tv_notify).text = number.toString()
            }
        }
    }

    /**
     * Only a GONE dot is made VISIBLE; a dot that is INVISIBLE stays INVISIBLE.
     */
    fun showMsg() {
        if (findViewById<CircleImageView>(R.id.v_icon_text_img_msg).visibility == View.GONE) {
            findViewById<CircleImageView>(R.id.v_icon_text_img_msg).visibility = View.VISIBLE
        }
    }

    /**
     * Only a VISIBLE dot is set to GONE; an INVISIBLE dot is left unchanged.
     */
    fun hideMsg() {
        if (findViewById<CircleImageView>(R.id.v_icon_text_img_msg).visibility == View.VISIBLE) {
            findViewById<CircleImageView>(R.id.v_icon_text_img_msg).visibility = View.GONE
        }
    }
}

/*
 * Shows a bargain's progress in a centred dialog and drives its buttons and countdown from a
 * BargainBean. setData fills the price texts, progress bar and history list. It picks which action
 * buttons are visible from the expired, complete, own-bargain and order flags, then starts a
 * one-second CountDownTimer whose callbacks keep the status text current. Each button hands the
 * bargain, or nothing, to one of four callbacks registered through the setters, so those setters
 * must run before a button is tapped. finishTimer and startTimer pause and resume the countdown
 * against a fixed end time, reusing the callbacks of the timer that setData built.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.BargainBean
import cn.welrefen.demo.ui.product.adapter.BargainItemAdapter
import cn.welrefen.demo.utils.TimeUtil
import cn.welrefen.demo.widget.MaxHeightRecyclerView
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog
import kotlin.math.roundToInt

class BargainDialog(context: Context) : AbstractCenterDialog(context) {
    /**
     * The timer that is live right now. After startTimer this is the delegating timer, so
     * finishTimer and setData always cancel whichever one is running.
     */
    private var bargainTimer: CountDownTimer? = null
    /**
     * The timer built by setData, kept so startTimer can reuse its onTick and onFinish. It stays
     * null until setData runs, which turns startTimer into a no-op.
     */
    private var bargainTicks: CountDownTimer? = null
    /**
     * End of the countdown on the SystemClock.elapsedRealtime scale, which keeps counting while
     * the timer is paused and through deep sleep.
     */
    private var bargainEnd = 0L
    private var sharelistener: ((BargainBean) -> Unit)? = null
    private var buylistener: (() -> Unit)? = null
    private var listener: (() -> Unit)? = null
    private var bargainListener: ((BargainBean) -> Unit)? = null
    /**
     * Despite the parameter name, this callback fires from help_bargain_btn and receives the
     * current bargain.
     */
    fun setOnBargaintListener(shareListener: (BargainBean) -> Unit) {
        bargainListener = shareListener
    }
    /**
     * Called with no argument when get_bargain_btn is tapped.
     */
    fun setOnHelpeBargaintListener(listener:  () -> Unit) {
        this.listener = listener
    }
    /**
     * Called when away_checkout_tb is tapped, after the dialog has been dismissed.
     */
    fun setOnBuyBargaintListener(buylistener:  () -> Unit) {
        this.buylistener = buylistener
    }
    /**
     * Called with the bargain when wellcome_bargain_btn is tapped, after the dialog has been
     * dismissed.
     */
    fun setOnShareListener(sharelistener: (BargainBean) -> Unit) {
        this.sharelistener = sharelistener
    }

    override fun setContentLayout(): Int {
        return R.layout.dialog_bargain
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
           dismiss()
        }
    }
    fun setData(bargain: BargainBean) {
        // Cancel the countdown from any earlier call, so two timers never write to the same views.
        if (null != bargainTimer) {
            bargainTimer!!.cancel()
        }
        findViewById<TextView>(R.id.over_bargain_price).text = bargain.total
        findViewById<TextView>(R.id.left_bargain_price).text = bargain.residue
        // The fraction is scaled by 100 and rounded, so 0.456 becomes 46.
        findViewById<ProgressBar>(R.id.progress_bargain).progress = (bargain.percent_number * 100).roundToInt()
        findViewById<TextView>(R.id.progress_bargain_tv).text = bargain.percent

        findViewById<TextView>(R.id.away_checkout_tb).text = String.format(context.getString(R.string.buy_now_price), bargain.price)

        if (bargain.isExpire) {//过期
            findViewById<TextView>(R.id.bargain_time_tv).text = context.getString(R.string.assemble_time_over)
            // An expired own bargain keeps a disabled share button with the white background.
            // Everyone else sees join_btn with the help button hidden.
            if (bargain.isBargain_self) {
                findViewById<Button>(R.id.wellcome_bargain_btn).visibility = View.VISIBLE
                findViewById<Button>(R.id.wellcome_bargain_btn).isEnabled = false
                findViewById<Button>(R.id.wellcome_bargain_btn).setBackgroundResource(R.drawable.selector_cart_btn_buy_white)
                findViewById<LinearLayoutCompat>(R.id.join_btn).visibility = View.GONE
            } else {
                findViewById<Button>(R.id.wellcome_bargain_btn).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.join_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.help_bargain_btn).visibility = View.GONE
            }
        } else {
            // A complete bargain always ends on join_btn, with the remaining-price label replaced
            // by bargain_over_now.
            if (bargain.isComplete) {
                if (bargain.isBargain_self) {
                    // For the owner, a non-zero order_id turns get_bargain_btn into the
                    // check_order button and hides buy-now. Otherwise buy-now stays visible and
                    // get_bargain_btn is hidden.
                    if (bargain.order_id!=0) {
                        findViewById<TextView>(R.id.get_bargain_btn).text =
                            context.getString(R.string.check_order)
                        findViewById<TextView>(R.id.get_bargain_btn).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.away_checkout_tb).visibility = View.GONE
                        findViewById<TextView>(R.id.bargain_time_tv).text =
                            context.getString(R.string.over_buy)
                    }else{
                        findViewById<TextView>(R.id.get_bargain_btn).text =
                            String.format(context.getString(R.string.want_bargain), bargain.price)
                        findViewById<TextView>(R.id.get_bargain_btn).visibility = View.GONE
                        findViewById<TextView>(R.id.away_checkout_tb).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.bargain_time_tv).text =
                            context.getString(R.string.bargain_over)
                    }
                } else {
                    // Other users always get get_bargain_btn; order_id only chooses the status
                    // text.
                    if (bargain.order_id!=0) {
                        findViewById<TextView>(R.id.bargain_time_tv).text =
                            context.getString(R.string.over_buy)
                    }else{
                        findViewById<TextView>(R.id.bargain_time_tv).text =
                            context.getString(R.string.bargain_over)
                    }
                    findViewById<TextView>(R.id.get_bargain_btn).text =
                        String.format(context.getString(R.string.want_bargain), bargain.price)
                    findViewById<TextView>(R.id.get_bargain_btn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.away_checkout_tb).visibility = View.GONE
                }
                findViewById<TextView>(R.id.help_bargain_btn).visibility = View.GONE
                findViewById<Button>(R.id.wellcome_bargain_btn).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.join_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.left_tv).visibility=View.GONE
                findViewById<TextView>(R.id.left_bargain_price).text=context.getString(R.string.bargain_over_now)
            } else {
                // In progress: the owner sees only the enabled share button, while others see the
                // help button and join_btn.
                findViewById<TextView>(R.id.get_bargain_btn).text =
                    String.format(context.getString(R.string.want_bargain), bargain.price)
                if (bargain.isBargain_self) {
                    findViewById<Button>(R.id.wellcome_bargain_btn).isEnabled = true
                    findViewById<Button>(R.id.wellcome_bargain_btn).visibility = View.VISIBLE
                    findViewById<LinearLayoutCompat>(R.id.join_btn).visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.help_bargain_btn).visibility = View.VISIBLE
                    findViewById<Button>(R.id.wellcome_bargain_btn).visibility = View.GONE
                    findViewById<LinearLayoutCompat>(R.id.join_btn).visibility = View.VISIBLE
                }
            }
        }

        // This runs after the visibility branches, so the help button's enabled state follows
        // isIs_actioned alone, even when the button is hidden.
        if (bargain.isIs_actioned) {
            findViewById<TextView>(R.id.help_bargain_btn).setBackgroundResource(R.drawable.selector_cart_btn_buy_white)
            findViewById<TextView>(R.id.help_bargain_btn).isEnabled=false
        }else{
            findViewById<TextView>(R.id.help_bargain_btn).setBackgroundResource(R.drawable.selector_cart_btn_buy)
            findViewById<TextView>(R.id.help_bargain_btn).isEnabled=true
        }
        // Worked example: seconds = 120 at elapsed 1,000,000 ms gives bargainEnd 1,120,050,
        // matching the 120,050 ms duration below.
        bargainEnd = SystemClock.elapsedRealtime() + bargain.seconds * 1000L + 50L
        // The timer ticks every 1000 ms. Its callbacks read the captured bargain, so they reflect
        // the flags as they were when setData ran.
        bargainTimer = object : CountDownTimer(bargain.seconds * 1000L + 50L, 1000) {
            override fun onFinish() {
                // At the end, the owner's share button is disabled and other users lose the help
                // button.
                if (bargain.isBargain_self) {
                    findViewById<Button>(R.id.wellcome_bargain_btn).isEnabled = false
                }else{
                    findViewById<TextView>(R.id.help_bargain_btn).visibility = View.GONE
                }

                // Only a complete bargain keeps its order-based status text; any other bargain
                // shows assemble_time_over.
                if (bargain.isComplete) {
                    findViewById<TextView>(R.id.left_tv).visibility=View.GONE
                    findViewById<TextView>(R.id.left_bargain_price).text=context.getString(R.string.bargain_over_now)
                    if (bargain.order_id!=0) {
                        findViewById<TextView>(R.id.bargain_time_tv).text =
                            context.getString(R.string.over_buy)
                    }else{
                        findViewById<TextView>(R.id.bargain_time_tv).text =
                            context.getString(R.string.bargain_over)
                    }
                } else
                    findViewById<TextView>(R.id.bargain_time_tv).text = context.getString(R.string.assemble_time_over)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Only an unexpired, incomplete bargain shows a live countdown. Every other state
                // rewrites the same fixed text on each tick.
                if (bargain.isExpire)
                    findViewById<TextView>(R.id.bargain_time_tv).text = context.getString(R.string.assemble_time_over)
                else {
                    if (bargain.isComplete) {
                        if (bargain.order_id!=0) {
                            findViewById<TextView>(R.id.bargain_time_tv).text =
                                context.getString(R.string.over_buy)
                        }else{
                            findViewById<TextView>(R.id.bargain_time_tv).text =
                                context.getString(R.string.bargain_over)
                        }
                    }
                    else
                        findViewById<TextView>(R.id.bargain_time_tv).text =
                            String.format(context.getString(R.string.assemble_time_last), TimeUtil.getTimeFormMillis(millisUntilFinished))
                }
            }
        }
        bargainTimer!!.start()
        // Kept separately because startTimer replaces bargainTimer but still needs these
        // callbacks.
        bargainTicks = bargainTimer

        findViewById<MaxHeightRecyclerView>(R.id.bargain_history_rc).layoutManager = LinearLayoutManager(context)
        findViewById<MaxHeightRecyclerView>(R.id.bargain_history_rc).itemAnimator = DefaultItemAnimator()
        val list = bargain.details
        // A new adapter is built over bargain.details on every call, replacing the previous list.
        val adapter = BargainItemAdapter(list)
        findViewById<MaxHeightRecyclerView>(R.id.bargain_history_rc).adapter = adapter
        adapter.notifyDataSetChanged()
        // Listeners are reattached on each setData, so they capture the latest bargain. The
        // matching setter must have been called first, since !! throws on a null callback.
        findViewById<Button>(R.id.wellcome_bargain_btn).setOnClickListener {
            if (isShow) {
               dismiss()
            }
            sharelistener!!.invoke(bargain)
        }
        findViewById<TextView>(R.id.help_bargain_btn).setOnClickListener {
            // Does not dismiss, so the dialog stays open; setHelpBtn can then grey the button out.
            bargainListener!!.invoke(bargain)
        }
        findViewById<TextView>(R.id.get_bargain_btn).setOnClickListener {
            listener!!.invoke()
        }
        // Like the share button, this dismisses first and only then calls the buy callback.
        findViewById<TextView>(R.id.away_checkout_tb).setOnClickListener {
            if (isShow) {
                dismiss()
            }
            buylistener!!.invoke()
        }

    }

    /**
     * Greys out and disables the help button the same way an actioned bargain does, leaving
     * visibility and the timer untouched.
     */
    fun setHelpBtn() {
        findViewById<TextView>(R.id.help_bargain_btn).setBackgroundResource(R.drawable.selector_cart_btn_buy_white)
        findViewById<TextView>(R.id.help_bargain_btn).isEnabled=false
    }

    /**
     * Pauses the countdown. bargainEnd is kept, so a later startTimer resumes from the same end
     * point.
     */
    fun finishTimer(){
        if (bargainTimer!=null) {
            bargainTimer!!.cancel()
        }
    }

    fun startTimer(){
        // Example: with an end of 1,120,050 and a resume at 1,030,000, the new timer runs 90,050
        // ms. If the end has already passed, the duration is zero or negative, and
        // CountDownTimer.start calls onFinish straight away.
        val ticks = bargainTicks ?: return
        // go on from the time left until the end
        bargainTimer = object : CountDownTimer(bargainEnd - SystemClock.elapsedRealtime(), 1000) {
            // Both callbacks forward to the timer setData built, so the resumed countdown updates
            // the views exactly as the first one did.
            override fun onTick(millisUntilFinished: Long) = ticks.onTick(millisUntilFinished)
            override fun onFinish() = ticks.onFinish()
        }.start()
    }
}

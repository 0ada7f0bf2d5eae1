/*
 * Base fragment that inflates a layout chosen by the subclass and calls the subclass setup hooks
 * in a fixed lifecycle order: initFragment once the view exists, then initView, initLiveData and
 * initListener once the activity is created. It also collects Rx subscriptions in one
 * CompositeDisposable that is disposed on detach, and keeps a single loading dialog that is built
 * on first use. It offers keyboard and activity-launch helpers, and forwards visibility changes
 * from setUserVisibleHint to setLazyData or setOnPause.
 */
package cn.welrefen.demo.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.dialog.LoadingDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbstractFragment : Fragment() {

    /**
     * Created on the first show or dismiss call and reused afterwards, so each fragment instance
     * has at most one dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Holds every subscription passed to subscribeEvent, and all of them are disposed together in
     * onDetach.
     */
    private val rxEvents = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setContentLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after initFragment, so subclasses can rely on initFragment's setup when they build
        // views, data observers and listeners, in that order.
        initView()
        initLiveData()
        initListener()
    }

    fun subscribeEvent(event: Disposable) {
        rxEvents.add(event)
    }

    protected abstract fun setContentLayout(): Int

    open fun initFragment() {

    }

    protected abstract fun initView()

    open fun initLiveData() {

    }

    open fun initListener() {

    }

    protected fun isLogin(): Boolean {
        return AppPreferences.getInstance().isLogin
    }

    /**
     * The fragment must be attached, because context!! throws if the dialog has not been built
     * yet. The isShowing check stops repeated calls from showing the dialog twice.
     */
    fun showLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog!!.isShowing) {
                loadingDialog?.show()
            }
        } else {
            loadingDialog = LoadingDialog(context!!)
            loadingDialog?.show()
        }
    }

    protected fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        } else {
            loadingDialog = LoadingDialog(context!!)
            loadingDialog?.dismiss()
        }
    }

    protected fun hideKeyboard() {
        // The cast is non-null, so calling this with no attached activity throws instead of doing
        // nothing.
        val manager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(activity?.window?.peekDecorView()?.windowToken, 0)
    }

    protected fun showKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    protected fun launchActivity(targetActivity: Class<*>) {
        startActivity(Intent(activity, targetActivity))
    }

    fun launchActivity(targetActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(activity, targetActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Results come back to this fragment's onActivityResult because the fragment's own
     * startActivityForResult is used.
     */
    fun launchActivityForResult(targetActivity: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(activity, targetActivity), requestCode)
    }

    protected fun launchActivityForResult(
        targetActivity: Class<*>,
        bundle: Bundle,
        requestCode: Int
    ) {
        val intent = Intent(activity, targetActivity)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    override fun onDetach() {
        // Disposed before super.onDetach, which ends every subscription registered through
        // subscribeEvent.
        rxEvents.dispose()
        super.onDetach()
    }

    /**
     * When the fragment becomes visible, setLazyData runs; when it is hidden, setOnPause runs.
     * Both are empty by default.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            setLazyData()
        } else {
            setOnPause()
        }
    }

    open fun setLazyData() {}

    open fun setOnPause() {}

}

/*
 * Builds the activity's view model from the subclass's type argument and registers the activity as
 * an observer of its own lifecycle.
 */
package cn.welrefen.demo.arch

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModelProvider
import cn.welrefen.demo.ui.AbstractActivity
import java.lang.reflect.ParameterizedType

/**
 * Activity with a view model of the type given as type argument
 */
abstract class ArchActivity<VM : BaseViewModel> : AbstractActivity(), DefaultLifecycleObserver {

    private lateinit var vm: VM

    val viewModel: VM
        get() = vm

    @Suppress("UNCHECKED_CAST")
    override fun initActivity() {
        // The subclass must extend ArchActivity<SomeViewModel> directly, or this cast fails;
        // reading viewModel before this runs throws.
        vm = ViewModelProvider(this).get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>)
        lifecycle.addObserver(this)
    }
}

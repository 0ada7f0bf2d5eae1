/*
 * Gives fragments a view model looked up from their type argument and held by the host activity,
 * and registers each fragment as an observer of its own lifecycle.
 */
package cn.welrefen.demo.arch

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModelProvider
import cn.welrefen.demo.ui.AbstractFragment
import java.lang.reflect.ParameterizedType

/**
 * Fragment sharing the view model of its activity (the type given as type argument)
 */
abstract class ArchFragment<VM : BaseViewModel> : AbstractFragment(), DefaultLifecycleObserver {

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        // Reads VM from the direct superclass, so only a class declared straight as
        // ArchFragment<SomeModel> gets the right type.
        ViewModelProvider(requireActivity()).get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<AbstractFragment>.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
    }
}

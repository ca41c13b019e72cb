/*
 * Gives fragments a base that inflates a subclass-supplied ViewBinding and then calls initViews
 * followed by initData once the view exists. ViewModels come from three places: activity-scoped
 * and fragment-scoped providers, each built on first request and then reused, and a reflective
 * `viewModel` whose class is read from the VM type argument. Subclasses must implement
 * inflateBinding and initViews. The fragment also registers as its own click listener with an
 * empty default handler.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Description:    基类 this fragment
 */
abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(),
    View.OnClickListener {
    open fun isAnimationEnabled(): Boolean = true
    private lateinit var activityViewModelProvider: ViewModelProvider
    private lateinit var fragmentViewModelProvider: ViewModelProvider

    open fun <T : ViewModel> getActivityViewModel(clazz: Class<T>): T {
        // The provider is built once and reused for every class asked for; requireActivity throws
        // if the fragment is not attached yet.
        if (!::activityViewModelProvider.isInitialized) {
            activityViewModelProvider =
                ViewModelProvider(requireActivity())
        }
        return activityViewModelProvider.get(clazz)
    }

    open fun <T : ViewModel> getFragmentViewModel(clazz: Class<T>): T {
        if (!::fragmentViewModelProvider.isInitialized) {
            fragmentViewModelProvider = ViewModelProvider(this)
        }
        return fragmentViewModelProvider.get(clazz)
    }

    // 通过第二个泛型参数 VM 反射创建 ViewModel
    private val viewModelLazy = lazy {
        // This reads the type arguments of the direct superclass, so it works only when the
        // concrete class extends BaseVBFragment with concrete types. For example, X :
        // BaseVBFragment<XBinding, XVM>() yields XVM at index 1; otherwise the cast fails.
        // NewInstanceFactory needs a no-argument constructor.
        val vm = (this@BaseVBFragment
            .javaClass
            .genericSuperclass as ParameterizedType)
            .actualTypeArguments[1] as Class<VM>
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(vm)
    }
    val viewModel get() = viewModelLazy.value

    lateinit var binding: VB
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reading binding before this assignment throws UninitializedPropertyAccessException.
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs before initData, so data loading can rely on views being set up.
        initViews()
        initData()
    }

    override fun onClick(v: View?) {

    }

    abstract fun initViews()
    open fun initData() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** the views a page keeps found by id are dropped */
    open fun clearViewCache() {}

    /**
     * This looks up the id in the current view each time and returns null once the view is gone.
     */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)
}

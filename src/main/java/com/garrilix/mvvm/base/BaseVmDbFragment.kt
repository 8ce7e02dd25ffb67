package com.garrilix.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import java.lang.reflect.ParameterizedType

/**
 * A fragment with a view model of its first type argument and the data binding of [layoutId].
 * When the view is created it runs initView, createObserver, then initData.
 */
abstract class BaseVmDbFragment<VM : ViewModel, DB : ViewDataBinding> : Fragment() {
    lateinit var mViewModel: VM
    lateinit var mDatabind: DB

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createObserver()

    open fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        mDatabind.lifecycleOwner = viewLifecycleOwner
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = createViewModel(this)
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    /** True once the fragment has left its activity, or the activity or the view is gone. */
    fun isRecycled(): Boolean = !isAdded || activity?.isFinishing != false || view == null

    fun popupBuilder(): XPopup.Builder = XPopup.Builder(requireActivity())
}

/** The view model of the owner's first type argument, from the owner's own store. */
@Suppress("UNCHECKED_CAST")
internal fun <VM : ViewModel> createViewModel(owner: Fragment): VM {
    var type = owner.javaClass.genericSuperclass
    while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
    return ViewModelProvider(owner)[type.actualTypeArguments[0] as Class<VM>]
}

/*
 * Gives DialogFragments the same setup order as the data-binding fragments. onCreateView inflates
 * the binding, then onViewCreated creates the view model and runs initView, createObserver and
 * initData in that order. onStart sizes the dialog window and applies the stored gravity.
 */
package com.garrilix.mvvm.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel

/** The dialog form of BaseVmDbFragment; full screen when [isFullScreen], placed by [setGravity]. */
abstract class BaseVmDbDialogFragment<VM : ViewModel, DB : ViewDataBinding> : DialogFragment() {
    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    private var gravity = Gravity.CENTER

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createObserver()

    open fun initData() {}

    open fun isFullScreen(): Boolean = false

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // Tying bound LiveData to the view's lifecycle stops updates once the view is destroyed,
        // even while the fragment lives on.
        mDatabind.lifecycleOwner = viewLifecycleOwner
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before initView and the observers use it.
        mViewModel = createViewModel(this)
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val size = if (isFullScreen()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            // Width is always MATCH_PARENT; isFullScreen only changes the height.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, size)
            // A setGravity call takes effect only at the next onStart, so it belongs before show.
            it.setGravity(gravity)
        }
    }

    /** Closes the dialog; does nothing before it has been shown. */
    fun dismissDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }
}

/*
 * Extends BaseVmDbFragment with a typed host activity, set in onAttach, and a helper that opens
 * another fragment with arguments on a screen of its own.
 */
package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

/** A BaseVmDbFragment that keeps its activity and opens other fragments in their own screen. */
abstract class BaseDbFragment<VM : ViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {
    lateinit var mActivity: AppCompatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not an AppCompatActivity, and mActivity can only be used
        // after attach.
        mActivity = context as AppCompatActivity
    }

    /**
     * An empty default, so subclasses without observers need not override it.
     */
    override fun createObserver() {}

    fun startFragment(fragment: Fragment, bundle: Bundle?) {
        // Arguments are set before the launch so that the new screen finds them on the fragment.
        fragment.arguments = bundle
        BaseReplaceFragmentActivity.start(fragment, mActivity)
    }
}

package com.garrilix.common.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A LiveData of events: an observer gets only the values set after it began observing. */
class EventLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val start = version
        super.observe(owner) { if (version > start) observer.onChanged(it) }
    }

    fun observeInFragment(fragment: Fragment, observer: Observer<T>) = observe(fragment.viewLifecycleOwner, observer)
}

/** App-wide events. */
class AppEventViewModel {
    /** Set to true when an answer session ends. */
    val answerFinishEvent = EventLiveData<Boolean>()
}

val appEventViewModel = AppEventViewModel()

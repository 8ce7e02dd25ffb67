package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.garrilix.walk.R

/**
 * A screen that hosts one fragment. Intents can't carry a fragment, so [start] leaves it in a
 * queue that the new activity takes it from. A back press is reported to [backPressedLiveData]
 * and closes the screen.
 */
class BaseReplaceFragmentActivity : AppCompatActivity() {
    val backPressedLiveData = MutableLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        if (savedInstanceState == null) {
            val fragment = synchronized(pending) { pending.removeFirstOrNull() } ?: return finish()
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressedLiveData.value = true
                finish()
            }
        })
    }

    companion object {
        private val pending = ArrayDeque<Fragment>()

        @JvmStatic
        fun start(fragment: Fragment, activity: Activity?) {
            activity ?: return
            synchronized(pending) { pending.addLast(fragment) }
            activity.startActivity(Intent(activity, BaseReplaceFragmentActivity::class.java))
        }
    }
}

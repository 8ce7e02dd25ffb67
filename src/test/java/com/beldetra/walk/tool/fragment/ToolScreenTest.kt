package com.beldetra.walk.tool.fragment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.idleFor
import com.garrilix.walk.idleUntil
import com.garrilix.walk.startServer
import com.garrilix.walk.visibleTexts
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer

/** A tool screen opened as the app opens it, against a fresh app server stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class ToolScreenTest {
    lateinit var server: AppServer

    @Before
    fun startTheServer() {
        server = startServer()
    }

    @After
    fun stopTheServer() = server.stop()

    /** Opens [fragment] in its own screen, started from a plain activity. */
    fun open(fragment: Fragment): AppCompatActivity {
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BaseReplaceFragmentActivity.start(fragment, from)
        return started(from)
    }

    /** Runs the fragment screen that [from] started last. */
    fun started(from: Activity): AppCompatActivity =
        Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

    fun texts(activity: Activity) = visibleTexts(activity.window.decorView)

    /** Waits until the screen shows [text], letting bindings run. */
    fun waitFor(activity: Activity, text: String) = idleUntil(text) {
        idleFor(20)
        texts(activity).contains(text)
    }

    /** Taps what shows [text]: the nearest view around it that takes taps. */
    fun tap(activity: Activity, text: String) {
        var view: View? = find(activity.window.decorView, text) ?: error("no $text")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idleFor(20)
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}

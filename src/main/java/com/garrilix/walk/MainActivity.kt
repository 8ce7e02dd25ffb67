/*
 * Builds the main screen in code: a page container filling the height above a sideways-scrolling
 * row of tab labels. Each label runs its tab's open action on the activity, and the six page tabs
 * go through show, which swaps the fragment, records the tab id in shown and recolors the labels.
 * On start it sends a sign-in request when not signed in, and opens the first tab only on a fresh
 * start. It then listens for tab-change events until destroyed.
 */
package com.garrilix.walk

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.beldetra.walk.tool.fragment.ToolMainHealthFragment
import com.beldetra.walk.tool.fragment.ToolMainSportFragment
import com.beldetra.walk.tool.fragment.ToolUserFragment
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.fragment.AnswerWinHomeFragment
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment
import com.garrilix.common.event.TabChangeEvent
import com.garrilix.common.network.NetworkManager
import com.garrilix.common.utils.LoginUtils
import com.garrilix.jxjb.redenveloprain.fragment.RedEnvelopRainFallingFragment
import com.garrilix.jxjb.withdraw.activity.WithdrawActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStartup
import unnamed.LoginStateListener
import unnamed.UserManager
import unnamed.WalletRefreshListener

/**
 * The launcher: a row of tabs, one per top-level screen. The screens that are tabs show in the
 * page below the row; the withdraw page and the red-envelope rain open in their own hosts. The
 * extra [EXTRA_TAB] (a tab's name) picks the first tab; a TabChangeEvent switches to the tab it names.
 * A first start signs in alongside the first tab, and hands the sign-in on to the page then shown.
 */
class MainActivity : AppCompatActivity() {
    /**
     * id is what shown and TabChangeEvent match, not the list position; open runs with the
     * activity as its receiver.
     */
    private class Tab(val id: Int, val name: String, val title: String, val open: MainActivity.() -> Unit)

    private val tabs = listOf(
        Tab(1, "health", "健康") { show(1, ToolMainHealthFragment()) },
        Tab(2, "sport", "运动") { show(2, ToolMainSportFragment()) },
        Tab(3, "user", "我的") { show(3, ToolUserFragment()) },
        Tab(22, "challenge", "赢千元") { show(22, AnswerWinHomeFragment()) },
        Tab(20, "answer", "答题") { show(20, AnswerIdiomNewFragment()) },
        Tab(4, "wallet", "钱包") { show(4, UserWalletFragment()) },
        Tab(5, "withdraw", "提现") { startActivity(Intent(this, WithdrawActivity::class.java)) },
        Tab(6, "rain", "红包雨") { BaseReplaceFragmentActivity.start(RedEnvelopRainFallingFragment(), this) }
    )
    private val tabViews = mutableMapOf<Int, TextView>()
    /**
     * Starts at 0, which no tab has, so until show runs the sign-in fallback finds no tab to
     * reopen; it isn't saved, so a recreated activity starts at 0 again.
     */
    private var shown = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val row = LinearLayout(this)
        tabs.forEach { tab ->
            row.addView(TextView(this).apply {
                text = tab.title
                textSize = 16f
                gravity = Gravity.CENTER
                setPadding(36, 30, 36, 30)
                setOnClickListener { tab.open(this@MainActivity) }
                // Keyed by tab id so show can color each label by comparing ids.
                tabViews[tab.id] = this
            })
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(FrameLayout(this@MainActivity).apply { id = R.id.fragment_container },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(HorizontalScrollView(this@MainActivity).apply { addView(row) })
        })
        AppStartup.start(this)
        if (!LoginUtils.isLogin()) {
            NetworkManager.getInstance(lifecycleScope).post<String>("user/login", emptyMap(), String::class.java) {
                // A null uid does nothing; otherwise the id is stored before the current page is
                // told, and a page that is both a LoginStateListener and a WalletRefreshListener
                // only gets onLoginChanged.
                it.data?.let { uid -> UserManager.getInstance().userId = uid; onSignedIn() }
            }
        }
        // After recreation the fragment manager restores the container's page itself, so opening a
        // tab again would replace it.
        if (savedInstanceState == null) {
            // A missing or unknown extra falls back to the first tab, health; for example "wallet"
            // matches tab 4 and shows UserWalletFragment.
            val first = tabs.firstOrNull { it.name == intent.getStringExtra(EXTRA_TAB) } ?: tabs[0]
            first.open(this)
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** A page that listens for the sign-in hears of it; any other page is opened afresh. */
    private fun onSignedIn() = when (val page = supportFragmentManager.findFragmentById(R.id.fragment_container)) {
        is LoginStateListener -> page.onLoginChanged()
        is WalletRefreshListener -> page.refreshWallet()
        else -> tabs.firstOrNull { it.id == shown }?.open?.invoke(this)
    }

    private fun show(id: Int, fragment: Fragment) {
        shown = id
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        // Only the tab just shown gets the accent color; tabs 5 and 6 never pass through here, so
        // opening them leaves the colors as they were.
        tabViews.forEach { (tabId, view) -> view.setTextColor(if (tabId == id) getColor(R.color.accent) else Color.GRAY) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChange(event: TabChangeEvent) {
        // An id no tab has is ignored; MAIN delivery keeps the transaction and recoloring on the
        // main thread.
        tabs.firstOrNull { it.id == event.to.id }?.open?.invoke(this)
    }

    companion object {
        const val EXTRA_TAB = "tab"
    }
}

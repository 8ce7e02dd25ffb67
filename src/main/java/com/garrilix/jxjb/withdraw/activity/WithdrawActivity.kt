/*
 * Hosts WithdrawFragment as the entire content of its own screen.
 */
package com.garrilix.jxjb.withdraw.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.garrilix.jxjb.withdraw.fragment.WithdrawFragment

/** The withdraw page on a screen of its own. */
class WithdrawActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, WithdrawFragment.getInstance(), WithdrawFragment.getTag()).commit()
        }
    }
}

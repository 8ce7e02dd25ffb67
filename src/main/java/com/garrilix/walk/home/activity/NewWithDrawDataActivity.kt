/*
 * Sets a content view built by plainPage from this activity and its title, and keeps no state of
 * its own.
 */
package com.garrilix.walk.home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.mvvm.ui.plainPage

/** The withdraw records screen. */
class NewWithDrawDataActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(plainPage(this, "提现记录"))
    }
}

/*
 * Shows a plain titled page. Only when the activity is finishing, not being recreated, it posts
 * true to the app-wide answerFinishEvent before destruction.
 */
package com.garrilix.answer.mvvm.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.app.appEventViewModel
import com.garrilix.mvvm.ui.plainPage

/** The challenge answer screen; leaving it ends the answer session. */
class AnswerQYActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(plainPage(this, "闯关答题"))
    }

    override fun onDestroy() {
        if (isFinishing) appEventViewModel.answerFinishEvent.setValue(true)
        super.onDestroy()
    }
}

/*
 * Shows a payout result: a title, a subtitle naming the account, the amount, an optional top image
 * and an optional bottom ad, with a next button and a close button that each dismiss before
 * calling back. Build collects the optional settings, creates the popup and writes topImage and
 * adTag into it before it is shown, because onCreate reads them only once, when the popup's view
 * is built.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.bean.qcjb.BottomADParam
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * The payout popup: [money] has been paid to WeChat ([payType] 1) or Alipay (0).
 * Its button runs [onNext]; closing runs the close listener.
 */
@SuppressLint("ViewConstructor")
class MakePaymentDialog(
    activity: Activity,
    private val money: String,
    private val payType: Int,
    private val title: String = "",
    private val subTitle: String = "",
    private val isWithdraw: Boolean = false,
    private val onNext: () -> Unit
) : BaseCenterPopup(activity) {
    /**
     * Null until setOnCloseListener is called; until then the close button only dismisses.
     */
    private var onClose: (() -> Unit)? = null
    /**
     * Zero means no image, and onCreate leaves the top image view as the layout defines it.
     */
    @DrawableRes
    private var topImage = 0
    /**
     * Null skips loadBottomAd entirely; otherwise the tag goes into the BottomADParam it is given.
     */
    private var adTag: String? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_make_payment

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // payType 1 picks one account name; 0 and every other value pick the other.
        val account = if (payType == 1) "微信" else "支付宝"
        // An empty title or subtitle falls back to a fixed text, and the title's fallback depends
        // on isWithdraw.
        findViewById<TextView>(R.id.title_text).text = title.ifEmpty { if (isWithdraw) "提现成功" else "打款成功" }
        findViewById<TextView>(R.id.subtitle_text).text = subTitle.ifEmpty { "已打款至你的${account}账户" }
        findViewById<TextView>(R.id.amount_text).text = "¥$money"
        if (topImage != 0) findViewById<ImageView>(R.id.top_image).apply { setImageResource(topImage) }.visible()
        adTag?.let { loadBottomAd(findViewById<FrameLayout>(R.id.ad_container), BottomADParam(true, it, "")) }
        findViewById<TextView>(R.id.next_button).setOnClickListener {
            dismiss()
            onNext()
        }
        findViewById<TextView>(R.id.close_button).setOnClickListener {
            dismiss()
            onClose?.invoke()
        }
    }

    /** Builds the popup step by step; the dismiss listener gets 1 after the button, 0 after closing. */
    class Build {
        private var payType = 0
        private var title = ""
        private var subTitle = ""
        private var adTag: String? = null
        @DrawableRes
        private var topImage = 0
        private var dismissListener: ((Int) -> Unit)? = null

        fun setShowAd(show: Boolean, adTag: String) {
            this.adTag = if (show) adTag else null
        }

        fun setPayType(payType: Int) {
            this.payType = payType
        }

        fun setSubTitle(subTitle: String) {
            this.subTitle = subTitle
        }

        fun setTitle(title: String) {
            this.title = title
        }

        fun setTopImage(@DrawableRes image: Int) {
            topImage = image
        }

        fun setDismissListener(listener: (Int) -> Unit) {
            dismissListener = listener
        }

        /**
         * The next button maps to 1 and the close button to 0 for the single dismiss listener;
         * with no listener set, both only dismiss.
         */
        fun create(context: Activity, money: String): MakePaymentDialog =
            MakePaymentDialog(context, money, payType, title, subTitle) { dismissListener?.invoke(1) }.also {
                it.topImage = topImage
                it.adTag = adTag
                it.setOnCloseListener { dismissListener?.invoke(0) }
            }
    }
}

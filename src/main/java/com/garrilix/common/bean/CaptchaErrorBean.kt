package com.garrilix.common.bean

/** A refused check: [captcha_verify_out] means no more captcha tries. */
class CaptchaErrorBean(val captcha_verify_out: Boolean? = null, val captcha_verify_out_text: String? = null)

package com.garrilix.common.bean

/** Posted when the server accepted a captcha check. */
class YiDunVerifyBean(val result: Boolean? = null)

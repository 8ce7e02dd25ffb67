package com.garrilix.common.network

/** The outcome of an Alipay binding started through AlipayBindHelper. */
interface AlipayBindCallback {
    fun onAlipayBindSuccess() {}
    fun onAlipayBindFailed(msg: String?) {}
}

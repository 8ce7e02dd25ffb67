/*
 * Holds a nickname and an openid, both nullable and null by default.
 */
package com.garrilix.common.bean.tx

class WechatBean(val nickname: String? = null, val openid: String? = null)

package com.garrilix.common.bean

/** The app server's signed request string for Alipay authorisation. */
class AliAuthBean(val auth_str: String? = null)

package com.garrilix.common.bean

/** The server's latest app version: its code, name, APK link and the APK's MD5 (may be blank). */
class UpdateInfoBean(val version: Int = 0, val versionname: String? = null, val link: String? = null, val apkMd5: String? = null)

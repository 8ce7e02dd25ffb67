package com.garrilix.common.bean

/** Posted in place of a result when a request failed. */
class RequestFailModel(val errMsg: String?)

package com.garrilix.common.network

/** One answer of the app server: SUCCESS with data, EMPTY when it has none, ERROR with its message. */
class ApiResponse<T>(val status: Status, val data: T?, val msg: String? = null) {
    companion object {
        fun <T> success(data: T): ApiResponse<T> = ApiResponse(Status.SUCCESS, data)
        fun <T> empty(): ApiResponse<T> = ApiResponse(Status.EMPTY, null)
        fun <T> error(msg: String?): ApiResponse<T> = ApiResponse(Status.ERROR, null, msg)
    }
}

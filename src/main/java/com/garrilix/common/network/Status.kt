/*
 * The three outcomes an ApiResponse carries: data, no data, or an error.
 */
package com.garrilix.common.network

enum class Status {
    SUCCESS,
    EMPTY,
    ERROR
}

/*
 * Four mutable fields; position and type start at 0, the strings null.
 */
package com.garrilix.common.bean

class RewardVideoParam {
    var position = 0
    var type = 0
    var taskId: String? = null
    var did: String? = null
}

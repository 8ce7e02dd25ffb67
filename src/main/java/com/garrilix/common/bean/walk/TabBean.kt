/*
 * A tab's id, 0 by default, and its name, null by default.
 */
package com.garrilix.common.bean.walk

class TabBean {
    var id: Int = 0
    var name: String? = null
}

/*
 * A Serializable holder for the ad slot ids; each is nullable, so a missing field stays null.
 */
package com.garrilix.common.bean

import java.io.Serializable

/** The app server's ad slot ids. */
class AdIdConfigBean(val aid_list: AidList? = null) : Serializable {
    class AidList(
        val splash_id: String? = null,
        val full_screen_id: String? = null,
        val feed_id: String? = null,
        val reward_id: String? = null,
        val cqp_id: String? = null
    ) : Serializable
}

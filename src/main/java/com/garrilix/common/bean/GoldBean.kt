/*
 * A server reply holding a gold count, null when the field is absent.
 */
package com.garrilix.common.bean

class GoldBean(val gold: Int? = null)

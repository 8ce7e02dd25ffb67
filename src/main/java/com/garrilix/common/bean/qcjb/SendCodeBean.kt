/*
 * Wraps a Result that holds one phone string, null by default.
 */
package com.garrilix.common.bean.qcjb

class SendCodeBean {
    class Result(val phone: String? = null)
}

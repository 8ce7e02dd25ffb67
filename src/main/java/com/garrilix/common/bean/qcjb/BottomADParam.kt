/*
 * Immutable carrier of isDialog, module_type and did; both strings may be null.
 */
package com.garrilix.common.bean.qcjb

class BottomADParam(val isDialog: Boolean, val module_type: String?, val did: String?)

/*
 * Screen size in pixels from the context's resources, or from the system resources when the
 * context is null.
 */
package com.garrilix.common.utils

import android.content.Context
import android.content.res.Resources

object ScreenUtils {
    fun getScreenWidth(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    fun getScreenHeight(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels
}

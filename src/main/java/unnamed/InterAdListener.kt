/*
 * Three no-argument callbacks: shown, error and closed.
 */
package unnamed

interface InterAdListener {
    fun onAdShow()
    fun onAdError()
    fun onAdClose()
}

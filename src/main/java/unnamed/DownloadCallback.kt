/*
 * Two hooks with no arguments or results, for starting and cancelling a download.
 */
package unnamed

interface DownloadCallback {
    fun startDownload()
    fun onDownloadCancel()
}

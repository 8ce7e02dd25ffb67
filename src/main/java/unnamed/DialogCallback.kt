/*
 * Two callbacks, onCancel and onConfirm, with no arguments or results.
 */
package unnamed

interface DialogCallback {
    fun onCancel()
    fun onConfirm()
}

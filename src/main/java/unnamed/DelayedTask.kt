/*
 * A Runnable whose subclasses must supply run themselves.
 */
package unnamed

abstract class DelayedTask : Runnable {
    abstract override fun run()
}

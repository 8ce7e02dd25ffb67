/*
 * A function type that takes nothing and returns a T.
 */
package unnamed

typealias ActionCallback<T> = () -> T

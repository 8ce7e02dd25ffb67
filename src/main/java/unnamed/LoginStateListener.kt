package unnamed

/** A screen that reloads when the user signs in or out. */
interface LoginStateListener {
    fun onLoginChanged()
}

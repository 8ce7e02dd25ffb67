package unnamed

/** The signed-in user's id, kept in the app's store. */
class UserManager private constructor() {
    var userId: String
        get() = SpHelper.getString(KEY_USER_ID, "")
        set(value) = SpHelper.putString(KEY_USER_ID, value)

    companion object {
        private const val KEY_USER_ID = "KEY_USER_ID"
        private val INSTANCE = UserManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}

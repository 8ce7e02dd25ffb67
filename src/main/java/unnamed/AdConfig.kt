package unnamed

/** The ad and app settings from the app server; the defaults apply until they arrive. */
object AdConfig {
    var config = Config()
    var appConfig: AppSettings? = null

    class Config(
        val ad_switch: Int = 1,
        val isDialog_bottom_ad_switch: Boolean = true,
        val userData: UserData? = null
    )

    class UserData(val isOld: Boolean = false)

    class AppSettings(val auto_jump_time: Int? = null)
}

package unnamed

/** Marks a screen method as an analytics point: what it shows ([desc]), the event [key] and [name]. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class TrackPoint(val desc: String, val key: String, val name: String)

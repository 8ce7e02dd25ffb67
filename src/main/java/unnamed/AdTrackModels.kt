package unnamed

import java.util.UUID

/** An ad as the ad server sent it; [winPrice] is the price it won at, 0 when unknown. Its click is tracked once. */
class AdItem(val material: AdMaterial?, val impression: AdImpression, val winPrice: Int) {
    var isTracked = false
}

/** The tracking URLs of an ad: on render, on click and on impression. */
class AdMaterial(val renderUrls: List<String>?, val clickUrls: List<String>?, val impressionUrls: List<String>?)

class AdImpression(val impId: String)

/** Render metrics of an ad; -1 is a metric not measured. */
class RenderInfo(
    @get:JvmName("getIsRender") val isRender: Int,
    val renderTime: Long,
    @get:JvmName("getIsLandingPageLoad") val isLandingPageLoad: Int,
    val landingPageLoadTime: Long,
    @get:JvmName("getIsDeeplinkLoad") val isDeeplinkLoad: Int
)

/** A track to send: [content] is the URL to GET, or for type 3 the body to POST. */
class TrackEvent(val id: String, val impId: String?, val content: String, val type: Int) {
    companion object {
        /** [type]: 0 impression, 1 render end, 2 click, 3 render info, 4 render start. */
        @JvmStatic
        fun create(impId: String?, content: String, type: Int) = TrackEvent(UUID.randomUUID().toString(), impId, content, type)
    }
}

interface ResultCallback<T> {
    fun onFailure(e: Exception)
    fun onSuccess(result: T)
}

object ReportConstants {
    /** The engine value of tracks resent at start, whose placement is no longer known. */
    const val TRACK_KEY = 1
}

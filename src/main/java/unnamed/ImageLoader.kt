/*
 * Each image is decoded on one of two pool threads, then posted back to the view's thread. The
 * view's tag records the latest URL requested, so a late result for an earlier URL is dropped and
 * cannot overwrite a newer image.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.net.URL
import java.util.concurrent.Executors

/** Loads the picture at a URL into an ImageView off the main thread, with rounded corners of [radius] px. */
object ImageLoader {
    private val executor = Executors.newFixedThreadPool(2)

    fun loadImage(context: Context?, url: String?, imageView: ImageView, radius: Int = 0) {
        // With no context or URL, nothing is loaded and the view keeps its current image.
        if (context == null || url.isNullOrEmpty()) return
        imageView.tag = url
        executor.execute {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            } ?: return@execute
            imageView.post {
                if (imageView.tag != url) return@post
                val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
                drawable.cornerRadius = radius.toFloat()
                imageView.setImageDrawable(drawable)
            }
        }
    }
}

package unnamed

import android.media.MediaPlayer
import com.garrilix.common.app.AppState
import com.garrilix.walk.R

/** The answer pages' background music; it stays silent while the music switch is off. */
object MusicHelper {
    const val KEY_OPEN_ANSWER_MUSIC = "KEY_OPEN_ANSWER_MUSIC"
    private var player: MediaPlayer? = null

    fun play() {
        if (!SpHelper.getBoolean(KEY_OPEN_ANSWER_MUSIC, true)) return
        val current = player ?: try {
            MediaPlayer.create(AppState.appContext, R.raw.answer_music)?.apply { isLooping = true }
        } catch (e: Exception) {
            null
        }
        player = current
        current?.start()
    }

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }
}

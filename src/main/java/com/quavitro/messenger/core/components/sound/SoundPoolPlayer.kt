package com.quavitro.messenger.core.components.sound

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.SparseIntArray
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.logging.Logger

/**
 * Shared across the app; sounds are loaded on the first play and kept until release().
 */
object SoundPoolPlayer {
    private val TAG = SoundPoolPlayer::class.java.simpleName

    private var soundPool = createSoundPool()
    private var sounds = SparseIntArray()

    private fun createSoundPool(): SoundPool {
        return if (Build.VERSION.SDK_INT >= 21) {
            // One stream only, so starting a sound while another is playing stops the older one.
            SoundPool.Builder().setMaxStreams(1).build()
        } else {
            SoundPool(1, AudioManager.STREAM_MUSIC, 1)
        }
    }

    @Suppress("DEPRECATION")
    private fun loadSounds(context: Context) {
        loadSound(context, R.raw.refresh_start)
        loadSound(context, R.raw.refresh_end)
        loadSound(context, R.raw.switch_availability)
    }

    private fun loadSound(context: Context, resId: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "loadSound resId $resId")

        val soundId = soundPool.load(context, resId, 1)
        sounds.put(resId, soundId)
    }

    @JvmStatic
    fun play(context: Context, resId: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "play resId $resId")

        // Sounds are loaded lazily on the first play, with the application context so the pool
        // does not keep an activity alive.
        if (sounds.size() <= 0) {
            // SoundPool loads asynchronously, so this first sound is played once it is loaded.
            soundPool.setOnLoadCompleteListener { pool, sampleId, status ->
                if (status == 0 && sampleId == sounds.get(resId)) pool.play(sampleId, 1f, 1f, 0, 0, 1f)
            }
            loadSounds(context.applicationContext)
            return
        }

        // A resId that was never loaded returns 0, which SoundPool does not accept as a sound id.
        val soundID = sounds.get(resId)
        soundPool.play(soundID, 1f, 1f, 0, 0, 1f)
    }

    @JvmStatic
    fun release() {
        Logger.log(Logger.Level.DEBUG, TAG, "release")

        soundPool.release()
        // A new pool, so that a later play() (MainActivity created again) still sounds.
        soundPool = createSoundPool()
        sounds.clear()
    }
}

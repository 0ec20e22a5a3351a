/*
 * Keeps at most one looping alarm-usage player per channel id; both methods lock the object, so
 * play's replace and stop's release never interleave.
 */
package com.renlalio.trident.app.services

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri

/**
 * Plays alarm sounds, one for each notification channel, until they are stopped.
 */
object MediaSoundManager {
    private val players = HashMap<String, MediaPlayer>()

    @Synchronized
    fun play(context: Context, channelId: String, soundUri: Uri) {
        // Releasing any earlier player keeps one sound per channel.
        stop(channelId)
        players[channelId] = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build())
            setDataSource(context, soundUri)
            // Looping plays until stop.
            isLooping = true
            prepare()
            start()
        }
    }

    @Synchronized
    fun stop(channelId: String) {
        players.remove(channelId)?.release()
    }
}

package com.drabetro.cloud.service

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.os.Binder
import android.os.IBinder

/**
 * Bound service that owns a single MediaPlayer and exposes play, pause and URL switching to
 * clients through BroadcastBinder.
 */
class BroadcastPlayService : Service(), OnPreparedListener, OnCompletionListener, OnErrorListener {
    private var mediaPlayer: MediaPlayer? = null

    /**
     * True resumes playback and false pauses it; while the player is null, such as after
     * onDestroy, either call does nothing.
     */
    private fun changePlayStatus(isPlay: Boolean) {
        if (isPlay) {
            if (mediaPlayer != null) {
                mediaPlayer!!.start()
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer!!.pause()
            }
        }
    }

    /**
     * Reset returns the player to its idle state so a new data source can be set for each URL;
     * prepareAsync returns at once, and playback begins later in onPrepared.
     */
    private fun startPlay(audioUrl: String?) {
        if (mediaPlayer != null) {
            mediaPlayer!!.reset()
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.setDataSource(audioUrl)
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.prepareAsync()
        }
    }

    // Binding starts playback of the URL passed in the "audioUrl" extra, when there is one.
    override fun onBind(intent: Intent?): IBinder? {
        intent?.getStringExtra("audioUrl")?.let { startPlay(it) }
        return BroadcastBinder()
    }

    override fun onCreate() {
        super.onCreate()
        // A player left from earlier is released before a new one replaces it, so only one native
        // player is held.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
        mediaPlayer = null
        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setOnPreparedListener(this)
        if (mediaPlayer != null) {
            mediaPlayer!!.setOnCompletionListener(this)
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.setOnErrorListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release frees the player's native resources, and setting the field to null makes later
        // binder calls do nothing.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
        mediaPlayer = null
    }

    /**
     * Each preparation started by startPlay ends here and begins playback straight away.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        if (mediaPlayer != null) {
            mediaPlayer!!.start()
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {

    }

    /**
     * Returning false leaves the error unhandled, so MediaPlayer then calls onCompletion.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    /**
     * Being an inner class lets the binder reach the service's player.
     */
    inner class BroadcastBinder : Binder() {
        fun playOrPause(isPlay: Boolean) {
            changePlayStatus(isPlay)
        }

        fun onChangePlayUrl(audioUrl: String) {
            startPlay(audioUrl)
        }
    }
}

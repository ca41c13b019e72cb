/*
 * Lists the three playback states a sound can be in: playing, paused or stopped.
 */
package com.dalritro.pipi.wallpaper.sound.enums

enum class PlaybackState {
    PLAYING,
    PAUSED,
    STOPPED
}

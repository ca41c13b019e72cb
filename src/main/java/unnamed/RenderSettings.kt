package unnamed

/** How often a 4D wallpaper preview draws a frame. */
object RenderSettings {
    /** Milliseconds between two frames (60 a second). */
    val frameCost: Long = 1000L / 60
}

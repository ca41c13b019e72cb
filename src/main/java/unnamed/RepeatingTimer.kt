/*
 * Calls listener.onTick over and over through HandlerUtils, once every intervalMillis, until stop
 * is called. The running flag makes repeated start or stop calls do nothing.
 */
package unnamed

class RepeatingTimer(private val listener: TickListener) {

    private var running = false
    private var task: Runnable? = null
    private var intervalMillis = 1000L

    interface TickListener {
        fun onTick()
    }

    fun start() {
        if (running) return
        running = true
        task = object : Runnable {
            override fun run() {
                listener.onTick()
                // The task posts itself again after each tick, so each delay is counted from the
                // end of the previous onTick.
                HandlerUtils.postDelayed(
                    this,
                    intervalMillis
                )
            }
        }
        // The first tick comes one interval after start, not right away.
        HandlerUtils.postDelayed(task!!, intervalMillis)
    }

    fun stop() {
        if (!running) return
        running = false
        HandlerUtils.removeCallbacks(task)
    }

    /**
     * A new interval takes effect at the next repost, even while the timer is running.
     */
    fun setIntervalMillis(millis: Long) {
        intervalMillis = millis
    }
}

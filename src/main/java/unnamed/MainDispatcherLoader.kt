package unnamed

private val delayEnabled = starts("kotlinx.coroutines.main.delay", false)
val mainDispatcher: ColorContextValues = loadMainDispatcher()

// Falls back to MissingMainDispatcher when the flag is off or no usable dispatcher is found.
private fun loadMainDispatcher(): ColorContextValues {
    if (!delayEnabled) return MissingMainDispatcher
    val dispatcher = findMainDispatcher()
    return if (!isMissing(dispatcher) && dispatcher is ColorContextValues) dispatcher else MissingMainDispatcher
}

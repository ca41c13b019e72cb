/*
 * Creates a main dispatcher from a factory. If creation throws, it returns a MissingDispatcher
 * that carries the cause and the factory's hint. isMissing recognises such a dispatcher through
 * its immediate property.
 */
@file:JvmName("MainDispatcherLoader2")

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

private const val SERVICE_LOADER_PROPERTY_NAME = "kotlinx.coroutines.fast.service.loader"

// When set, a failed dispatcher creation yields a MissingDispatcher instead of throwing
private val fastServiceLoader: Boolean = true

private fun missingDispatcher(cause: Throwable? = null, hintOnError: String? = null): MissingDispatcher =
    if (fastServiceLoader) {
        MissingDispatcher(cause, hintOnError)
    } else {
        // With the flag off, the original cause is rethrown; with no cause, the fixed
        // missing-module IllegalStateException is thrown instead.
        cause?.let { throw it } ?: throwMissingMainDispatcher()
    }

@InternalCoroutinesApi
fun createMainDispatcher(factory: DispatcherFactory, allFactories: List<DispatcherFactory>): MainDispatcher {
    return try {
        factory.createDispatcher(allFactories)
    } catch (cause: Throwable) {
        // Throwable is caught, so errors as well as exceptions from the factory end up in the
        // returned dispatcher.
        missingDispatcher(cause, factory.hintOnError())
    }
}

@InternalCoroutinesApi
fun isMissing(dispatcher: MainDispatcher): Boolean {
    return dispatcher.immediate is MissingDispatcher
}

fun throwMissingMainDispatcher(): Nothing =
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                "and ensure it has the same version as 'kotlinx-coroutines-core'"
    )

/*
 * Hands out coroutine dispatchers for main, IO and default work, each created by its factory on
 * first request and reused afterwards. The shared instance maps them to the standard Dispatchers,
 * while the constructor accepts other factories.
 */
package io.bidmachine.analytics.internal.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DispatcherProvider(
    private val mainFactory: () -> CoroutineDispatcher,
    private val ioFactory: () -> CoroutineDispatcher,
    private val defaultFactory: () -> CoroutineDispatcher
) {

    /**
     * lazy defaults to synchronized mode, so each factory runs at most once even under concurrent
     * first access.
     */
    private val mainDispatcher = lazy(mainFactory)
    private val ioDispatcher = lazy(ioFactory)
    private val defaultDispatcher = lazy(defaultFactory)

    fun getDefaultDispatcher(): CoroutineDispatcher = defaultDispatcher.value
    fun getIoDispatcher(): CoroutineDispatcher = ioDispatcher.value

    companion object {

        private val instance = DispatcherProvider(
            mainFactory = { Dispatchers.Main },
            ioFactory = { Dispatchers.IO },
            defaultFactory = { Dispatchers.Default }
        )

        fun getInstance(): DispatcherProvider = instance

    }
}

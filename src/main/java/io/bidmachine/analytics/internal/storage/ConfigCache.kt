/*
 * Encodes an in-memory value on the default dispatcher, writes the bytes to a destination, and
 * returns a snapshot of the cache. Subclasses supply the encoding, options, disk write and
 * snapshot.
 */
package io.bidmachine.analytics.internal.storage

import io.bidmachine.analytics.internal.util.DispatcherProvider
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

abstract class ConfigCache(
    private val dispatcherProvider: DispatcherProvider,
    private val inMemory: Any?,
    private val destination: Any?
) {

    abstract fun snapshot(): ConfigCache

    abstract fun encodingOptions(): Any?

    protected abstract fun encode(value: Any, options: Any?): ByteArray

    protected abstract fun saveToDisk(destination: Any?, bytes: ByteArray)

    suspend fun save(): Result<ConfigCache> = coroutineScope {
        // With nothing in memory, nothing is encoded or written, and the result is always a
        // success.
        if (inMemory == null) {
            return@coroutineScope Result.success(snapshot())
        }
        runCatching {
            // A failed encoding falls back to the current state without writing
            val bytes = try {
                withContext(dispatcherProvider.getDefaultDispatcher()) {
                    encode(inMemory, encodingOptions())
                }
            } catch (e: Throwable) {
                return@runCatching snapshot()
            }
            saveToDisk(destination, bytes)
            snapshot()
        }
    }
}

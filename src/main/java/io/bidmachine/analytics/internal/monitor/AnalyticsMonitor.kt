/*
 * Processes each incoming list of analytics events in its own coroutine on the IO dispatcher.
 * Referenced events are sent as one batch, then every event is inserted or merged into the data
 * source. Next, pending events for that source are loaded and saved, and events whose insert or
 * update threw are saved and then flushed. The scope has a SupervisorJob, so a failed launch does
 * not cancel later ones.
 */
package io.bidmachine.analytics.internal.monitor

import com.explorestack.protobuf.Struct
import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.analytics.internal.data.DataSource
import io.bidmachine.analytics.internal.device.info.DeviceInfo
import io.bidmachine.analytics.internal.event.AnalyticsEvent
import io.bidmachine.analytics.internal.util.DispatcherProvider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AnalyticsMonitor(
    dispatcherProvider: DispatcherProvider,
    private val config: Profile,
    private val dataSource: DataSource
) {

    class Profile(
        val readerConfig: ReaderConfig,
        private val name: String,
        val struct: Struct,
        val device: DeviceInfo
    )

    private val name = config.readerConfig.name

    // Configure the coroutine scope for this monitor
    private val scope = CoroutineScope(
        CoroutineName("AnalyticsMonitor: ${config.readerConfig.name}")
                + SupervisorJob()
                + dispatcherProvider.getIoDispatcher()
    )

    fun getName2(): String {
        return name
    }

    /**
     * Returns at once without waiting. The results of sendBatch and sendPending are not checked,
     * so a failure in either does not stop the steps after it.
     */
    fun submitEvents(dataSourceName: String, events: List<AnalyticsEvent>) {
        scope.launch {
            val eventsForPersist = mutableListOf<AnalyticsEvent>()
            sendBatch(dataSourceName, events.filter { it.reference != null })
            events.forEach {
                // Only events whose insert, update or lookup threw are collected. They are
                // persisted after pending events are handled.
                if (sendEvent(it).isFailure) {
                    eventsForPersist.add(it)
                }
            }
            sendPending(dataSourceName)
            if (eventsForPersist.isNotEmpty()) {
                persistEvents(eventsForPersist)
            }
        }
    }

    private suspend fun persistEvents(eventsForPersist: List<AnalyticsEvent>) {
        val saved = dataSource.saveEvents(eventsForPersist)
        if (saved.isSuccess) {
            // Flushing runs only after saveEvents reports success. Awaiting it keeps persistEvents
            // suspended until the flush finishes.
            scope.async {
                dataSource.flushEvents(eventsForPersist)
            }.await()
        }
    }

    private fun sendEvent(event: AnalyticsEvent) = runCatching {
        if (event.reference != null) {
            dataSource.insertEvent(event)
        } else {
            // A failed lookup is treated like no match, so the event is inserted as new.
            val existedEvent = dataSource.findEvent(event.type, event.payload).getOrNull()
            if (existedEvent == null) {
                dataSource.insertEvent(event)
            } else {
                // If uniqueOnly is false, every event counts as unique. If it is true, a new value
                // of 5 against a stored 5 gives false, and 6 against 5 gives true.
                val isUnique = config.readerConfig.uniqueOnly.not()
                        || event.value != existedEvent.value
                // The stored status is kept, so a merge does not reset it.
                val processedEvent = event.copy(
                    status = existedEvent.status,
                    isUnique = isUnique
                )
                dataSource.updateEvent(processedEvent)
            }
        }
    }

    private fun sendBatch(
        dataSource: String,
        requests: List<AnalyticsEvent>
    ) = runCatching {
        // The parameter shadows the field, so `this.` is needed to reach the DataSource.
        this.dataSource.sendEvents(dataSource, requests.map { it.payload })
    }

    /**
     * The outer Result catches exceptions from loading or persisting. The inner Result is what
     * loadEvents returned.
     */
    private suspend fun sendPending(dataSource: String): Result<Result<List<AnalyticsEvent>>> {
        return runCatching {
            this.dataSource.loadEvents(dataSource).onSuccess { loadedEvents ->
                if (loadedEvents.isNotEmpty()) {
                    persistEvents(loadedEvents)
                }
            }
        }
    }

}

/*
 * Schedules view animations for ad phases and ad elements, running each request as a coroutine on
 * the background dispatcher and switching to the main dispatcher only to read views and wait for
 * layout. Holders are kept in a concurrent map keyed by view id: appearPhase and playAppear build
 * a holder, register it and prepare it for the Appear event; animateElement and animatePhase look
 * a holder up and play it; the stop methods cancel and remove it. A view whose id has no
 * registered holder gets no animation, and its start and end callbacks are run straight away.
 */
package io.bidmachine.rendering.internal.animation

import android.view.View
import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.AdPhase
import io.bidmachine.rendering.internal.AnimationCallback
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.internal.adform.AdFormElement
import io.bidmachine.rendering.internal.state.AdCoroutineScope
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.util.Tag
import io.bidmachine.util.awaitLayout
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AdAnimator(
    private val coroutineScope: AdCoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers,
) : AnimationController {

    // Animators keyed by the id of the view they drive
    private val animators = ConcurrentHashMap<Int, AnimationHolder>()

    override fun animateElement(
        adElement: AdElement,
        eventType: AnimationEventType,
        animate: Boolean,
        onAnimationStart: Runnable?,
        onAnimationEnd: Runnable?
    ) {
        // Returns at once; the view lookup, layout wait and callbacks all happen later inside the
        // launched coroutine, so callers must not assume anything has started when this returns.
        coroutineScope.launch(coroutineDispatchers.backgroundDispatcher()) {
            // A null view ends the coroutine quietly, so neither onAnimationStart nor
            // onAnimationEnd is ever invoked in that case.
            val targetView = awaitElementView(adElement)
            if (targetView != null) {
                val waitForLayout = adElement.requiresLayout()
                playAnimatorWithCallbacks(
                    view = targetView,
                    eventType = eventType,
                    waitForLayout = waitForLayout,
                    animate = animate,
                    onAnimationStart = onAnimationStart,
                    onAnimationEnd = onAnimationEnd
                )
            }
        }
    }

    override fun animatePhase(adPhase: AdPhase, eventType: AnimationEventType, animationCallback: AnimationCallback?) {
        coroutineScope.launch(coroutineDispatchers.backgroundDispatcher()) {
            // The phase view is read on the main dispatcher; if it is null, animationCallback is
            // never called.
            val targetView = withContext(coroutineDispatchers.mainDispatcher.value) { adPhase.view }
            if (targetView != null) {
                // Phase playback always waits for layout and passes animate as false, and the
                // AnimationCallback is handed over as the end Runnable, with no start callback.
                playAnimatorWithCallbacks(
                    view = targetView,
                    eventType = eventType,
                    waitForLayout = true,
                    animate = false,
                    onAnimationStart = null,
                    onAnimationEnd = animationCallback
                )
            }
        }
    }

    override fun stopPhaseAnimation(adPhase: AdPhase) {
        coroutineScope.launch(coroutineDispatchers.backgroundDispatcher()) {
            val view = withContext(coroutineDispatchers.mainDispatcher.value) { adPhase.view }
            if (view != null) {
                // Removing before cancelling means any later play for this view id finds no holder
                // and just runs its callbacks, until appearPhase registers a new one.
                animators.remove(view.id)?.cancel()
            }
        }
    }

    override fun stopElementAnimation(adElement: AdElement) {
        coroutineScope.launch(coroutineDispatchers.backgroundDispatcher()) {
            val view = awaitElementView(adElement)
            if (view != null) {
                animators.remove(view.id)?.cancel()
            }
        }
    }

    override fun appearPhase(adPhase: AdPhase) {
        coroutineScope.launch(coroutineDispatchers.backgroundDispatcher()) {
            val view = withContext(coroutineDispatchers.mainDispatcher.value) { adPhase.view }
            if (view != null) {
                // The holder is built from the phase's animation list and phase callbacks, then
                // registered for Appear with a layout wait always requested.
                val properties = AnimationProperties(adPhase.params.animations)
                val callbacks = PhaseAnimationCallbacks(adPhase.params)
                val animator = AnimationHolder(Tag("AdPhaseAnimator"), properties, callbacks)
                registerAnimator(view, animator, AnimationEventType.Appear, true)
            }
        }
    }

    override fun playAppear(adElement: AdFormElement, animate: Boolean) {
        coroutineScope.launch(coroutineDispatchers.backgroundDispatcher()) {
            val view = awaitElementView(adElement)
            if (view != null) {
                // Unlike appearPhase, the layout wait here depends on the element's requiresLayout
                // and the callbacks carry the animate flag.
                val params = adElement.params()
                val properties = AnimationProperties(params.animations)
                val animator = AnimationHolder(
                    Tag("AdElementAnimator (${params.id})"),
                    properties,
                    ElementAnimationCallbacks(params, animate)
                )
                val waitForLayout = adElement.requiresLayout()
                registerAnimator(view, animator, AnimationEventType.Appear, waitForLayout)
            }
        }
    }

    override fun stopAll() {
        coroutineScope.launch(coroutineDispatchers.backgroundDispatcher()) {
            // Each holder is cancelled before the map is emptied, so no running animation is left
            // without a cancel.
            animators.forEach { it.value.cancel() }
            animators.clear()
        }
    }

    private suspend fun awaitElementView(element: AdElement): View? {
        return withContext(coroutineDispatchers.mainDispatcher.value) { element.view() }
    }

    private suspend fun playAnimatorWithCallbacks(
        view: View,
        eventType: AnimationEventType,
        waitForLayout: Boolean,
        animate: Boolean,
        onAnimationStart: Runnable?,
        onAnimationEnd: Runnable?
    ) {
        // The holder must already be registered by appearPhase or playAppear for this view id;
        // otherwise the else branch is taken.
        val animator = animators[view.id]
        if (animator != null) {
            if (waitForLayout) {
                // Layout is awaited on the main dispatcher, so play runs after the view has been
                // measured and placed, then continues on the background coroutine.
                withContext(coroutineDispatchers.mainDispatcher.value) { view.awaitLayout() }
            }
            animator.play(view, eventType, onAnimationStart, onAnimationEnd, animate)
        } else {
            // With no holder, start runs before end, both on the background coroutine rather than
            // on the main thread.
            onAnimationStart?.run()
            onAnimationEnd?.run()
        }
    }

    // Same as playAnimatorWithCallbacks, but prepares the animator for the event before playing it
    private suspend fun prepareAndPlayAnimator(
        view: View,
        eventType: AnimationEventType,
        waitForLayout: Boolean,
        animate: Boolean,
        onAnimationStart: Runnable?,
        onAnimationEnd: Runnable?
    ) {
        val animator = animators[view.id]
        if (animator != null) {
            if (waitForLayout) {
                withContext(coroutineDispatchers.mainDispatcher.value) { view.awaitLayout() }
            }
            animator.prepare(view, eventType)
            animator.play(view, eventType, onAnimationStart, onAnimationEnd, animate)
        } else {
            onAnimationStart?.run()
            onAnimationEnd?.run()
        }
    }

    private suspend fun registerAnimator(
        view: View,
        animator: AnimationHolder,
        eventType: AnimationEventType,
        waitForLayout: Boolean,
    ) {
        // The holder is stored before the layout wait, so a stop or play that arrives while
        // waiting already finds it under this id; a holder already stored under the same id is
        // replaced without being cancelled.
        animators[view.id] = animator
        if (waitForLayout) {
            withContext(coroutineDispatchers.mainDispatcher.value) { view.awaitLayout() }
        }
        // prepare runs only after the optional layout wait, from the background coroutine.
        animator.prepare(view, eventType)
    }
}

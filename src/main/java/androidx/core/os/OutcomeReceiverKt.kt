package androidx.core.os

import android.os.OutcomeReceiver

import kotlinx.coroutines.CancellableContinuation

/**
 * Creates an [OutcomeReceiver] which resumes [CancellableContinuation] when it receives an outcome.
 *
 * @return OutcomeReceiver which resumes the continuation
 * @suppress
 */
fun CancellableContinuation<Any?>.asOutcomeReceiver(): OutcomeReceiver<Any?, Throwable> =
    ContinuationOutcomeReceiver(this)

/*
 * Wraps single calls to newer Android platform APIs in static methods, so each call is reached
 * through its own small entry point. No method keeps state, and each makes exactly one cast,
 * constructor call or setter call. The overloads named m differ only in their parameter types, so
 * the argument types decide which call runs.
 */
package androidx.core.os

import android.app.job.JobInfo
import android.content.ClipData
import android.content.pm.Checksum
import android.content.pm.PackageManager
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.os.Bundle
import android.os.OutcomeReceiver
import android.view.ContentInfo

import com.google.android.gms.internal.ads.zzatu
import com.google.android.gms.internal.ads.zzaxt

import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException

/** Outlined platform API calls. */
object `OutcomeReceiverKt$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun `m$1`(builder: TrackChangeEvent.Builder) {
        // Sets the track state to on; the m overload that takes the same builder type sets it to
        // off.
        builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON)
    }

    @JvmStatic
    fun m(value: Any?): OutcomeReceiver<*, *> {
        // Unchecked cast: a value that is not an OutcomeReceiver throws ClassCastException, and
        // null also fails because the target type is not nullable.
        return value as OutcomeReceiver<*, *>
    }

    @JvmStatic
    fun m(clipData: ClipData, source: Int): ContentInfo.Builder {
        return ContentInfo.Builder(clipData, source)
    }

    @JvmStatic
    fun m(builder: JobInfo.Builder) {
        builder.setExpedited(true)
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class, CertificateEncodingException::class)
    fun m(packageManager: PackageManager, packageName: String, list: ArrayList<Certificate>, listener: zzatu) {
        // Requests only the whole-file SHA-256 checksum, with split APKs excluded by the false
        // argument. The certificate list is passed as the trusted installers, and results arrive
        // at the listener.
        packageManager.requestChecksums(packageName, false, Checksum.TYPE_WHOLE_SHA256, list, listener)
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class, CertificateEncodingException::class)
    fun m(packageManager: PackageManager, packageName: String, list: ArrayList<Certificate>, listener: zzaxt) {
        // Same request as the zzatu overload; only the listener type differs.
        packageManager.requestChecksums(packageName, false, Checksum.TYPE_WHOLE_SHA256, list, listener)
    }

    @JvmStatic
    fun m(renderNode: RenderNode, renderEffect: RenderEffect) {
        renderNode.setRenderEffect(renderEffect)
    }

    @JvmStatic
    fun m(builder: TrackChangeEvent.Builder) {
        builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF)
    }

    @JvmStatic
    fun m(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    @JvmStatic
    fun m(builder: ContentInfo.Builder, uri: Uri) {
        builder.setLinkUri(uri)
    }

    @JvmStatic
    fun m(builder: ContentInfo.Builder, bundle: Bundle) {
        builder.setExtras(bundle)
    }
}

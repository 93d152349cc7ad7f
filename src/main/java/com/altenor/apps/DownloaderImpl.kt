/*
 * Performs NewPipe extractor HTTP requests through one OkHttp client with a 30 second read
 * timeout. execute copies the method, URL and body into an OkHttp request, sets a fixed User-Agent
 * and adds a stored cookie for YouTube URLs. The request's own headers are applied last, so they
 * can replace those earlier values. The call runs synchronously. A 429 reply becomes a
 * ReCaptchaException, and any other reply is read fully into a string and returned with its
 * status, headers and final URL.
 */
package com.altenor.apps

import android.text.TextUtils

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.internal.readBomAsCharset

import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException

/**
 * Implementation of [Downloader] backed by OkHttp.
 */
class DownloaderImpl(builder: OkHttpClient.Builder) : Downloader() {
    /**
     * execute reads only the youtube_restricted_mode_key entry, and nothing in this class writes
     * to the map.
     */
    val mCookies: MutableMap<String, String> = HashMap()
    val client: OkHttpClient

    init {
        // Set on the caller's builder before build(), so the builder that was passed in is changed
        // as well.
        builder.readTimeout(30, TimeUnit.SECONDS)
        client = builder.build()
    }

    @Throws(IOException::class, ReCaptchaException::class)
    override fun execute(request: Request): Response {
        val httpMethod = request.httpMethod()
        val url = request.url()
        val headers = request.headers()
        val dataToSend = request.dataToSend()

        var requestBody: RequestBody? = null
        if (dataToSend != null) {
            // A null media type means no Content-Type is added unless the request headers supply
            // one.
            requestBody = RequestBody.create(null, dataToSend)
        }

        val requestBuilder = okhttp3.Request.Builder()
            .method(httpMethod, requestBody).url(url)
            .addHeader(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36"
            )

        // Restricted-mode cookie for YouTube requests
        val cookies: MutableList<String?> = ArrayList()
        if (url.contains("youtube.com")) {

            val youtubeCookie = mCookies["youtube_restricted_mode_key"]
            if (youtubeCookie != null) {
                cookies.add(youtubeCookie)
            }
        }

        val cookiesSet: MutableSet<String?> = HashSet()
        for (i in cookies) {
            // Splits on a semicolon plus any following spaces, so "a=1; b=2;" gives a=1 and b=2,
            // with the trailing empty part dropped. The hash set removes duplicates and does not
            // keep their order.
            val cookie = listOf<String>(*i!!.split("; *".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray())
            cookiesSet.addAll(HashSet<String>(cookie))
        }

        val joinCookie = TextUtils.join("; ", cookiesSet).trim { it <= ' ' }
        if (!joinCookie.isEmpty()) {
            requestBuilder.addHeader("Cookie", joinCookie)
        }

        for ((headerName, headerValueList) in headers) {
            // Several values replace any earlier header with all of them, and one value replaces
            // it through header(). An empty list leaves it unchanged, which lets request headers
            // override the User-Agent and Cookie set above.
            if (headerValueList.size > 1) {
                requestBuilder.removeHeader(headerName)
                for (headerValue in headerValueList) {
                    requestBuilder.addHeader(headerName, headerValue)
                }
            } else if (headerValueList.size == 1) {
                requestBuilder.header(headerName, headerValueList[0])
            }
        }

        val response = client.newCall(requestBuilder.build()).execute()

        // A 429 Too Many Requests reply is reported as a reCaptcha challenge, and the response is
        // closed first because its body is never read.
        if (response.code == 429) {
            response.close()

            throw ReCaptchaException("reCaptcha Challenge requested", url)
        }

        val responseBodyToReturn = response.body?.source()?.use {
            // The charset comes from a byte-order mark if present, then from the Content-Type
            // charset, then UTF-8. use closes the source, and a missing body gives null.
            it.readString(it.readBomAsCharset(response.body?.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8))
        }

        // Taken from the final request, so it reflects any redirects OkHttp followed.
        val latestUrl = response.request.url.toString()
        return Response(response.code, response.message, response.headers.toMultimap(), responseBodyToReturn, latestUrl)
    }
}

/*
 * Wraps NewPipe Extractor's static getInfo and getMoreItems calls in RxJava Singles. Search calls
 * go straight to the extractor. Stream, channel, comments and playlist lookups pass through
 * checkCache. It keys one shared LruCache by service id, info type and url, and either serves the
 * stored info or runs the loader and stores what it returns.
 */
package com.altenor.apps.components.extroctor

import android.util.LruCache

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

import org.schabi.newpipe.extractor.Info
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.channel.ChannelInfo
import org.schabi.newpipe.extractor.comments.CommentsInfo
import org.schabi.newpipe.extractor.playlist.PlaylistInfo
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * Loads infos through NewPipe Extractor as Singles. Nothing runs until subscription, so callers
 * choose the thread (they subscribe on Schedulers.io()); every failure, also a bad url, arrives
 * as onError. Loaded infos are kept in a small cache: forceLoad skips it and loads anew.
 */
object ExtractorHelper {
    /**
     * Holds at most 60 infos of any type, and the least recently used is dropped first.
     * StandIn.start clears this field by reflection under the name "cache", so renaming it breaks
     * that reset.
     */
    private val cache = LruCache<String, Info>(60)

    fun searchFor(serviceId: Int, searchString: String, contentFilter: List<String>, sortFilter: String): Single<SearchInfo> {
        return Single.fromCallable {
            SearchInfo.getInfo(NewPipe.getService(serviceId), searchString, contentFilter, sortFilter)
        }
    }

    /**
     * page comes from an earlier search result and tells the extractor which further results to
     * fetch. These pages are never cached.
     */
    fun getMoreSearchItems(serviceId: Int, searchString: String?, contentFilter: List<String>, sortFilter: String, page: Page?): Single<InfoItemsPage<InfoItem>> {
        return Single.fromCallable {
            SearchInfo.getMoreItems(NewPipe.getService(serviceId), searchString, contentFilter, sortFilter, page)
        }
    }

    fun getStreamInfo(serviceId: Int, url: String?, forceLoad: Boolean): Single<StreamInfo> {
        return checkCache(forceLoad, serviceId, url, InfoItem.InfoType.STREAM, Single.fromCallable {
            StreamInfo.getInfo(NewPipe.getService(serviceId), url)
        })
    }

    fun getChannelInfo(serviceId: Int, url: String?, forceLoad: Boolean): Single<ChannelInfo> {
        return checkCache(forceLoad, serviceId, url, InfoItem.InfoType.CHANNEL, Single.fromCallable {
            ChannelInfo.getInfo(NewPipe.getService(serviceId), url)
        })
    }

    fun getCommentsInfo(serviceId: Int, url: String, forceLoad: Boolean): Single<CommentsInfo> {
        return checkCache(forceLoad, serviceId, url, InfoItem.InfoType.COMMENT, Single.fromCallable {
            CommentsInfo.getInfo(NewPipe.getService(serviceId), url)
        })
    }

    fun getPlaylistInfo(serviceId: Int, url: String, forceLoad: Boolean): Single<PlaylistInfo> {
        return checkCache(forceLoad, serviceId, url, InfoItem.InfoType.PLAYLIST, Single.fromCallable {
            PlaylistInfo.getInfo(NewPipe.getService(serviceId), url)
        })
    }

    /** The cached info when there is one and forceLoad is false, else the loader, whose result is cached. */
    private fun <I : Info> checkCache(forceLoad: Boolean, serviceId: Int, url: String?, type: InfoItem.InfoType, loader: Single<I>): Single<I> {
        // Example: service 0, a stream, url "u" gives "0:STREAM:u". A null url becomes the text
        // "null" in the key. The type part keeps a channel and a stream with the same url apart.
        val key = "$serviceId:$type:$url"
        // Only a successful load is stored. A failed one leaves the cache as it was, so the next
        // call tries again.
        val load = loader.doOnSuccess { info -> cache.put(key, info) }
        if (forceLoad) {
            // The old entry is removed before loading. If the forced load then fails, a later
            // unforced call loads anew instead of serving the older info.
            cache.remove(key)
            return load
        }
        // switchIfEmpty subscribes to load only when the cache had nothing, so a hit makes no
        // request.
        return loadFromCache<I>(key).switchIfEmpty(load)
    }

    private fun <I : Info> loadFromCache(key: String): Maybe<I> {
        // defer reads the cache at subscription, not when the Single is built, so an entry stored
        // in between is seen.
        return Maybe.defer {
            // The cast is unchecked. The type inside the key keeps each entry with the getter that
            // stored it.
            @Suppress("UNCHECKED_CAST")
            val info = cache.get(key) as I?
            if (info == null) Maybe.empty() else Maybe.just(info)
        }
    }
}

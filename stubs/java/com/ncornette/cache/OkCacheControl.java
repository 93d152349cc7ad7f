// Stand-in for OkCacheControl (com.ncornette.cache, not served), on OkHttp 4.12 interceptors:
// overrideServerCachePolicy makes every network response cacheable for the given time, whatever the
// server's headers say; forceCacheWhenOffline answers requests from the cache (only-if-cached) while
// the network monitor reports no connection.
package com.ncornette.cache;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkCacheControl {

    public interface NetworkMonitor {
        boolean isOnline();
    }

    private final OkHttpClient.Builder builder;
    private long maxAgeSeconds = -1;
    private NetworkMonitor networkMonitor;

    private OkCacheControl(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public static OkCacheControl on(OkHttpClient.Builder builder) {
        return new OkCacheControl(builder);
    }

    public OkCacheControl overrideServerCachePolicy(long time, TimeUnit unit) {
        this.maxAgeSeconds = unit.toSeconds(time);
        return this;
    }

    public OkCacheControl forceCacheWhenOffline(NetworkMonitor monitor) {
        this.networkMonitor = monitor;
        return this;
    }

    /** Adds the interceptors to the builder and hands the builder back. */
    public OkHttpClient.Builder apply() {
        final NetworkMonitor monitor = networkMonitor;
        if (monitor != null) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                if (!monitor.isOnline()) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }
                return chain.proceed(request);
            });
        }
        final long maxAge = maxAgeSeconds;
        if (maxAge >= 0) {
            builder.addNetworkInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            });
        }
        return builder;
    }
}

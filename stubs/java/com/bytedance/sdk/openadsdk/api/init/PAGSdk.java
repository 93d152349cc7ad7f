// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.init.PAGSdk (the Pangle SDK is not
// served), as an ad network with no fill: init succeeds when it gets a context and an app id, and
// the callback runs on the main looper.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class PAGSdk {

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    private PAGSdk() {
    }

    public static void init(Context context, PAGConfig pagConfig, PAGInitCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (context == null || pagConfig == null || pagConfig.getAppId() == null
                || pagConfig.getAppId().isEmpty()) {
            if (callback != null) {
                main.post(() -> callback.fail(4000, "context or app id missing"));
            }
            return;
        }
        if (pagConfig.isDebugLog()) {
            Log.d("PAGSdk", "init, app id " + pagConfig.getAppId());
        }
        if (callback != null) {
            main.post(callback::success);
        }
    }
}

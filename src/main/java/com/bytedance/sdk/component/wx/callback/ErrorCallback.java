/*
 * Lets failure handlers also receive a response; the sealed two-argument failure forwards to the
 * three-argument one with a null response.
 */
package com.bytedance.sdk.component.wx.callback;

import com.bytedance.sdk.component.net.Response2;
import com.bytedance.sdk.component.net.request.Request;

import java.io.IOException;

public abstract class ErrorCallback extends Callback2 {
    public abstract void onFailure(Request request, IOException e, Response2 response);

    @Override
    public final void onFailure(Request request, IOException e) {
        onFailure(request, e, null);
    }
}

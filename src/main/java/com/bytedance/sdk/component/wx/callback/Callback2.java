/*
 * Receives the outcome of a network request, either an IO failure or a response, each paired with
 * its request.
 */
package com.bytedance.sdk.component.wx.callback;

import com.bytedance.sdk.component.net.Response2;
import com.bytedance.sdk.component.net.request.Request;

import java.io.IOException;

public abstract class Callback2 {

    public abstract void onFailure(Request request, IOException e);

    public abstract void onResponse(Request request, Response2 response);
}

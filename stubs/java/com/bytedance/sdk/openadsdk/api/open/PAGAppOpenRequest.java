// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest (the Pangle SDK is
// not served): the request of an app-open ad load.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
}

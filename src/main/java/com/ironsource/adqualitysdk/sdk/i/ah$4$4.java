/*
 * When its ﾒ runs, passes the captured event JSON to the listener held in the enclosing ah$4's ﻛ
 * field.
 */
package com.ironsource.adqualitysdk.sdk.i;

import org.json.JSONObject;

final class ah$4$4 extends ir {

    private ah$4 parent;
    private JSONObject event;

    public ah$4$4(ah$4 parent, JSONObject event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public final void ﾒ() {
        this.parent.ﻛ.onEventGenerated(event);
    }
}

/*
 * When its ﾒ runs, passes the captured event JSON to the listener held in the enclosing ah$3
 * task's ﻐ field.
 */
package com.ironsource.adqualitysdk.sdk.i;

import org.json.JSONObject;

final class ah$3$2 extends ir {
    private ah$3 parent;
    private JSONObject event;
    
    public ah$3$2(ah$3 parent, JSONObject event) {
        this.parent = parent;
        this.event = event;
    }
    
    @Override
    public final void ﾒ() {
        parent.ﻐ.onEventGenerated(event);
    }
}

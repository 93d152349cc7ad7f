package com.ironsource.adqualitysdk.sdk.i;

import org.json.JSONObject;

final class ah$4$4 extends ir {

    private ah$4 ﾒ;
    private JSONObject ﻛ;

    public ah$4$4(ah$4 parent, JSONObject event) {
        this.ﾒ = parent;
        this.ﻛ = event;
    }

    @Override
    public final void ﾒ() {
        this.ﾒ.ﻛ.onEventGenerated(ﻛ);
    }
}

package com.ironsource.adqualitysdk.sdk.i;

import org.json.JSONObject;

final class ah$3$2 extends ir {
    private ah$3 ﻐ;
    private JSONObject ﻛ;
    
    public ah$3$2(ah$3 parent, JSONObject event) {
        this.ﻐ = parent;
        this.ﻛ = event;
    }
    
    @Override
    public final void ﾒ() {
        ﻐ.ﻐ.onEventGenerated(ﻛ);
    }
}

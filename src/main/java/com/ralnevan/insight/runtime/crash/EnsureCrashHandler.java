/*
 * Handles ENSURE crashes by enriching the processed data without a header, and disables both
 * logging and upload for them.
 */
package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.ReportEnricher;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashData;

public final class EnsureCrashHandler extends CrashTypeHandler {
    public EnsureCrashHandler(Context context, RuntimeConfig config, LogStore store) {
        super(CrashType.ENSURE, context, config, store);
    }

    @Override
    public final CrashData process(CrashData data) {
        data = super.process(data);
        // A null header is passed because this handler never creates one.
        ReportEnricher.enrich(data, null, crashType);
        return data;
    }

    @Override
    public final boolean allowLogging() {
        return false;
    }

    @Override
    public final boolean allowUpload() {
        return false;
    }
}

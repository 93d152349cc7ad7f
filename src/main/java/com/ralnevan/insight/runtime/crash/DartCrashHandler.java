/*
 * Handles DART crashes by running the base processing, then installing a new header with session,
 * timing, common, process and extra fields before enriching the report.
 */
package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.ReportEnricher;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashData;
import com.ralnevan.insight.entity.Header;

final class DartCrashHandler extends CrashTypeHandler {
    public DartCrashHandler(Context context, RuntimeConfig config, LogStore store) {
        super(CrashType.DART, context, config, store);
    }

    @Override
    public final CrashData process(CrashData data) {
        data = super.process(data);
        // Any header set during base processing is replaced, not extended.
        Header header = Header.create(context);
        Header.addSession(header);
        Header.addTiming(header);
        header.addCommon();
        header.addProcess();
        header.addExtra();
        data.setHeader(header);
        ReportEnricher.enrich(data, header, crashType);
        return data;
    }
}

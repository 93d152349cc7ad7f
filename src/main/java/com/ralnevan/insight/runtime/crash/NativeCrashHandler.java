package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.ReportEnricher;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashData;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.nativecrash.NativeCrashCollector;

/**
 * Fills a NATIVE crash report in keyed steps 0 to 2, blocks upload for this type, and takes its
 * collector id from NativeCrashCollector.
 */
final class NativeCrashHandler extends CrashTypeHandler {
    public NativeCrashHandler(Context context, RuntimeConfig config, LogStore store) {
        super(CrashType.NATIVE, context, config, store);
    }

    @Override
    public final CrashData process(int key, CrashData data) {
        data = super.process(key, data);
        // There is no timing step here, unlike the JAVA and LAUNCH handlers, so key 5 and any
        // other key only get the base processing.
        switch (key) {
            case 0: {
                Header header = Header.create(context);
                header.addCommon();
                data.setHeader(header);
                ReportEnricher.enrich(data, header, crashType);
                break;
            }
            case 1: {
                Header header = data.getHeader();
                header.addProcess();
                header.addExtra();
                break;
            }
            case 2: {
                Header.addSession(data.getHeader());
                break;
            }
        }
        return data;
    }

    @Override
    public final boolean allowUpload() {
        // Native crash reports are never uploaded through this handler, whatever the base class
        // would allow.
        return false;
    }

    @Override
    public final int getCollectorId() {
        // The id comes from the native collector on each call and is not stored in this handler.
        return NativeCrashCollector.getCollectorId();
    }


}

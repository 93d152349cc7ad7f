/*
 * Fills a LAUNCH crash report in keyed steps, building the header at step 0 and adding process,
 * extra, session, device id and timing fields in later steps.
 */
package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.ReportEnricher;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashData;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.device.DeviceIdProvider;

final class LaunchCrashHandler extends CrashTypeHandler {
    public LaunchCrashHandler(Context context, RuntimeConfig config, LogStore store) {
        super(CrashType.LAUNCH, context, config, store);
    }

    @Override
    public final CrashData process(int key, CrashData data) {
        data = super.process(key, data);
        // Keys 1, 2 and 5 extend the header created at key 0, so that step has to come first; any
        // other key adds nothing beyond the base processing.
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
                // Any failure while looking up or storing the device id is swallowed, so the
                // session step still completes and the header simply lacks "launch_did".
                try {
                    data.getHeader().getJson().put("launch_did",
                            DeviceIdProvider.getDeviceId(context));
                } catch (Throwable ignore) {
                }
                break;
            }
            case 5: {
                Header.addTiming(data.getHeader());
                break;
            }
        }
        return data;
    }
}

/*
 * Fills a JAVA crash report in steps chosen by an integer key. Step 0 creates the header with
 * common fields and tags the data, step 1 adds process and extra fields, step 2 adds the session,
 * and step 5 adds timing.
 */
package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.ReportEnricher;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashData;
import com.ralnevan.insight.entity.Header;

final class JavaCrashHandler extends CrashTypeHandler {
    public JavaCrashHandler(Context context, RuntimeConfig config, LogStore store) {
        super(CrashType.JAVA, context, config, store);
    }

    @Override
    public final CrashData process(int key, CrashData data) {
        data = super.process(key, data);
        // Steps 1, 2 and 5 work on the header that step 0 installed, so step 0 must run first; any
        // other key only gets the base processing.
        switch (key) {
            case 0:
                data.put("app_count", Integer.valueOf(1));
                data.put("magic_tag", (Object) "ss_app_log");
                Header headerForCrashDump = Header.create(context);
                headerForCrashDump.addCommon();
                data.setHeader(headerForCrashDump);
                ReportEnricher.enrich(data, headerForCrashDump, crashType);
                break;
            case 1:
                Header header = data.getHeader();
                header.addProcess();
                header.addExtra();
                break;
            case 2:
                Header.addSession(data.getHeader());
                break;
            case 5:
                Header.addTiming(data.getHeader());
                break;
        }
        return data;
    }
}

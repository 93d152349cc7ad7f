/*
 * Lazily creates one dispatcher per process that routes crash work to a handler chosen by crash
 * type and assembles batched reports. getInstance needs the application context registered in
 * AppContextHolder first. Handlers are built on first use and cached, and each one shares the
 * dispatcher's context, config and store. collectCrash starts a fresh collection from options,
 * processCrash passes existing data back through its handler, and buildReport merges cached
 * entries under one newly built header.
 */
package com.ralnevan.insight.runtime.crash;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ralnevan.insight.AppContextHolder;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.InternalLog;
import com.ralnevan.insight.entity.CrashData;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.runtime.ExceptionLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/** 采集*/
public final class CrashDispatcher {
    private Context context;
    private RuntimeConfig config;
    private LogStore store;
    /**
     * This cache is only read and written inside the synchronized getHandler, so at most one
     * handler is built per type through it.
     */
    private Map<CrashType, CrashTypeHandler> handlers;
    @SuppressLint("StaticFieldLeak")
    private static volatile CrashDispatcher instance;

    private CrashDispatcher(@NonNull Context context) {
        handlers = new HashMap<>();
        this.context = context;
        // If getting the config or creating the store throws, the error is logged and the field
        // stays null, and handlers built later receive that null.
        try {
            config = RuntimeConfig.getInstance();
            store = new LogStore(context);
        } catch (Throwable e) {
            InternalLog.reset();
            ExceptionLogger.logException(e, "NPTH_CATCH");
        }
    }

    /**
     * An IllegalArgumentException is thrown while no context is registered; once an instance
     * exists, later calls return it without checking the context again.
     */
    public static CrashDispatcher getInstance() {
        if (instance == null) {
            Context context = AppContextHolder.getContext();
            if (context == null) {
                throw new IllegalArgumentException("NpthBus not init");
            }
            instance = new CrashDispatcher(context);
        }
        return instance;
    }

    /**
     * Returns the cached handler for the crash type, creating it on first use.
     */
    private synchronized CrashTypeHandler getHandler(CrashType crashType) {
        CrashTypeHandler handler = handlers.get(crashType);
        if (handler != null) {
            return handler;
        }
        // Types without a case leave the handler null, so nothing is cached and the public methods
        // fall back to returning null or the data unchanged.
        switch (crashType) {
            case JAVA:
                handler = new JavaCrashHandler(context, config, store);
                break;
            case LAUNCH:
                handler = new LaunchCrashHandler(context, config, store);
                break;
            case NATIVE:
                handler = new NativeCrashHandler(context, config, store);
                break;
            case ANR:
                handler = new AnrCrashHandler(context, config, store);
                break;
            case DART:
                handler = new DartCrashHandler(context, config, store);
                break;
            case CUSTOM_JAVA:
                handler = new CustomJavaCrashHandler(context, config, store);
                break;
            case BLOCK:
                handler = new BlockCrashHandler(context, config, store);
                break;
            case ENSURE:
                handler = new EnsureCrashHandler(context, config, store);
                break;
            default:
                break;
        }
        if (handler != null) {
            handlers.put(crashType, handler);
        }
        return handler;
    }

    /**
     * A null type or an unhandled type yields null; otherwise the handler collects with no input
     * data, the given options and the flag set to true.
     */
    public final CrashData collectCrash(CrashType crashType, CrashTypeHandler.Options options) {
        if (crashType == null) return null;
        CrashTypeHandler handler = getHandler(crashType);
        if (handler != null) {
            return handler.collect(null, options, true);
        }
        return null;
    }

    /**
     * Unlike collectCrash, every fallback here returns the caller's data unchanged rather than
     * null.
     */
    public final CrashData processCrash(CrashType crashType, CrashData data) {
        if (crashType == null) return data;
        CrashTypeHandler handler = getHandler(crashType);
        if (handler != null) {
            return handler.collect(data, null, false);
        }
        return data;
    }

    /**
     * 通过CrashData构建一个完整的异常日志对象
     *
     * @param crashCacheList 缓存的异常日志数据
     * @param globalData     全局配置数据
     * @return 涵盖多个数据上下文的一个异常实体
     */
    public final CrashData buildReport(List<CrashData> crashCacheList, JSONArray globalData) {
        // An empty list yields no report, and a null list would throw.
        if (crashCacheList.isEmpty()) {
            return null;
        }
        CrashData crashData = new CrashData();
        JSONArray array = new JSONArray();
        // Entries are serialized in list order into the "data" array, and globalData is stored
        // under "all_data".
        for (CrashData data : crashCacheList) {
            array.put(data.toJson());
        }
        crashData.put("data", array);
        crashData.put("all_data", globalData);
        // The header describes the current context only and is not taken from any of the cached
        // entries.
        Header header = Header.create(context);
        Header.addSession(header);
        header.addCommon();
        header.addProcess();
        header.addExtra();
        Header.addTiming(header);
        crashData.setHeader(header);

        return crashData;
    }

}

/*
 * Static helpers, callable from Java through @JvmStatic, that read the app's version code and send
 * the user to the store page, a related-apps search or the system share sheet with ACTION_VIEW or
 * ACTION_SEND intents. The store and search helpers catch a failed activity start and then retry,
 * fall back or show a toast. Helpers that take a nullable context fall back to AppExtend.context.
 */
package com.altenor.apps.xuefeng

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.altenor.apps.AppExtend
import com.altenor.freemusic.R

/**
 * 此应用市场工具类
 */

object MarketUtils {

    /**
     * 获取此应用的VersionCode
     * @param context 上下文
     * @return 0 when error;
     */
    @JvmStatic
    fun getVersionCode(context: Context?): Int {
        var context: Context? = context
        try {
            // A null argument falls back to the application context; if that is null too, the
            // result is 0.
            if (context == null) {
                context = AppExtend.context
            }
            if (context == null) {
                return 0
            }
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_CONFIGURATIONS
            )
            // Before API 28 only the int versionCode exists. From 28 on, longVersionCode is read
            // and narrowed with toInt, which keeps its low 32 bits.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                packageInfo.versionCode
            } else {
                packageInfo.longVersionCode.toInt()
            }
        } catch (error: Exception) {
            // 出错时返回0
        }
        // Reached only after an exception, for example when the package lookup throws.
        return 0
    }

    /**
     * gotoMarketPage
     *
     * @param context 来自context的上下文
     * @param url     跳转链接
     */
    @JvmStatic
    fun gotoMarketPage(context: Context, url: String) {
        // The intent is created before the try so the catch block can still reach it.
        val marketIntent = Intent(Intent.ACTION_VIEW)
        try {
            marketIntent.data = Uri.parse(url)
            context.startActivity(marketIntent)
        } catch (error: Exception) {
            // resolveActivity returns null when no installed app handles the intent, and that
            // decides between starting it and showing the toast.
            if (marketIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(marketIntent)
            } else {
                Toast.makeText(
                    context, "天啊，您没安装应用市场，连浏览器也没有，您买个手机干啥？",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * gotoRelatedApps
     * 跳转到相关应用
     *
     * @param context   上下文
     * @param developer 默认开发者
     */
    @JvmStatic
    fun gotoRelatedApps(context: Context, developer: String) {
        Global.instance()
        val relatedUrl = if (developer.isEmpty()) {
            "market://search?q=pub:Sample Studio"
        } else {
            "market://search?q=$developer"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(relatedUrl))
        try {
            // With no app that handles the market scheme this throws, and the catch turns that
            // into a toast.
            context.startActivity(intent)
        } catch (error: Exception) {
            Toast.makeText(context, "不可用 not available", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 使用系统聊天框，向其它聊天软件或者短信发送此应用名与下载链接
     *
     * @param context 来源上下文
     */
    @JvmStatic
    fun gotoShareApp(context: Context?) {
        var context: Context? = context
        if (context == null) {
            context = AppExtend.context
        }
        if (context == null) return
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // The shared text is the app name, a colon and the Play Store web link built from the
        // package name.
        shareIntent.putExtra(
            Intent.EXTRA_TEXT, context.resources?.getString(R.string.app_name) + ":" +
                    "https://play.google.com/store/apps/details?id=${context.packageName}"
        )
        shareIntent.type = "text/plain"
        // Outside an activity (the application context) Android starts activities only in a new task.
        if (context !is Activity) shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(shareIntent)
    }

    /**
     * 打开应用市场
     *
     * @param myContext 上下文
     */
    @JvmStatic
    fun openApplicationMarket(myContext: Context) {
        // The market scheme is tried first so that a store app opens the page. If that throws, the
        // same intent is pointed at the web page instead.
        val ratingIntent = Intent(Intent.ACTION_VIEW)
        val packageString = myContext.packageName
        try {
            //尝试强制切换至市场程序
            ratingIntent.data = Uri.parse("market://details?id=$packageString")
            myContext.startActivity(ratingIntent)
        } catch (error: Exception) {
            ratingIntent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=" + myContext.packageName)
            // Checking first avoids a second exception when no app, including a browser, can open
            // the web link.
            if (ratingIntent.resolveActivity(myContext.packageManager) != null) {
                myContext.startActivity(ratingIntent)
            } else {
                Toast.makeText(
                    myContext, "天啊，您没安装应用市场，连浏览器也没有，您买个手机干啥？",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}

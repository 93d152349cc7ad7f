/*
 * Posts a local notification suggesting one video from Global's guessULikes list that has not been
 * suggested before. Ids already used are kept as one concatenated string under the 'videoIds'
 * preference, and the chosen id is appended before posting. The notification uses a custom
 * RemoteViews layout for both normal and expanded views, and tapping it opens MainActivity with
 * the video id and title. Glide loads the thumbnail afterwards and updates the posted notification
 * in place.
 */
package com.altenor.apps.xuefeng

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.altenor.apps.AppExtend
import com.altenor.apps.framework.MainActivity
import com.altenor.apps.model.FeedBean
import com.altenor.freemusic.R

import java.util.Random

class LocalNotify {
  var context: Context? = null
  var notification: Notification? = null

  constructor() {
    Global.instance()
  }

  fun sendLocalNotify(context: Context) {
    // Needs at least two suggestions; with fewer, nothing is posted.
    if (Global.instance().guessULikes != null && Global.instance().guessULikes!!.size > 1) {
      val videoIds = Helper(AppExtend.context).loadStringData("videoIds")
      // 找到未展示的历史记录
      var feed: FeedBean? = null
      var j = 0
      // Skips suggestions whose id occurs anywhere in the stored string and gives up after 15
      // skips, leaving feed null so no notification is posted.
      for (item in Global.instance().guessULikes!!) {
        if (videoIds!!.contains(item.id)) {
          j += 1
          if (j >= 15) {
            break
          }
        } else {
          feed = item
          break
        }
      }
      if (feed != null) {
        // Ids are appended with no separator, and the check above matches them as substrings of
        // this string.
        Helper(AppExtend.context).saveStringData("videoIds", "$videoIds${feed.id}")
        // 设置标题
        val contentTitle = AppExtend.context!!.getString(R.string.app_name)
        this.context = context
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("VideoId", feed.id)
        intent.putExtra("Title", feed.title)
        // The random value 0 to 4 is both the PendingIntent request code and the notification id,
        // so a later notification drawing the same value replaces the earlier one, and
        // FLAG_UPDATE_CURRENT swaps in the new extras.
        val i = Random().nextInt(5)
        // FLAG_UPDATE_CURRENT表示更新，更新是用于距离接下来要激活的Intent与之前激活的Intent有所变化
        intent.addFlags(
          Intent.FLAG_ACTIVITY_CLEAR_TOP
            or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        val pendingIntent = PendingIntent.getActivity(
          context,
          i,
          intent,
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Asterisks are stripped from the image URL before Glide loads it.
        var imgUrl = feed.imgurl!!.replace("*", "", false)
        val remoteViews = RemoteViews(context.packageName, R.layout.notify_view)
        remoteViews.setTextViewText(R.id.notify_name, this.context!!.getString(R.string.app_name))
        remoteViews.setTextViewText(R.id.notify_body, feed.title)
        // The flag is set when the notification is posted, not when it is tapped, and only once
        // installedDays is above 0.
        if (Global.instance().installedDays > 0) {
          Global.instance().openAppFromNotify = true
        }
        val myCHANNEL_ID = "111"
        val builder = NotificationCompat.Builder(context, myCHANNEL_ID)
        builder.setSmallIcon(R.mipmap.ic_stat_ic_notification)
        // 设置标题
        builder.setContentTitle(contentTitle)
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
        // 设置内容
        builder.setContentText(feed.title)
        builder.setAutoCancel(true)
        builder.setSound(null)
        builder.setContent(remoteViews)
        builder.setDefaults(Notification.DEFAULT_LIGHTS)
        builder.setOngoing(true)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setContentIntent(pendingIntent)
        //获取NotificationManager
        val manager =
          context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //创建渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // On Android 8.0 and later a notification needs its channel registered first;
          // registering channel '111' again on each call does not create a duplicate.
          val channel = NotificationChannel(
              myCHANNEL_ID,
              "Channel human readable title",
              NotificationManager.IMPORTANCE_DEFAULT
          )
          // The channel hides the notification from the lock screen and plays no sound.
          channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
          channel.lightColor = Color.RED
          channel.setSound(null , null)

          //注册渠道
          manager.createNotificationChannel(channel)
        }
        builder.setCustomBigContentView(remoteViews)
        //创建Notification对象
        notification = builder.build()

        // The target holds the notification and id i, so when the bitmap is ready it fills
        // notify_image and posts the notification again under the same id.
        val notifyTarget = NotificationTarget(
          context,
          R.id.notify_image,
          remoteViews,
          notification,
          i
        )

        // 在主线程加载图片到通知
        Handler(Looper.getMainLooper()).post {
          // Glide's into() must run on the main thread, so the load is posted to the main looper;
          // the image arrives only after the notify call below.
          Glide.with(context)
            .asBitmap()
            .load(imgUrl)
            .into(notifyTarget)
        }

        //发送通知
        manager.notify(i, notification)
      }
    }
  }
}

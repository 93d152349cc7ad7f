/*
 * Reads and writes int, long and string values in the app's default SharedPreferences. Each call
 * falls back to a fixed result when no Context was given: 0, an empty string, or -1 from
 * saveStringData. readFirstRunDate uses these to record the first launch time once. shouldLoadAds
 * combines that time with Common.releaseDate, the played-video counter in Global and
 * ConfigEntity.isDisableAds. Writes use apply, so a read right after a save already sees the new
 * value while the disk write finishes later.
 */
package com.altenor.apps.xuefeng

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.altenor.apps.utils.Common
import com.altenor.freemusic.R

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class Helper(
  val myContext: Context?) {

  fun loadIntData(key: String): Int {
    if (myContext == null) {
      return 0
    }
    return PreferenceManager.getDefaultSharedPreferences(myContext)
      .getInt(key, 0)
  }

  fun loadStringData(key: String): String? {
    if (myContext == null) {
      return ""
    }
    return PreferenceManager.getDefaultSharedPreferences(
      myContext)
      .getString(key, "")
  }

  internal fun loadlongData(key: String): Long {
    if (myContext == null) {
      return 0
    }
    return PreferenceManager.getDefaultSharedPreferences(
      myContext)
      .getLong(key, 0)
  }

  fun readFirstRunDate(): Date {
    //获取首次启动时间
    return if (loadlongData("FirstRunDate") == 0L) {
      saveLongData("FirstRunDate", Date(System.currentTimeMillis()).getTime())
      Date(System.currentTimeMillis())
    } else Date(loadlongData("FirstRunDate"))
  }

  fun saveIntData(data: Int, key: String) {
    if (myContext == null) {
      return
    }
    val mSharedPreferences =
      PreferenceManager.getDefaultSharedPreferences(
        myContext)
    val editor = mSharedPreferences.edit()
    editor.putInt(key, data)
    // 使用异步方法提交的修改，没有返回值，不能直接获知修改是否成功提交。
    editor.apply()
  }

  internal fun saveLongData(key: String, data: Long) {
    if (myContext == null) {
      return
    }
    val mSharedPreferences =
      PreferenceManager.getDefaultSharedPreferences(
        myContext)
    val editor = mSharedPreferences.edit()
    editor.putLong(key, data)
    // 使用异步方法提交的修改，没有返回值，不能直接获知修改是否成功提交。
    editor.apply()
  }

  fun saveStringData(key: String, value: String): Int {
    if (myContext == null) {
      return -1
    }
    val mSharedPreferences =
      PreferenceManager.getDefaultSharedPreferences(
        myContext)
    val editor = mSharedPreferences.edit()
    editor.putString(key, value)
    // 使用异步方法提交的修改，没有返回值，不能直接获知修改是否成功提交。
    editor.apply()
    return 0
  }

  fun shouldLoadAds(): Boolean {
    var show = true
    val firstRunDate = readFirstRunDate()
    // 启动前的分钟数
    val time = ((System.currentTimeMillis() - firstRunDate.getTime()) / 60000).toInt()
    // Only within the first 720 minutes (12 hours) after first run is the release date consulted;
    // e.g. 180 minutes in, a release date still in the future sets show to false, while from 720
    // minutes on show stays true.
    if (time < 12 * 60) {
      val now = Date() // 取得当前时间
      val releaseTime = Common.releaseDate
      val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd")
      var releaseDate: Date = Date()
      try {
        releaseDate = dateFormat.parse(releaseTime)
      } catch (e: ParseException) {
      }
      // When now equals the parsed release date exactly, neither branch runs and show keeps its
      // initial true.
      if (now.compareTo(releaseDate) < 0) {
        show = false
      } else if(now.compareTo(releaseDate) > 0) {
        show = true
      }
    }
    // A negative played-video count or the disable flag overrides the date logic and makes the
    // result false.
    val count = Global.instance().NoOfPlayedVideo < 0
    return if (count || ConfigEntity.isDisableAds) {
      false
    } else show
  }

  companion object {
    /**
     * Tints each non-null compound drawable (left, top, right, bottom) with R.color.colorRed in
     * SRC_IN mode, which keeps each drawable's shape but replaces its colors.
     */
    fun setTextViewDrawableColor(textView: TextView, context: AppCompatActivity) {
      for (drawable in textView.compoundDrawables) {
        if (drawable != null) {
          drawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(textView.context,
            R.color.colorRed),
            PorterDuff.Mode.SRC_IN)
        }
      }
    }
  }
}

/*
 * Keeps a list of FeedBean history items as one JSON string under a preference key, read and
 * written through Helper. Every operation reads the whole feed, works on it in memory and, when it
 * changes, writes the whole feed back. The work runs on the io scheduler, and results arrive on
 * the main thread as a single emitted value. removeItem and saveItemToJson lock on the class
 * object, so their read-modify-write cycles run one at a time across all instances. history and
 * getItem read without that lock.
 */
package com.altenor.apps.xuefeng

import android.content.Context

import com.google.gson.Gson
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.YoutubeFeed

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers

class Historyservice(
  val context: Context,
  name: String) {
  val myHelper: Helper
  val gson: Gson
  val fileName: String

  /**
   * Emits the whole stored feed once per subscription; an unreadable store yields an empty feed
   * rather than an error.
   */
  val history: Flowable<YoutubeFeed>
    get() = Flowable.create(
      FlowableOnSubscribe<YoutubeFeed> { subscription ->
        val youtubeFeed: YoutubeFeed = readFile()
        // 返回结果到订阅者
        subscription.onNext(youtubeFeed)
      },
      BackpressureStrategy.BUFFER)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())

  /**
   * Emits an empty FeedBean when no item matches. Ids are compared as whole strings, so an item
   * stored with an '&t=' suffix is found only by that suffixed id.
   */
  fun getItem(id: String): Observable<FeedBean> {
    return Observable.create(
      ObservableOnSubscribe<FeedBean> { subscription ->
        val youtubeFeed: YoutubeFeed = readFile()
        var found = FeedBean()
        for (item: FeedBean in youtubeFeed.items!!) {
          if (item.id.equals(id)) {
            found = item
            break
          }
        }
        // 返回结果到订阅者
        subscription.onNext(found)
      }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * 从SharedPreferences读取历史记录并解析，失败时返回空记录
   */
  fun readFile(): YoutubeFeed {
    // A parse that throws or returns null falls back to a new YoutubeFeed, so callers always
    // receive a non-null feed.
    return myHelper.loadStringData(fileName)?.let {
      try {
        Gson().fromJson(it, YoutubeFeed::class.java)
      } catch (e: Exception) {
        print(e.printStackTrace())
        null
      }
    }?: YoutubeFeed()
  }

  fun removeItem(id: String): Observable<Boolean> {
    return Observable.create(
      ObservableOnSubscribe<Boolean> { subscription -> synchronized(Historyservice::class.java) {
        var isChange = false
        val youtubeFeed: YoutubeFeed = readFile()
        for (item: FeedBean in youtubeFeed.items!!) {
          if (item.id.equals(id)) {
            // Only the first match is removed and saved; breaking right away stops the loop over
            // the list that was just changed.
            youtubeFeed.items!!.remove(item)
            isChange = true
            val jsonString: String = gson.toJson(youtubeFeed)
            myHelper.saveStringData(fileName, jsonString)
            break
          }
        }
        // 返回结果到订阅者
        subscription.onNext(isChange)
      }}).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * A new item goes first; a pos above 0 is kept as its resume point, "&t=pos" after the id (on a
   * copy, so the caller's item keeps its id). The cap is data.size * 60 (60 without data), e.g. 5
   * entries give 300 items. An id already present (the first 11 characters, as FeedBean.equals
   * compares) saves nothing. 0 (success) is emitted either way. Saves and removals run one at a
   * time, so several at once lose none.
   */
  fun saveItemToJson(item: FeedBean, pos: Long, data: ArrayList<*>?): Observable<Int> {
    return Observable.create<Int>(
      { subscription ->
        if (subscription != null) synchronized(Historyservice::class.java) {
          val youtubeFeed = readFile()
          // 检查历史记录中是否已有
          var isExists = false
          for (feedItem in youtubeFeed.items!!) {
            if (feedItem == item) {
              isExists = true
              break
            }
          }
          if (!isExists) { // 如果历史记录没有的话
            // Any earlier '&t=' part is cut before the new one is added; e.g. id 'abc&t=40' with
            // pos 95 is saved as 'abc&t=95'.
            val saved = if (pos > 0) gson.fromJson(gson.toJson(item), FeedBean::class.java)
              .apply { id = item.id.split("&t=")[0] + "&t=" + pos } else item
            youtubeFeed.items!!.add(0, saved)
            // 如果历史记录过多 移除列表底部的
            if (youtubeFeed.items!!.size > (data?.size ?: 1) * 60) {
              // Only one item is dropped per save, the oldest at the end; e.g. with null data the
              // limit is 60, and the 61st insert pushes out the last entry.
              youtubeFeed.items!!.removeAt(youtubeFeed.items!!.size - 1)
            }
            val jsonString: String = gson.toJson(youtubeFeed)
            myHelper.saveStringData(fileName, jsonString)
          }
          // 返回结果到订阅者
          subscription.onNext(0)
        }
      }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * Each instance works on the preference key passed as name, through its own Helper and Gson.
   */
  init {
    myHelper = Helper(context)
    fileName = name
    gson = Gson()
  }
}

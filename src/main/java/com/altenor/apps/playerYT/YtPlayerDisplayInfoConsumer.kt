/*
 * Receives a loaded StreamInfo, stops the loading animation, stores the info on the activity and
 * fills in the author, comment count and title. It then logs a play event and asks the favorites
 * service for this video, with YtPlayerFavStateConsumer setting the button. Recommendations are
 * built only while mRecomStream is still null: each related stream becomes an inflated row tagged
 * with its index in recomStreamVideos. A click on a row shows an interstitial, and
 * YtPlayerRecomAdsListener plays that index after the ad closes. Related items are also saved
 * through the guess service.
 */
package com.altenor.apps.playerYT

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.altenor.apps.components.extroctor.RelatedStreamInfo
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.StatisticsNoShow
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.freemusic.R

import io.reactivex.rxjava3.functions.Consumer

import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * YtPlayerActivity 视频信息显示消费者实现
 * 
 * 功能说明：
 * 1. 显示视频的详细信息（作者、统计、标题等）
 * 2. 加载推荐视频列表
 * 3. 处理推荐视频缓存和显示
 * 
 * 主要功能：
 * - 停止加载动画
 * - 显示视频作者信息
 * - 显示视频统计信息（评论数等）
 * - 显示视频标题
 * - 上报播放事件
 * - 查询当前视频的收藏状态
 * - 获取并显示推荐视频列表
 * 
 * @param activity YtPlayerActivity 实例，用于访问 Activity 方法和属性
 */
internal class YtPlayerDisplayInfoConsumer(
    private val activity: YtPlayerActivity
) : Consumer<StreamInfo> {

    override fun accept(info: StreamInfo) {
        // 停止加载动画并隐藏
        activity.binding.lottieAnimation.cancelAnimation()
        activity.binding.lottieAnimation.visibility = View.GONE;

        // Stored before anything else, so the comment and recommendation listeners read this
        // stream when they fire later.
        activity.currentInfo = info

        if (activity.currentInfo != null) {
            // 显示视频作者名称
            activity.binding.tvAuthorName.text = info.getUploaderName()
            // 显示视频作者头像
            if (info.uploaderAvatars.size > 0) {
                // Only the first avatar in the list is loaded.
                Glide.with(activity as Context).load(info.uploaderAvatars[0].url).into(activity.binding.civAuthorImage)
            }

            // 显示视频统计信息（评论数）
            val fBean = activity.curFeedBean
            // The count comes from the current feed bean, not from the stream info, and it is
            // shown only when it is above zero; toInt drops any fraction.
            if (fBean?.statisticsNoShow != null) {
                val dbstatis: StatisticsNoShow = fBean.statisticsNoShow!!
                if (dbstatis.commentCount > 0) {
                    activity.binding.tvComments.text = dbstatis.commentCount.toInt().toString()
                }
            }

            // 如果标题为空，使用视频标题
            if (activity.binding.tvVideoName.text == null || activity.binding.tvVideoName.text!!.isEmpty()) {
                // A title already on screen is kept. Only an empty view takes the stream name,
                // which is also copied into the feed bean.
                activity.binding.tvVideoName.text = info.name
                fBean?.title = info.name
            }

            // 上报播放事件
            Common.logEvent("PlayedVideos", "YT_Video", activity.currentInfo?.id + "_" + info.name)

            // 从收藏数据库中查询当前视频是否已收藏
            activity.myFavService!!
                .getItem(activity.curVideoId)
                .subscribe(YtPlayerFavStateConsumer(activity))
        }

        // 如果视频信息为空、推荐服务不存在或推荐流已存在，则直接返回
        if (activity.currentInfo == null || activity.myGuessService == null || activity.mRecomStream != null) {
            // Because mRecomStream is set once below, a later call on the same activity leaves the
            // existing recommendation rows untouched.
            return
        }

        // 获取推荐视频流
        activity.mRecomStream = RelatedStreamInfo.getInfo(activity.currentInfo!!)

        // Old rows are cleared first, so the container never holds rows from an earlier build.
        activity.binding.llRecomContainer.removeAllViews()
        val relatedItems= activity.mRecomStream?.relatedItems
        if(activity.mRecomStream == null || relatedItems?.size == 0){
            // 隐藏推荐视频容器、标题和广告容器
            activity.binding.llRecomContainer.visibility = View.GONE
            activity.binding.tvRecomTitle.visibility = View.GONE
            activity.binding.llAdsRecom.visibility = View.GONE
            return
        }

        // 显示推荐视频容器、标题和广告容器
        activity.binding.llRecomContainer.visibility = View.VISIBLE
        activity.binding.tvRecomTitle.visibility = View.VISIBLE
        activity.binding.llAdsRecom.visibility = View.VISIBLE

        // 初始化推荐视频列表
        activity.recomStreamVideos = ArrayList()

        // 遍历推荐视频流，添加到列表中
        var se = 0
        // Rows are inflated for every related item, but only StreamInfoItem entries are added to
        // the container and to recomStreamVideos.
        for (k in activity.mRecomStream!!.relatedItems) {
            //从其import布局里装载一个子视图
            val item = LayoutInflater.from(activity as Context).inflate(R.layout.list_playlist_item_new, null)
            //从子视图中获取其子视图的控件实例
            val ivPhoto = item.findViewById<ImageView>(R.id.itemThumbnailView)
            val tvTitle = item.findViewById<TextView>(R.id.itemTitleView)
            if (k.thumbnails.size > 0) {
                // The query part is cut off, so "a.jpg?w=1" loads as "a.jpg".
                var photoUrl = k.thumbnails[0].url
                val photoSplit = photoUrl!!.split("?")
                photoUrl = photoSplit[0]
                //加载去掉参数后的缩略图url
                Glide.with(activity as Context).load(photoUrl).into(ivPhoto)
            }
            val fbean = FeedBean()
            val id = k.url
            // The id is the text after the first "=" up to any next "=". A url with no "=" leaves
            // a single element, and ids[1] then throws.
            val ids = id.split("=")
            if (k is StreamInfoItem) {
                fbean.id = ids[1]
                fbean.title = k.name
                val statisticsNoShow = StatisticsNoShow()
                statisticsNoShow.viewCount = k.viewCount.toDouble()
                // Whole-number division turns seconds into whole minutes, so 185 seconds is stored
                // as 3.0.
                statisticsNoShow.duration = (k.duration / 60).toDouble()
                fbean.statisticsNoShow = statisticsNoShow
                activity.recomStreamVideos!!.add(fbean)
                // se grows only for stream items, so this tag always equals the bean's index in
                // recomStreamVideos, even when non-stream items were skipped.
                tvTitle.text = k.name
                //以序号作为子视图的 tag
                item.tag = se
                //各子视图也有自己的事件响应机制，在这么个可滚动行中可以绑定单个子视图的点击事件
                item.setOnClickListener({ view: View? ->
                    IronInterstitialUtils.instance.showInterstitialAd(
                        activity,
                        YtPlayerRecomAdsListener(activity, item)
                    )
                })
                //将子视图加入推荐容器
                activity.binding.llRecomContainer.addView(item)

                // 保存推荐视频到猜测列表
                val guessList = Global.instance().guessULikes
                // When the global guess list is null or empty, every stream item is saved;
                // otherwise only the first one (se == 0) is saved.
                if (guessList == null || guessList.isEmpty()) {
                    activity.myGuessService!!.saveItemToJson(fbean, 0, null).subscribe(YtPlayerGuessSaveAllConsumer)
                } else {
                    if (se == 0) {
                        activity.myGuessService!!.saveItemToJson(fbean, 0, null).subscribe(YtPlayerGuessSaveFirstConsumer)
                    }
                }
                se++

            }
        }
    }
}

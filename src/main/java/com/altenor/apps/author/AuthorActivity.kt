/*
 * Loads one channel over the network, fills a header and a video list, and returns the chosen
 * video to the calling screen. onCreate reads the channel URL, binds the views and the adapter,
 * and starts fetchData. fetchData runs the channel request on an I/O thread and applies the result
 * on the main thread. The request in flight is kept in currentWorker, so a retry or onDestroy can
 * cancel it. A tap in AuthorAdapter calls onItemClickListener, which waits for an interstitial to
 * close before it builds the result list and finishes.
 */
package com.altenor.apps.author

import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.databinding.ActivityAuthorBinding
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.freemusic.R
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.NumberFormat
import java.util.Locale
import org.schabi.newpipe.extractor.channel.ChannelInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * Shows one channel's header (banner, avatar, title, subscriber count) and its videos for the URL
 * in the "mUploaderUrl" extra. A tapped video is handed back to the caller through setResult.
 */
class AuthorActivity : AppCompatActivity(), ListItemClickListener {
    /**
     * Only one request runs at a time: fetchData disposes the previous worker before storing the
     * new one, and onDestroy disposes the last one.
     */
    private var currentWorker: Disposable? = null
    private lateinit var mBanner: ImageView
    private lateinit var mUserPic: CircleImageView
    private lateinit var mChannelTitle: TextView
    private lateinit var mSubscriberCount: TextView
    private lateinit var mVideoList: RecyclerView
    lateinit var binding: ActivityAuthorBinding
    private lateinit var mAdapter: AuthorAdapter
    private var mUploaderUrl:String? = null
    /**
     * Read before it is incremented, so failures at counts 0 and 1 retry and the third failure
     * only logs, giving at most three requests.
     */
    private var failedCount:Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mUploaderUrl = intent.getStringExtra("mUploaderUrl")
        // Without a URL the activity stays on the bare inflated layout, the lateinit views are
        // never bound, and nothing is fetched.
        if (mUploaderUrl == null||mUploaderUrl!!.isEmpty()){
            return
        }

        if (TextUtils.isEmpty(mUploaderUrl)){
            return
        }


        binding.lottieAnimation.setAnimation(R.raw.loading)
        binding.lottieAnimation.playAnimation()
        mBanner = findViewById(R.id.channel_banner_image)
        mUserPic = findViewById(R.id.channel_avatar_view)
        mChannelTitle = findViewById(R.id.channel_title_view)
        mSubscriberCount = findViewById(R.id.channel_subscriber_view)
        mVideoList = findViewById(R.id.rcv_video_container)
        mVideoList.setLayoutManager(LinearLayoutManager(this))
        mAdapter = AuthorAdapter(this, arrayListOf(), this)
        mVideoList.setAdapter(mAdapter)

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener{
            finish()
        }

        fetchData()

        // 获取并隐藏工具栏
        supportActionBar?.hide()
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }
    }


    private fun fetchData(){
        if (currentWorker!=null){
            currentWorker!!.dispose()
        }
        val doOnSuccess = Consumer<ChannelInfo> { result: ChannelInfo ->
            mChannelTitle.text = result.name
            // A count of -1 is treated as unknown and hides the subscriber line.
            if (result.subscriberCount != -1L) {
                val subscriberCount = result.subscriberCount
                val languageCode = PreferenceManager.getDefaultSharedPreferences(this@AuthorActivity)
                    .getString(getString(R.string.content_language_key), getString(R.string.default_language_value))
                // Locale from the content language setting, e.g. "en" or "pt_BR"
                val locale: Locale = try {
                    // A code that is neither two letters long nor contains an underscore, such as
                    // "zh-Hant", falls back to the device locale.
                    if (languageCode!!.length == 2) {
                        Locale(languageCode)
                    } else if (languageCode.contains("_")) {
                        Locale(languageCode.substring(0, 2), languageCode.substring(languageCode.indexOf("_") + 1))
                    } else {
                        Locale.getDefault()
                    }
                } catch (e: Exception) {
                    Locale.getDefault()
                }
                val formattedCount = NumberFormat.getInstance(locale).format(subscriberCount)
                mSubscriberCount.text = if (subscriberCount == 0L) {
                    getString(R.string.no_subscribers)
                } else {
                    // The plural form is picked from the count clamped to Int range, so
                    // 3,000,000,000 selects with Int.MAX_VALUE, while the shown text keeps the
                    // full formatted number.
                    resources.getQuantityString(
                        R.plurals.subscribers,
                        subscriberCount.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt(),
                        formattedCount
                    )
                }
                mSubscriberCount.visibility = View.VISIBLE
            } else {
                mSubscriberCount.visibility = View.GONE
            }
            if (result.getBanners().size>0){
                // Only the first banner and the first avatar are loaded; when a list is empty,
                // nothing is loaded into that view.
                Glide.with(this).load(result.getBanners().get(0).url).into(mBanner)
            }
            if (result.getAvatars().size>0){
                Glide.with(this).load(result.getAvatars().get(0).url).into(mUserPic)
            }
            // the channel's videos fill the list
            mAdapter.mData.clear()
            // Every related item goes into the list, but the adapter binds only StreamInfoItem
            // rows.
            mAdapter.mData.addAll(result.relatedItems)
            mAdapter.notifyDataSetChanged()
            // The loading animation started in onCreate is removed only here, once data is shown.
            binding.lottieAnimation.cancelAnimation()
            binding.lottieAnimation.visibility = View.GONE
        }

        val doOnError = Consumer<Throwable> {

            // A retry calls fetchData again, which disposes this failed worker and subscribes a
            // fresh request.
            if (failedCount<2){
                fetchData()
            }else{
                Log.d("AuthorAct","failed get data")
            }

            failedCount++
        }
        // The work runs on an I/O thread and both callbacks run on the main thread, so they can
        // touch views.
        val result = ExtractorHelper.getChannelInfo(0, mUploaderUrl, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        currentWorker = result.subscribe(doOnSuccess, doOnError)
    }

    override fun onDestroy() {
        super.onDestroy()
        currentWorker?.dispose()
    }

    override fun onItemClickListener(index: Int) {
        IronInterstitialUtils.instance.showInterstitialAd(this, object :
            IronInterstitialUtils.InterAdsListener {
            override fun onAdClosed() {
                val list:ArrayList<FeedBean> = arrayListOf()
                // index is the adapter position, which can differ from the position in the built
                // list when non-stream items are present, so targetIndex is found by matching ids.
                val streamItem = mAdapter.mData.get(index);
                var targetIndex = 0
                if (streamItem is StreamInfoItem){
                    // 提取 v 参数
                    var videoId = streamItem.getUrl().split("v=").last();
                    for (item in mAdapter.mData){
                        if (item is StreamInfoItem){
                            val dataBean = FeedBean()
                            // 提取 v 参数
                            val vParam = item.getUrl().split("v=").last();
                            dataBean.id = vParam
                            dataBean.title = item.getName()
                            list.add(dataBean)
                            // If several items share the id, the last match sets targetIndex.
                            if (vParam == videoId){
                                targetIndex = list.size -1
                            }
                        }
                    }
                }
                // The activity's own launch intent is reused to carry VideoId, position and the
                // full list back to the caller.
                intent.putExtra("VideoId",list.get(targetIndex).id)
                intent.putExtra("position",targetIndex)
                intent.putExtra("relatedList",list)
                setResult(RESULT_OK,intent)
                finish()
            }

            override fun onShowing() {

            }
        })

    }
}

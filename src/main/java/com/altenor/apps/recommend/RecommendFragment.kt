/*
 * Shows a recommended video list that is fetched once per fragment instance, and sends each tap
 * either to a child list screen or to playback. onCreateView builds the view only while mRootView
 * is null, so the request is sent only once. The async response decodes and filters the feed items
 * in place, stores them as selectedData, appends them to mData and hands mData to the adapter.
 * onItemClickListener reads the tapped FeedBean from mData. Items with a child path open the child
 * screen; otherwise an extractor request builds a related-video list, or the player opens with
 * selectedData when the extractor route is not allowed.
 */
package com.altenor.apps.recommend

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.apis.Apis
import com.altenor.apps.apis.DefaultHttpJsonManager
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.components.extroctor.RelatedStreamInfo
import com.altenor.apps.framework.base.BaseMainFragment
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.StatisticsNoShow
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.search.SearchResultAdapter
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.PlayListItems
import com.altenor.apps.xuefeng.decrypt
import com.altenor.apps.xuefeng.decryptID
import com.altenor.freemusic.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import org.schabi.newpipe.extractor.stream.StreamInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecommendFragment : BaseMainFragment(), ListItemClickListener{
    var mRootView: View? = null
    lateinit var mAdapter: SearchResultAdapter
    lateinit var mItemList: RecyclerView
    /**
     * Holds the single in-flight extractor subscription, so a new click or onDestroy can dispose
     * it.
     */
    var currentWorker:ConsumerSingleObserver<StreamInfo>?=null
    var currentUrl:String=""
    /**
     * Filtered feed from the server; the player fallback looks up the tapped item's index in this
     * list.
     */
    var selectedData:ArrayList<FeedBean>?=null
    /**
     * Adapter rows; click positions index into this list and each row is cast to FeedBean.
     */
    lateinit var mData: ArrayList<Any>
    /**
     * Base feed path chosen from the language; onItemClickListener passes it along for child paths
     * that do not start with "/".
     */
    var mPath:String="";

    init {
        Global.instance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Later calls return the cached view, so recreating the view does not refetch or duplicate
        // the feed.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_recomment_list, null)
            mRootView!!.findViewById<TextView>(R.id.tv_title_name).text = getString(R.string.text_recommandList)
            mItemList = mRootView!!.findViewById(R.id.items_list)
            // The adapter starts empty; rows appear only after the response fills mData.
            mAdapter = SearchResultAdapter(requireActivity(),ArrayList<Any>(),this)
            mItemList.layoutManager = LinearLayoutManager(context)
            mItemList.adapter = mAdapter
            mData = ArrayList()

            val appPackage=context?.packageName
            // These apps load no recommend list in the CN region
            if (Global.regionCode == "CN") {
                // For these packages the fragment returns the empty list without sending any
                // request.
                when (appPackage) {
                    "com.tvprogram.linlitv", "com.altenor.yinshi", "com.altenor.chinesedrama" -> return mRootView
                }
            }
            // A lang containing "zh" gives "Recommand" and any other gives "Recommand_EN"; one
            // package also prefixes the path with "ZhuiJu/".
            mPath = if(Global.instance().lang.contains("zh")) "Recommand" else "Recommand_EN"
            val ppath = if(appPackage=="com.altenor.chinesedrama") "ZhuiJu/${mPath}" else mPath
            val client = DefaultHttpJsonManager.getInstance("")!!.mRetrofit!!.create<Apis>(
                Apis::class.java
            )
            val call =  client.getFeed(ppath)
            call.enqueue(object : Callback<YoutubeFeed> {
                override fun onFailure(call: Call<YoutubeFeed>, t: Throwable) {
                    // A network failure hides the list and logs the requested URL.
                    mItemList.visibility=View.GONE
                    Common.logJsonError("Recom",call.request().url.toUrl().toString())
                }

                override fun onResponse(call: Call<YoutubeFeed>, response: Response<YoutubeFeed>) {
                    mItemList.visibility=View.VISIBLE
                    // Any other status or a null body falls through to the hide-and-log path
                    // below.
                    if(response.raw().code==200) {
                        val body = response.body()
                        if (body != null) {
                            val value: YoutubeFeed =body;
                            val temp = value.items
                            // Walks backwards so that removeAt(i) cannot shift items that have not
                            // been visited yet.
                            for (i in temp!!.size - 1 downTo 0) {
                                val u = temp[i]
                                if (u != null) {
                                    // An id that is not 11 characters long and has no "&t=" is
                                    // treated as encoded, so the id and title are decoded in
                                    // place.
                                    if(u.id.length!=11&&!u.id.contains("&t=")) {
                                        u.id = decryptID(u.id)
                                        u.title = decrypt(u.title)
                                    }
                                    // Items that fail the allowed/blocked check are removed from
                                    // the response list itself.
                                    if (!Common.shouldShow(u.allowed, u.blocked, 0, null, null)) {
                                        (value.items as MutableList<FeedBean>).removeAt(i)
                                    }
                                }
                            }
                            // mData receives the same filtered items in the same order, which the
                            // player fallback depends on.
                            selectedData = value.items as ArrayList<FeedBean>;
                            mData.addAll(value.items!!)
                            mAdapter.setData(mData)
                            // Returning here skips the failure handling below.
                            return
                        }
                    }
                    mItemList.visibility=View.GONE
                    Common.logJsonError("Recom",call.request().url.toUrl().toString())
                }

            })
        }

        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps a pending extractor result from navigating after the fragment is gone.
        currentWorker?.dispose()
        currentWorker=null

    }

    override fun onItemClickListener(position: Int) {
        var clickData=mData.get(position) as FeedBean
        // Null if the feed never loaded; indexOf matches by FeedBean equality.
        val positionInList:Int?=selectedData?.indexOf(clickData)
        currentUrl= "https://www.youtube.com/watch?v=${clickData.id}"
        // A childPath longer than three characters opens a sub-list instead of playing the video.
        if(clickData.childPath!=null&&clickData.childPath!!.length>3)
        {
            // A leading "/" marks an absolute child path, so an empty base path is sent; otherwise
            // mPath is sent.
            var fpath=if(clickData.childPath!!.indexOf("/")==0) "" else mPath
            val bundle = Bundle()
            bundle.putString("path", fpath)
            bundle.putSerializable("bean", clickData)
            findNavController().navigate(R.id.action_rec_to_childvideo, bundle, null)

            return;
        }
        // The extractor route is used only while reachedQuota is false and fewer than two
        // extractor failures are counted.
        if(Global.instance().reachedQuota==false&&Global.instance().extractorFailedCount<2) {
            if (currentWorker!=null) currentWorker!!.dispose()
            val observer = ConsumerSingleObserver<StreamInfo>({info->
                    var relatedData=ArrayList<Any>()
                    // The first entry is the clicked video itself, built from the extracted stream
                    // info.
                    var videoItem=FeedBean()
                    videoItem.id=info.id
                    videoItem.title=info.name
                    var sta1=StatisticsNoShow()
                    sta1.viewCount=info.viewCount.toDouble();
                    // Integer division of the seconds gives whole minutes, so 185 becomes 3.0.
                    sta1.duration=(info.duration/60).toDouble()
                    videoItem.statisticsNoShow=sta1
                    relatedData.add(videoItem)

                    val suggest=RelatedStreamInfo.getInfo(info);
                    suggest.relatedItems.forEach {info ->
                        var videoItem1=FeedBean()
                        val url=info.url
                        // The id is the text after the first "=" in the URL, so "watch?v=abc"
                        // gives "abc". Only stream items are added.
                        val sp=url.split("=")

                        if(info is org.schabi.newpipe.extractor.stream.StreamInfoItem) {
                            videoItem1.id=sp[1];
                            videoItem1.title=info.name
                            relatedData.add(videoItem1)
                        }
                    }
                    PlayListItems.adClosed=false
                    val bundle = Bundle()
                    bundle.putSerializable("result", relatedData)
                    // The related list travels under the key "result", while the child-path branch
                    // uses "path" and "bean".
                    NavHostFragment.findNavController(this).navigate(R.id.action_rec_to_childvideo, bundle, null)
                },{ error:Throwable ->
                    Toast.makeText(context,"video not available",Toast.LENGTH_LONG).show()
                    // Logs the error message, or a fixed fallback text when the message is null.
                    Log.e("getGuessData",error.message?:"失败")
                })
            // Extraction runs on the IO scheduler and delivers its result on the main thread,
            // where navigation and toasts must happen.
            ExtractorHelper.getStreamInfo(0,currentUrl,false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
            // Stored so the next click or onDestroy can dispose it.
            currentWorker=observer
        }
        else
        {
            // The fallback opens the player at the tapped item's index in selectedData.
            if(selectedData!=null) {
                NavigationHelper.gotoUGCPlayer(
                    positionInList!!,
                    requireActivity(),
                    selectedData!!
                )
            }
            else
            {
                Toast.makeText(activity,"no data",Toast.LENGTH_LONG).show()
            }
        }


    }

}

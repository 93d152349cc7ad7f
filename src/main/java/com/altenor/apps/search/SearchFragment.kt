/*
 * Runs a keyword search and shows playlist results in a horizontal grid and video results in a
 * vertical list. When the extractor returns nothing or fails, it falls back to a YouTube Data API
 * query. doSearch resets both lists and requests the first page. Each later onScrolledDown asks
 * for the page named by nextPageUrl. Every page goes through handleResult into onFinishedLoading,
 * which routes each list by the type of its first element. searchDisposable holds the single
 * running extractor request, and onCreateView must run first because it sets the lateinit views
 * and adapters.
 */
package com.altenor.apps.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.altenor.apps.apis.YouTubeUtils
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.StatisticsNoShow
import com.altenor.apps.playlist.cutom.OnScrollBelowItemsListener
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.recommend.RecomAdapter
import com.altenor.apps.recommend.model.RecomData
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.PlayerAdsListener
import com.altenor.apps.utils.ToastHelper
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.PlayListItems
import com.altenor.freemusic.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.ListExtractor
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * Both adapters get this fragment as their click listener, and the soft keyboard's search action
 * is handled here as well.
 */
class SearchFragment : Fragment(), ListItemClickListener, TextView.OnEditorActionListener {
    /**
     * onCreateView adds "videos" only when it is missing, so recreating the view never duplicates
     * the filter.
     */
    val contentFilter = ArrayList<String>()
    /**
     * Passed unchanged to both the first-page and the next-page extractor calls.
     */
    val sortFilter: String = ""
    /**
     * Holds the video results of every loaded page in order; onItemClickListener treats its
     * indices as mAdapter's positions.
     */
    val videoBeans = ArrayList<Any>()
    lateinit var mInput: EditText
    lateinit var mSearch: TextView
    lateinit var mBack: View
    /**
     * Null means no further page; doSearch resets it, and each result replaces it.
     */
    var nextPageUrl: Page? = null
    /**
     * Disposed before every new extractor request and in onDestroy, so at most one request
     * delivers into the lists.
     */
    var searchDisposable: ConsumerSingleObserver<*>? = null
    /**
     * Keeps the query for pagination, because keyword is cleared when a video is opened.
     */
    var searchString: String? = null
    /**
     * Seeded from the "keyword" argument; onResume reruns the search while it is non-empty.
     */
    var keyword: String? = ""
    lateinit var mRootView: View
    var rv_items: RecyclerView? = null
    var lottieAnimationView: LottieAnimationView? = null
    var rv_playlist: RecyclerView? = null
    lateinit var mAdapter: SearchResultAdapter
    /**
     * The playlist list from the latest page that had playlists.
     */
    var listBeans = ArrayList<Any>()
    /**
     * Read only by onGotItems.
     */
    var selectedCoverId: String? = null
    /**
     * Clears both lists and scrolls to the top before reading the input, so even an empty query
     * empties the results; for example, "  " trims to empty and only shows the toast.
     */
    fun doSearch() {
        videoBeans.clear()
        mAdapter.setData(videoBeans)
        listBeans.clear()
        listAdapter.data.clear()
        listAdapter.notifyDataSetChanged()
        lottieAnimationView!!.playAnimation()
        lottieAnimationView!!.visibility = View.VISIBLE
        nextPageUrl = null
        rv_items!!.smoothScrollToPosition(0)
        keyword = mInput.text.toString().trim()
        if (!TextUtils.isEmpty(keyword)) {
            searchString = keyword
            // Disposing the older request keeps a late result for the previous query out of the
            // freshly cleared lists.
            searchDisposable?.let { DisposableHelper.dispose(it) }
            searchDisposable = ExtractorHelper.searchFor(0, keyword!!, contentFilter, sortFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    ConsumerSingleObserver(
                        { result: SearchInfo ->
                            nextPageUrl = result.nextPage
                            // An empty first page switches to the Data API, but nextPageUrl is
                            // still kept from this result.
                            if (result.relatedItems.size > 0) {
                                handleResult(result.relatedItems)
                            } else {
                                searchByYTApi()
                            }
                        },
                        { throwable: Throwable ->
                            searchByYTApi()
                            // A failure also falls back to the Data API and counts the failure in
                            // Global.
                            Global.instance().extractorFailedCount++
                        }
                    )
                )
            // Single-character queries are not logged.
            if (keyword!!.length > 1) {
                Common.logEvent("SearchKeyword", "keyword", keyword!!)
            }
            val view = mInput
            if (view.context != null) {
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } else {
            lottieAnimationView!!.cancelAnimation()
            lottieAnimationView!!.visibility = View.GONE
            ToastHelper.showToast(requireContext(), getString(R.string.text_inputkeywords))
        }
    }

    /**
     * Turns one page of InfoItems into beans: each playlist becomes a RecomData, and every other
     * item is cast to StreamInfoItem and becomes a FeedBean.
     */
    fun handleResult(it: List<InfoItem>) {
        val pageBeans: ArrayList<Any> = ArrayList()
        for (infoItem in it) {
            if (infoItem.infoType == InfoItem.InfoType.PLAYLIST) {
                val playlistInfoItem = infoItem as PlaylistInfoItem
                val data: RecomData = RecomData()
                data.streamCount = playlistInfoItem.streamCount
                data.url = playlistInfoItem.url
                data.name = playlistInfoItem.name
                if (playlistInfoItem.thumbnails.size > 0) {
                    // Only the first thumbnail is used; without thumbnails, thumbnailUrl stays
                    // unset.
                    data.thumbnailUrl = playlistInfoItem.thumbnails[0].url
                }
                data.uploader = playlistInfoItem.uploaderName
                pageBeans.add(data)
            } else {
                val streamInfoItem = infoItem as StreamInfoItem
                val feedBean = FeedBean()
                // The id is whatever follows the last "v=", so "watch?v=abc" gives "abc"; a URL
                // without "v=" is kept whole.
                feedBean.id = infoItem.getUrl().split("v=").last()
                feedBean.title = infoItem.getName()
                val statisticsNoShow = StatisticsNoShow()
                statisticsNoShow.viewCount = streamInfoItem.viewCount.toDouble()
                // Long division happens before the conversion, so 125 becomes 2.0, not 2.083.
                statisticsNoShow.duration = (streamInfoItem.duration / 60).toDouble()
                feedBean.statisticsNoShow = statisticsNoShow
                pageBeans.add(feedBean)
            }
        }
        // A page's playlists go to the playlist row, its videos to the video list.
        onFinishedLoading(ArrayList(pageBeans.filter { it is RecomData }))
        // With no playlists on the page, the previous call got an empty list that only re-set
        // videoBeans, so the playlist row keeps its earlier content.
        onFinishedLoading(ArrayList(pageBeans.filter { it !is RecomData }))
    }

    /**
     * Inflates without a parent and creates both adapters with empty lists; doSearch, onResume and
     * onFinishedLoading all depend on these assignments.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView = inflater.inflate(R.layout.fragment_search, null, false)
        val bundle = arguments
        keyword = if (bundle != null) bundle.getString("keyword") else null
        rv_playlist = mRootView.findViewById<RecyclerView?>(R.id.rv_playlist)
       listAdapter = RecomAdapter(requireContext(), ArrayList() , this)
        // The playlist row is a two-row grid that scrolls horizontally.
        rv_playlist!!.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        rv_playlist!!.adapter = listAdapter

        rv_items = mRootView.findViewById<RecyclerView?>(R.id.rv_items);
        mAdapter = SearchResultAdapter(requireActivity(),ArrayList(),this);
        rv_items!!.adapter = mAdapter
        mBack = mRootView.findViewById(R.id.iv_title_back)
        mBack.setOnClickListener { view: View? ->
            NavHostFragment.findNavController(this@SearchFragment).navigateUp()
        }
        lottieAnimationView = mRootView.findViewById<LottieAnimationView?>(R.id.lottieAnimation)
        lottieAnimationView!!.setAnimation(R.raw.loading)
        mBack.setVisibility(View.VISIBLE)
        mInput = mRootView.findViewById<EditText>(R.id.et_title_input)
        mInput.setOnEditorActionListener(this)
        mSearch = mRootView.findViewById<TextView>(R.id.tv_title_search)
        if (!contentFilter.contains("videos")) contentFilter.add("videos")
        mSearch.setOnClickListener { v: View? -> doSearch() }
        // Pagination uses searchString and nextPageUrl, so it stays on the last submitted query
        // even if the input text has changed since.
        rv_items!!.addOnScrollListener(object : OnScrollBelowItemsListener() {
            public override fun onScrolledDown(recyclerView: RecyclerView) {
                if (nextPageUrl != null) {
                    lottieAnimationView!!.visibility = View.VISIBLE
                    lottieAnimationView!!.playAnimation()
                    if (nextPageUrl != null) {
                        // A repeated scroll event while a page is loading disposes that request
                        // and restarts it with the same nextPageUrl, so the page is not appended
                        // twice.
                        searchDisposable?.let { DisposableHelper.dispose(it) }
                        searchDisposable = ExtractorHelper.getMoreSearchItems(
                            0,
                            searchString,
                            contentFilter,
                            sortFilter,
                            nextPageUrl
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(
                                ConsumerSingleObserver(
                                    { result: ListExtractor.InfoItemsPage<*> ->
                                        nextPageUrl = result.nextPage
                                        // More pages go through the same mapping and routing as
                                        // the first page.
                                        handleResult(result.items)
                                    },
                                    { throwable: Throwable ->
                                        lottieAnimationView!!.visibility = View.GONE
                                        // Unlike the first page, a failed next page has no Data
                                        // API fallback; it only hides the spinner and shows an
                                        // alert.
                                        Common.showOkAlert(requireContext(), throwable.message.toString())
                                    }
                                )
                            )
                    }
                }
            }
        })
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        searchDisposable?.let { DisposableHelper.dispose(it) }
    }

    /**
     * Returns false for every action, so the event is never reported as consumed, even after a
     * search.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> doSearch()
        }
        return false
    }

    /**
     * Stops the spinner, then routes by the first element. If it is a RecomData, the whole list
     * replaces the playlist row; for example, [RecomData, FeedBean] all goes there. Otherwise a
     * non-empty list is appended to videoBeans, and null or empty input only re-sets the adapter.
     */
    fun onFinishedLoading(beans: ArrayList<Any>?) {
        lottieAnimationView!!.cancelAnimation()
        lottieAnimationView!!.visibility = View.GONE
        if (beans != null && beans.size > 0 && beans[0] is RecomData) {
            listBeans = beans
            val recomData = listAdapter.data
            recomData.clear()
            recomData.addAll(beans)
            listAdapter.notifyDataSetChanged()
        } else {
            // Each page is appended to the earlier ones in videoBeans; only doSearch clears it.
            if (beans != null && !beans.isEmpty()) {
                videoBeans.addAll(beans)
            }
            mAdapter.setData(videoBeans)
        }
    }



    fun onGotItems(feedBeans: ArrayList<FeedBean>) {
        PlayListItems.adClosed = false
        // The first item's id is replaced only when selectedCoverId is exactly 11 characters and
        // the quota flag is set.
        if (selectedCoverId != null && selectedCoverId!!.length == 11 && Global.instance().reachedQuota) {
            val feedBean = feedBeans[0]
            feedBean.id = selectedCoverId!!
        }
        // Clearing keyword stops onResume from rerunning the search when the user returns from the
        // player.
        keyword = null
        if (activity != null) {
            val activity = requireActivity()
            // Playback starts at index 0 through the interstitial ad listener.
            IronInterstitialUtils.instance.showInterstitialAd(activity, PlayerAdsListener(0, activity, feedBeans))
        }
    }

    /**
     * The position indexes videoBeans, and the item there is cast to FeedBean.
     */
    override fun onItemClickListener(position: Int) {
        val items = java.util.ArrayList<FeedBean>()
        val clickData = videoBeans[position] as FeedBean

        // the player index counts FeedBean entries only
        for (item in videoBeans) {
            if (item is FeedBean) {
                items.add(item)
            }
        }
        // Non-FeedBean entries are skipped, so for videoBeans [X, a, b] where X is not a FeedBean,
        // a tap on position 2 gives index 1.
        val index = items.indexOf(clickData)
        keyword = null
        if (activity != null) {
            val activity = requireActivity()
            IronInterstitialUtils.instance.showInterstitialAd(activity, PlayerAdsListener(index, activity, items))
        }
    }


    override fun onResume() {
        super.onResume()
        // A non-empty keyword from the arguments fills the input and searches at once; otherwise
        // the input takes focus for typing.
        if (keyword != null && keyword!!.length != 0) {
            mInput.setText(keyword)
            doSearch()
        } else {
            val activity: Activity = requireActivity()
            val view = mInput
            if (view.context != null && view.requestFocus()) {
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // If the keyboard cannot be shown directly, the window is asked to show it.
                if (!imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)) {
                    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                }
            }
        }
    }
    /**
     * Assigned in onCreateView; doSearch and onFinishedLoading use it afterwards.
     */
    lateinit var listAdapter : RecomAdapter
    /**
     * Called only from doSearch's result handlers, after keyword was set to a non-empty trimmed
     * query, so keyword!! holds there.
     */
    fun searchByYTApi() {
        val activity  = requireActivity()
        val searchKeyword = keyword!!
        val params = java.util.HashMap<String, String>()
        params["part"] = "snippet"
        params["key"] = ConfigEntity.apiKey
        // Requests up to 50 results, limited to embeddable videos in Global.regionCode.
        params["maxResults"] = "50"
        params["type"] = "video"
        params["videoEmbeddable"] = "true"
        params["regionCode"] = Global.regionCode
        params["q"] = searchKeyword
        // The background task holds the activity only weakly, and get() may return null, which is
        // passed to searchAll as is.
        val finalActivity = WeakReference(activity)
        Single.create<java.util.ArrayList<Any>> { emitter ->
            try {
                val recomDatas = YouTubeUtils.searchAll(finalActivity.get(), params)
                val objects = java.util.ArrayList<Any>(recomDatas)
                emitter.onSuccess(objects)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
            // The Data API request runs off the main thread; the result is shown on it.
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            {
                // The result goes through onFinishedLoading: it replaces the playlist row when its
                // first item is a RecomData, and otherwise it is appended to the video list that
                // doSearch cleared.
                t: java.util.ArrayList<Any> -> onFinishedLoading(t) },
            { t: Throwable ->
                lottieAnimationView!!.visibility = View.GONE
                // A failure hides the spinner and shows the error in an alert.
                Common.showOkAlert(requireContext(), t.localizedMessage)
            }
        )
    }


}

/*
 * Shows a grid of feed items that can drill down into child feeds. Arguments supply an initial
 * list, an optional bean whose child path is fetched at once, and a base path used to build
 * request paths. Tapping an item without a child path opens the player with listBean and that
 * item's index. Tapping an item with a child path saves the current list, title and scroll
 * position as the parent, then fetches the child feed. Back, from the title button or the system,
 * restores that one saved parent level before leaving. listAny feeds the adapter, and listBean
 * must hold its FeedBean entries in the same order so the player indices match.
 */
package com.altenor.apps.playlist.cutom

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.apis.NetUtils
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.search.SearchResultAdapter
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.utils.ToastHelper
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.decrypt
import com.altenor.apps.xuefeng.decryptID
import com.altenor.freemusic.R
import io.reactivex.rxjava3.disposables.Disposable

class CustomVideoListFragment : Fragment(), ListItemClickListener {
    private var mTitleString = ""
    private var curBean: FeedBean? = null
    private var mDesc: String? = null
    private var mPath = ""

    private lateinit var mRootView: View
    private lateinit var mAdapter: SearchResultAdapter
    private var dataDisposable: Disposable? = null
    private lateinit var mBack: View
    private lateinit var mTitle: TextView

    private var listAny: ArrayList<Any> = arrayListOf()
    private var parentListBean: ArrayList<Any>? = null
    private var parentTitle: CharSequence? = null
    private val listBean: ArrayList<FeedBean> = arrayListOf()

    private var mItemList: RecyclerView? = null
    private var scrollPosition: Int = 0
    private var columns: Int? = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView = inflater.inflate(R.layout.fragment_video_list, null, false)
        mTitleString = getString(R.string.videoList)
        // The "result" list is copied into both lists, so they start with the same elements. When
        // a bean is passed, its title replaces the default title and it later makes the view fetch
        // instead of showing the passed list.
        requireArguments().let {
            val list = it.getSerializable("result")
            if (list != null) {
                listAny.addAll(list as ArrayList<Any>)
                listBean.addAll(list as ArrayList<FeedBean>)
            }
            val bean = it.getSerializable("bean")
            if (bean != null) {
                curBean = bean as FeedBean
                mTitleString = curBean!!.title!!
                mDesc = curBean?.description
            }
            val path = it.getString("path")
            if (path != null) {
                mPath = path
            }
        }

        // The callback is tied to this fragment's lifecycle. While a parent list is saved, it
        // restores that list and consumes the back press.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (parentListBean != null) {
                displayParentData(parentListBean!!)
            } else {
                IronInterstitialUtils.instance.loadIronInterAds()
                // Let the default back handling run instead of re-entering this callback
                isEnabled = false
                activity?.onBackPressed()
            }
        }


        mItemList = mRootView.findViewById(R.id.items_list)
        mAdapter = SearchResultAdapter(requireActivity(), listAny,this)

        // columns starts at 1. fetchData may replace it with the page's column count, and
        // displayData then rebuilds the layout manager with it.
        val customLayoutManager = GridLayoutManager(context, columns!!)
        mItemList!!.layoutManager = customLayoutManager
        mItemList!!.adapter = mAdapter



        mBack = mRootView.findViewById(R.id.tv_title_back)
        mBack.setOnClickListener {
            if (parentListBean != null) {
                displayParentData(parentListBean!!)
            } else {
                IronInterstitialUtils.instance.loadIronInterAds()
                activity?.onBackPressed()
            }
        }
        mBack.visibility = View.VISIBLE
        mTitle = mRootView.findViewById(R.id.tv_title_name)
        mTitle.text = mTitleString


        if(curBean != null){
            fetchData()
        }else{
            displayData()
        }

        return mRootView
    }

    /**
     * Disposing here stops a pending feed response from touching the lists and views after the
     * fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        dataDisposable?.dispose()
    }

    private fun displayData() {
        // For this package the grid is forced to one column, whatever the feed reports.
        if(requireActivity().packageName == "com.altenor.chinesedrama"){
            columns = 1
        }
        mItemList!!.layoutManager = GridLayoutManager(context, columns!!)
        val mutableList = ArrayList(listAny)
        mAdapter.columns = columns!!
        mAdapter.setData(mutableList)
        mItemList?.scrollToPosition(0)
    }

    private fun displayParentData(pListBean: ArrayList<Any>) {
        val listAny = ArrayList<Any>()
        listAny.addAll(pListBean)
        // The adapter's list is this fragment's listAny; listBean must follow it so that a tap
        // finds its item for the player again.
        mAdapter.setData(listAny)
        listBean.clear()
        listBean.addAll(pListBean.filterIsInstance<FeedBean>())
        mTitle.text = parentTitle
        mItemList?.scrollToPosition(scrollPosition)
        parentListBean = null
    }

    @SuppressLint("CheckResult")
    private fun fetchData() {
        // Example: with mPath "music/pop" and childPath "music/rock", the first segment "music" is
        // removed to give "/pop", and then "/pop/music/rock" is built. A childPath that starts
        // with "/", such as "/top", is used unchanged.
        var localPath = mPath.replace(curBean?.childPath.toString().split("/").first(), "")
        localPath = "$localPath/${curBean?.childPath}"
        if (curBean?.childPath.toString().indexOf("/", 0) == 0) {
            localPath = curBean?.childPath.toString()
        }
        // The event records the path with every slash stripped, so "/pop/music/rock" becomes
        // "popmusicrock".
        Common.logEvent("ClickedChildPath","Path",localPath.replace("/", ""))
        // Both lists are emptied before the request so old items vanish at once. Disposing the
        // previous subscription keeps an earlier, slower response from appending to them.
        listAny.clear()
        listBean.clear()
        mAdapter.notifyDataSetChanged()
        dataDisposable?.dispose()
        dataDisposable = NetUtils.getFeed(requireActivity(), localPath).subscribe({ data ->
            if (data.items.size > 0) {
                columns = data.pageInfo!!.columns
                // The loop walks backwards so removeAt(i) never shifts items that have not been
                // checked yet.
                for (i in data.items.size-1 downTo 0) {
                    val bean = data.items[i]
                    if (bean != null){
                        // Ids that are 11 characters long or contain "&t=" are kept as they are.
                        // Any other id, and its title, are passed through decryptID and decrypt.
                        if(bean.id.length != 11 && !bean.id.contains("&t=")){
                            bean.id = decryptID(bean.id)
                            bean.title = decrypt(bean.title)
                        }
                        val showVideo =
                            Common.shouldShow(bean.allowed, bean.blocked, 0, null, null)

                        // Items that Common.shouldShow rejects for their allowed and blocked
                        // values are dropped from the page.
                        if (!showVideo) {
                            data.items?.removeAt(i)
                        }
                    }
                }
                // The opening bean's description is moved onto the first item that remains after
                // filtering.
                if (!mDesc.isNullOrEmpty()) data.items[0].description = mDesc
                listAny.addAll(data.items)
                listBean.addAll(data.items)
                displayData()
            }
        }, { error ->
            ToastHelper.showToast(requireContext(), error.message ?: "Get data error")
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        System.out.print("On Destory view")
    }

    override fun onItemClickListener(position: Int) {
        // This guard ignores positions from a list that has since been cleared or shortened.
        if (listAny.isEmpty() || position >= listAny.size) return
        val item = listAny[position]
        if (item is FeedBean) {
            if (TextUtils.isEmpty(item.childPath)) {
                // The index is found by FeedBean equality in listBean, which has no non-FeedBean
                // entries, so it can differ from the adapter position.
                val index = listBean.indexOf(item)
                NavigationHelper.gotoUGCPlayer(index,requireActivity(), listBean)
            } else {
                curBean = item
                parentTitle = mTitle.text
                mTitle.text = curBean?.title
                // This snapshot is taken before fetchData clears listAny. Drilling again
                // overwrites it, so only one parent level can be restored.
                parentListBean = arrayListOf()
                parentListBean!!.addAll(listAny)
                scrollPosition = position
                fetchData()
            }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * The same ad load call runs on each resume and before each exit through back.
     */
    override fun onResume() {
        super.onResume()
        IronInterstitialUtils.instance.loadIronInterAds()
    }
}

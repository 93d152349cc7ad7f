/*
 * Builds the home screen's vertical list, where each MovieConfig entry becomes a titled,
 * horizontally scrolling grid backed by its own HorizListAdapter and each String entry becomes a
 * banner row. getItemViewType maps a config's shape to a view type, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder fills it. History and guess rows read their lists from
 * Global, while other rows reuse a feed cached in cateData or fetch one with NetUtils.getFeed. The
 * first feed loaded for a row with an empty path can also carry version data that raises one
 * update dialog. setData swaps the rows, sets mPath and empties the cache, so it runs before a
 * tab's rows are bound.
 */
package com.altenor.apps.home

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.apis.MovieConfig
import com.altenor.apps.apis.NetUtils
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.PageInfoBean
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.CommonAlertClickListener
import com.altenor.apps.utils.ToastHelper
import com.altenor.apps.utils.VersionCheckHolder
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.MarketUtils
import com.altenor.apps.xuefeng.decrypt
import com.altenor.apps.xuefeng.decryptID
import com.altenor.freemusic.R
import kotlin.jvm.internal.Ref

/**
 * Both listener and parentFrag are a MovieFragment: listener handles search clicks and supplies
 * the nav controller for See All, and parentFrag is handed to every nested HorizListAdapter.
 */
class MainListAdapter(val context: Context, activity: FragmentActivity,
                      val data: ArrayList<Any>, val listener: MovieFragment,
                      val parentFrag: MovieFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //显示提示框，新版本更新提示
    var alertShowed: Boolean = false

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; the search row
     * uses 0, which has no constant here.
     */
    val TYPE_Recent = 1
    val TYPE_GussYouLike = 3
    val TYPE_Circle = 4
    val TYPE_Normal = 5
    val TYPE_Big = 6
    val TYPE_RectBanner = 7

    val myActivity: FragmentActivity
    var mPath = ""
    /**
     * Cache of loaded feeds keyed by adapter position, written only after a fetched feed with
     * items has been filtered. It is valid only while the order of data stays the same, which is
     * why setData clears it.
     */
    val cateData = LinkedHashMap<Int, YoutubeFeed?>()

    init {
        myActivity = activity
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A config with type Common.cellShapeArtist yields 4 (TYPE_Circle), a String yields 7
     * (banner), and any other object or unmatched shape falls back to TYPE_Normal.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data[position] is MovieConfig -> {
                val categoryCell = data[position] as MovieConfig
                when {
                    categoryCell.type == Common.cellShapeSearch -> 0
                    categoryCell.type == Common.cellShapeRecent -> TYPE_Recent
                    categoryCell.type == Common.cellShapeArtist -> TYPE_Circle
                    categoryCell.type == Common.cellShapeBig -> TYPE_Big
                    categoryCell.type == Common.cellShapeGussYouLike -> TYPE_GussYouLike
                    else -> TYPE_Normal
                }
            }
            data[position] is String -> TYPE_RectBanner
            else -> TYPE_Normal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val categoryCell = data[position]

        //banner广告  TYPE_RectBanner
        if (getItemViewType(position) == TYPE_RectBanner) {
            // The cast fails fast on a mismatched holder; nothing is bound to the banner's llAds
            // here.
            holder as RectBannerHolder
        }
        // General
        else if (categoryCell is MovieConfig) {
            if (categoryCell.type == Common.cellShapeSearch) {
                // The click is wired only when the holder really is a SearchHolder, because
                // onCreateViewHolder builds a DetailHolder for type 0 in region "CN".
                if (holder is SearchHolder) {
                    holder.title.setOnClickListener {
                        Common.logEvent("SearchFromHome")
                        listener.toSearch()
                    }
                }
            } else {
                holder as DetailHolder
                holder.title.text = categoryCell.title

                // With mPath "music" and path "pop", cPath is "music/pop" and caterPath stays
                // "music", so items open under the tab's path.
                var cPath = "$mPath/${categoryCell.path}"
                var caterPath = mPath
                // an absolute path carries its own category as the first segment
                if (categoryCell.path.indexOf("/") == 0) {
                    cPath = categoryCell.path
                    // A leading slash makes the first split piece empty, so arr[1] is the first
                    // real segment: "/rock/top" gives caterPath "rock" while cPath stays
                    // "/rock/top".
                    val arr = categoryCell.path.split("/")
                    caterPath = arr[1]
                }
                var seeAllLink: PageInfoBean? = null

                var myItems: ArrayList<Any>? = null

                //See All
                val seeAllBtn = holder.seeAll
                // Holders are recycled, so a row collapsed after a failed fetch must be shown
                // again and See All restored before this row's branch hides it or not.
                seeAllBtn.visibility = View.VISIBLE
                holder.setVisibility(true)

                // History and guess rows show lists already held in Global, with no fetch and no
                // See All.
                if (categoryCell.type == Common.cellShapeHistory) {
                    val data2 = Global.instance().histories as ArrayList<Any>
                    holder.mAdapter.setData(data2)
                    seeAllBtn.visibility = View.GONE
                } else if (categoryCell.type == Common.cellShapeGussYouLike) {
                    val data2 = Global.instance().guessULikes as ArrayList<Any>
                    holder.mAdapter.setData(data2)
                    seeAllBtn.visibility = View.GONE
                    holder.layoutManager.spanCount = categoryCell.columns
                } else {
                    // With the horizontal GridLayoutManager, the span count is how many items
                    // stack across the row's height: columns 2 gives two lines that scroll
                    // sideways.
                    holder.layoutManager.spanCount = categoryCell.columns
                    if (cateData[position] != null) {
                        myItems = cateData[position]?.items as ArrayList<Any>  //from cache
                        seeAllLink = cateData[position]?.pageInfo
                    }
                    // An empty cached list also leads to a new fetch; a cache entry is only
                    // written when the feed had items, but filtering can still leave none.
                    if (myItems.isNullOrEmpty()) {
                        myItems = ArrayList<Any>()
                        // The callback fills the captured myItems and seeAllLink, so the See All
                        // handler set below reads whatever the fetch left there when clicked.
                        NetUtils.getFeed(myActivity,cPath).subscribe( { feed: YoutubeFeed->//Consumer
                            run {
                                val cachedFeed = YoutubeFeed()

                                //get items
                                if (feed.items != null && feed.items!!.size > 0) {
                                    seeAllLink = feed.pageInfo!!
                                    val randomTake = feed.pageInfo!!.randomTake
                                    cachedFeed.pageInfo = seeAllLink

                                    for (i in 0 until feed.items!!.size) {
                                        val be = feed.items!![i]

                                        // Only items that pass Common.shouldShow for their allowed
                                        // and blocked values are added; the item is added before
                                        // it is decrypted, but the list holds the same object, so
                                        // the change is still visible.
                                        if (Common.shouldShow(be.allowed, be.blocked, 0, null, null)) {
                                            myItems!!.add(be)

                                            //按需更新
                                            if (be.id.length != 11 && !be.id.contains("&t=")) {
                                                be.id = decryptID(be.id)
                                                be.title = decrypt(be.title)
                                            }
                                        }
                                    }
                                    // Example: installedDays 3 and randomTake 5 shuffle the row
                                    // into a new list; on the first day, or with randomTake 0,
                                    // feed order is kept.
                                    if (Global.instance().installedDays > 1 && randomTake > 0) {
                                        myItems = myItems!!.shuffled() as ArrayList<Any>
                                    }

                                    //show Alert window.
                                    if (categoryCell.path.isEmpty() && !alertShowed && !Global.instance().updateAlertShowed) {
                                        alertShowed = true
                                        if (feed.pageInfo != null) run versionCheck@{
                                            val appInfo = feed.pageInfo!!
                                            val negative = "Cancel"
                                            // A new market URL is saved to Global even when no
                                            // newer version follows.
                                            if (appInfo.newMarketUrl != null && appInfo.newMarketUrl!!.isNotEmpty()) {
                                                Global.instance().marketUrl = appInfo.newMarketUrl!!
                                            }
                                            // A value without "|" leaves ConfigEntity.tuijianApps
                                            // unchanged.
                                            if (appInfo.recAppIds != null && appInfo.recAppIds!!.contains("|")) {
                                                ConfigEntity.tuijianApps = appInfo.recAppIds!!.split("|").toTypedArray()
                                            }

                                            // The dialog is built only when the feed's versionCode
                                            // is above the installed one from
                                            // MarketUtils.getVersionCode.
                                            if (appInfo.versionCode != null && (appInfo.versionCode!! > MarketUtils.getVersionCode(
                                                    myActivity))) {
                                                // resultsPerPage is read as reverseCode and picks
                                                // the dialog variant. Any negative value leaves one
                                                // button, -2 swaps in the outdated message, and -3
                                                // with a URL offers another app. Other values keep
                                                // the new-version text with Update and Cancel.
                                                // Example: -2 gives btSum 1 and the datedversion
                                                // message.
                                                val reverseCode: Int? = appInfo.resultsPerPage
                                                var newUrl: String? = appInfo.newMarketUrl
                                                var msg = myActivity.getString(R.string.newversionfound)
                                                var positive = myActivity.getString(R.string.update)
                                                var btSum = if (reverseCode != null && reverseCode < 0) 1 else 2  //按钮数量
                                                if (reverseCode == -2) {
                                                    msg = myActivity.getString(R.string.datedversion)
                                                } else if (reverseCode == -3 && newUrl != null) {
                                                    msg = myActivity.getString(R.string.newAppAvailabe)
                                                    // The piece after the first "=" is taken as a
                                                    // package name, so a URL ending in "id=pkg.name"
                                                    // checks whether "pkg.name" is installed.
                                                    val appData = newUrl.split("=")
                                                    //Check current App
                                                    if (appData.size > 1) {
                                                        val currentApp = appData[1]
                                                        val installed = try {
                                                            myActivity.packageManager.getPackageInfo(currentApp, 0)
                                                            true
                                                        } catch (e: PackageManager.NameNotFoundException) {
                                                            false
                                                        }
                                                        // When that app is already installed, a random entry
                                                        // of tuijianApps is tried; if it is missing, its
                                                        // Play Store page becomes the target and the dialog
                                                        // gets two buttons.
                                                        if (installed) {
                                                            val recommendApp = ConfigEntity.tuijianApps.random()
                                                            try {
                                                                myActivity.packageManager.getPackageInfo(recommendApp, 0)
                                                                // recommended app already installed: no alert
                                                                return@versionCheck
                                                            } catch (e: PackageManager.NameNotFoundException) {
                                                                newUrl = "https://play.google.com/store/apps/details?id=$recommendApp"
                                                                btSum = 2
                                                            }
                                                        }
                                                    }
                                                    // Every -3 dialog that gets this far uses the OK
                                                    // label for its positive button.
                                                    positive = myActivity.getString(R.string.alert_ok_button)
                                                }
                                                //click event: the positive button goes to the market, the negative one dismisses
                                                val marketUrl = Ref.ObjectRef<String>()
                                                // VersionCheckHolder gets the final URL wrapped in a
                                                // Ref.ObjectRef, together with reverseCode and the
                                                // activity; index 0 marks the positive click and 1
                                                // the negative one.
                                                marketUrl.element = newUrl
                                                val holder = VersionCheckHolder(reverseCode, marketUrl, myActivity)
                                                val builder = AlertDialog.Builder(myActivity)
                                                builder.setTitle(myActivity.getString(R.string.text_hint)).setMessage(msg)

                                                builder.setPositiveButton(positive, CommonAlertClickListener(holder, 0))
                                                // With one button the dialog offers only the
                                                // positive action.
                                                if (btSum > 1) {
                                                    builder.setNegativeButton(negative, CommonAlertClickListener(holder, 1))
                                                }

                                                builder.show()
                                            }
                                        }
                                    }
                                    // The cache holds the filtered, decrypted and possibly
                                    // shuffled list, so the next bind of this position needs no
                                    // network call.
                                    cachedFeed.items = myItems as ArrayList<FeedBean>

                                    //cache atfer displayed.
                                    cateData[position] = cachedFeed
                                }
                            }

                            // A holder recycled to another row meanwhile keeps that row's items;
                            // this row's feed is in cateData for its next bind.
                            if (holder.bindingAdapterPosition != position) return@subscribe
                            // The path is set before the data so the nested adapter's items open
                            // under this row's category.
                            holder.mAdapter.mPath = caterPath
                            holder.mAdapter.setData(myItems!!)
                        },  //Consumer
                        { error: Throwable? -> //Error Consumer
                            ToastHelper.showToast(context, error!!.message ?: "Get normal data error")
                            // A failed fetch collapses the row instead of leaving an empty header,
                            // unless the holder has been recycled to another row meanwhile.
                            if (holder.bindingAdapterPosition == position) holder.setVisibility(false)
                        })
                    } else {
                        // On a cache hit the row is filled right away, with no network call.
                        holder.mAdapter.let {
                            it.mPath = caterPath
                            it.setData(myItems!!)
                        }
                    }

                    // Only FeedBean items are passed on; they go to the nav_child_video
                    // destination under the keys "result" and "path".
                    seeAllBtn.setOnClickListener {
                        Common.logEvent("MoreCliced", "Category",  "${caterPath}_${categoryCell.title}")
                        val movieCells = ArrayList<Any>()
                        for (item in myItems!!) {
                            if (item is FeedBean) {
                                movieCells.add(item)
                            }
                        }

                        val bundle = Bundle()
                        bundle.putSerializable("result", movieCells)
                        bundle.putString("path", caterPath)
                        NavHostFragment.findNavController(listener).navigate(R.id.nav_child_video, bundle, null)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // The search cell exists only outside region "CN" (MovieFragment), so type 0 always gets
        // the search holder.
        if (i == 0 && Global.regionCode != "CN") {
            // The search cell has its own layout; the detail row types below all share one base
            // layout and differ only in the shape string passed to their nested adapter.
            val layout2 = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_search_movie_home, parent, false)
            return SearchHolder(layout2)
        } else if (i == TYPE_Recent) {
            val layout2 = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_base_movie_home, parent, false)
            return DetailHolder(layout2, Common.cellShapeRecent)
        } else if (i == TYPE_RectBanner) {
            val layout2 = LayoutInflater.from(parent.context)
                .inflate(R.layout.banner_rectangle, parent, false)
            return RectBannerHolder(layout2)
        } else if (i == TYPE_Circle) {
            val layout2 = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_base_movie_home, parent, false)
            return DetailHolder(layout2, Common.cellShapeArtist)
        } else if (i == TYPE_Big) {
            val layout2 = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_base_movie_home, parent, false)
            return DetailHolder(layout2, Common.cellShapeBig)
        } else if (i == TYPE_GussYouLike) {
            val layout2 = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_base_movie_home, parent, false)
            return DetailHolder(layout2, Common.cellShapeGussYouLike)
        }

        // TYPE_Normal, and type 0 in region "CN", end here as a normal row.
        val layout2 = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_base_movie_home, parent, false)
        return DetailHolder(layout2, Common.cellShapeNormal)
    }

    /** Shows the rows of the path's tab; each row loads its feed under that path. */
    fun setData(list: ArrayList<Any>, path: String) {
        mPath = path
        data.clear()
        data.addAll(list)
        // Clearing the cache keeps the previous tab's feeds from showing at the same positions in
        // the new tab.
        cateData.clear()
        notifyDataSetChanged()
    }

    /**
     * Holds only the search field's view; onBindViewHolder sets its click.
     */
    inner class SearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView

        init {
            title = itemView.findViewById(R.id.itemTitleView)
        }
    }

    inner class RectBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llAds: LinearLayout = itemView.findViewById(R.id.llAds)
    }

    /**
     * One vertical row: a title, a See All link and a nested horizontal grid whose adapter and
     * layout manager are built once per holder and refilled on every bind.
     */
    inner class DetailHolder(itemView: View, cType: String) : RecyclerView.ViewHolder(itemView) {
        val seeAll: TextView = itemView.findViewById(R.id.tv_see_all_movie_home)
        val title: TextView = itemView.findViewById(R.id.tv_cell_title_movie_home)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.rcv_video_container)
        val mAdapter: HorizListAdapter
        val layoutManager: GridLayoutManager

        /**
         * Both visibility and layout params change: a collapsed row takes zero width and height,
         * and a shown row gets back full width and wrapping height.
         */
        fun setVisibility(visible: Boolean) {
            val param = itemView.layoutParams as RecyclerView.LayoutParams
            if (visible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                param.width = ViewGroup.LayoutParams.MATCH_PARENT
                itemView.visibility = View.VISIBLE
            } else {
                itemView.visibility = View.GONE
                param.height = 0
                param.width = 0
            }
            // Setting the params again makes the view lay itself out with the new size.
            itemView.layoutParams = param
        }

        init {
            // The nested adapter starts with the mPath current when the holder is created; each
            // bind then overwrites mAdapter.mPath with that row's category.
            mAdapter = HorizListAdapter(myActivity, ArrayList(), parentFrag, mPath, cType)
            recyclerView.adapter = mAdapter
            // The span count starts at 1, and onBindViewHolder sets it from the row's columns.
            layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
            recyclerView.layoutManager = layoutManager
        }
    }
}

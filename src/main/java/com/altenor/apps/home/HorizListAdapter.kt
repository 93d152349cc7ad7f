/*
 * Binds a mixed list to RecyclerView rows: FeedBean entries get a thumbnail and title, and any
 * other entry gets the second view type and is left unbound. onCreateViewHolder picks one of four
 * layouts from the global cell shape and the cellType passed in, and every branch returns a
 * DetailHolder. Tapping a row while a parent MovieFragment exists plays a five-second loading
 * animation. It then either navigates to the child video screen with a path and the bean, or opens
 * the player with every FeedBean in the list and the index of the tapped one. setData replaces the
 * contents of the list passed to the constructor, so the caller's list changes too.
 */
package com.altenor.apps.home

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altenor.apps.model.FeedBean
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.freemusic.R

class HorizListAdapter(
    private val activity: FragmentActivity,
    private val data: ArrayList<Any>,
    private val mParent: MovieFragment?,
    var mPath: String,
    private var cellType: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 定义视图类型: 普通视图 和 广告视图
    private val TYPE_ITEM = 1
    private val TYPE_AD = 2

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Only the runtime class of the entry decides the type. onCreateViewHolder ignores viewType,
     * so ad rows also get a DetailHolder but are never filled in.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position] is FeedBean)
            TYPE_ITEM  // 普通视图
        else
            TYPE_AD // 广告视图
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        when (bean) {
            is FeedBean -> {
                // Every layout in onCreateViewHolder is wrapped in DetailHolder, so this cast
                // holds for any FeedBean row.
                val holder = viewHolder as DetailHolder
                // The thumbnail is requested only for a non-empty id that is exactly 11 characters
                // long or contains "t=". Any other id clears the recycled view's thumbnail and logs.
                if (!TextUtils.isEmpty(bean.id) && (bean.id.length == 11 || bean.id.contains("t="))) {
                    // The memory cache is skipped, so each bind reloads from the disk cache or the
                    // network, with the placeholder shown meanwhile.
                    Glide.with(activity.applicationContext).load(bean.imgurl).dontAnimate()
                        .placeholder(R.drawable.default_thumbnail).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.picture)
                } else {
                    Glide.with(activity.applicationContext).clear(holder.picture)
                    Log.i("item id", "length not 11")
                }
                holder.title.text = bean.title
                holder.tv_point.visibility = View.VISIBLE
                holder.tvViewCount.visibility = View.GONE
                holder.tv_point.visibility = View.GONE

                // The listener is replaced on every bind and captures this bind's bean and
                // position. When mParent is null, a tap does nothing.
                viewHolder.itemView.setOnClickListener {
                    if (mParent != null) {
                        holder.lottieAnimation.visibility = View.VISIBLE
                        holder.lottieAnimation.playAnimation()
                        // Handler() uses the calling thread's looper, here the main thread, so the
                        // animation is hidden on the UI thread 5000 ms later, whether or not
                        // navigation has already happened.
                        Handler().postDelayed({
                            holder.lottieAnimation.cancelAnimation()
                            holder.lottieAnimation.visibility = View.GONE
                        }, 5000)

                        // A childPath of three or more characters marks a child entry. For
                        // example, "ab" goes to the player branch and "/ab" navigates to the child
                        // screen.
                        val isChild = bean.childPath != null && bean.childPath!!.length >= 3
                        if (isChild) {
                            val bundle = Bundle()
                            // A childPath that starts with "/" gets an empty path, and any other
                            // childPath inherits this adapter's mPath. For example, "/live" gives
                            // "" and "live" gives mPath.
                            bundle.putString("path", if (bean.childPath!!.indexOf("/") == 0) "" else mPath)
                            bundle.putSerializable("bean", bean)

                            // Both listener callbacks are empty, and navigation runs straight
                            // after this call without waiting for the ad to close.
                            IronInterstitialUtils.instance.showInterstitialAd(activity, object : IronInterstitialUtils.InterAdsListener {
                                override fun onAdClosed() {
                                }

                                override fun onShowing() {
                                }
                            })
                            NavHostFragment.findNavController(mParent)
                                .navigate(R.id.action_moviehome_to_childvideo, bundle, null)
                        } else {
                            // 收集列表中的全部条目，并定位被点击条目的位置
                            val idList = arrayListOf<FeedBean>()
                            var position0 = 0
                            // If several entries share this id, the last match sets position0. For
                            // example, with data [ad, A, B, ad, C] and a tap on B, idList is [A,
                            // B, C] and position0 is 1.
                            val id = (data[position] as FeedBean).id
                            for (item in data) {
                                if (item is FeedBean) {
                                    idList.add(item)
                                    if (item.id == id) position0 = idList.size - 1
                                }
                            }
                            NavigationHelper.gotoUGCPlayer(position0, activity, idList)
                        }
                    }
                }
            }

            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // When the global cell shape is big, it overrides cellType for every row of this adapter.
        val allBig = Global.instance().cellShape == Common.cellShapeBig
        return when {
            allBig -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_big_normal, parent, false)
                DetailHolder(view)
            }
            // Without the global override, cellType chooses between the big, recent, artist and
            // default normal layouts.
            !allBig && cellType == Common.cellShapeBig -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_big_normal, parent, false)
                DetailHolder(view)
            }
            cellType == Common.cellShapeRecent -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_recent_movie_home, parent, false)
                DetailHolder(view)
            }
            cellType == Common.cellShapeArtist -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_artist_movie_home, parent, false)
                DetailHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_normal_movie_home, parent, false)
                DetailHolder(view)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * The list passed in must be a different object from data, because data is cleared before
     * addAll copies from it.
     */
    fun setData(list: ArrayList<Any>) {
        this.data.clear()
        this.data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Each view is looked up once per holder and reused on every rebind.
     */
    inner class DetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picture: ImageView = itemView.findViewById(R.id.itemThumbnailView)
        val title: TextView = itemView.findViewById(R.id.itemTitleView)
        val lottieAnimation = itemView.findViewById<LottieAnimationView>(R.id.lottieAnimation)
        val tvViewCount: TextView = itemView.findViewById(R.id.iv_viewCount)
        val tv_point: TextView = itemView.findViewById(R.id.iv_point)
        val tv_duration: TextView = itemView.findViewById(R.id.tv_duration)

        init {
            // The animation resource is loaded once here, so a tap only has to show it and play
            // it.
            lottieAnimation.setAnimation(R.raw.loading)
        }
    }
}

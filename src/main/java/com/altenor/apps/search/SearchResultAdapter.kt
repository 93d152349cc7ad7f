/*
 * Shows mixed search results in a RecyclerView: String entries become banner rows, FeedBean
 * entries become rows with a thumbnail, title and description, and other objects get item or ad
 * types but no binding. getItemViewType picks a type from the element's class, the columns
 * setting, the description length and the child path. onCreateViewHolder maps that type to a
 * layout, and a big global cell shape overrides every non-banner layout. onBindViewHolder fills
 * FeedBean rows and reports clicks by position, while setData replaces the shared list's contents
 * in place.
 */
package com.altenor.apps.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Global
import com.altenor.freemusic.R

class SearchResultAdapter(
    val context: FragmentActivity,
    val data: ArrayList<Any>,
    val listener: ListItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TYPE_ITEM = 0x01
    val TYPE_NORMAL_VER = 0x03
    val TYPE_AD_VER = 0x04
    val TYPE_RectBanner = 0x07

    /**
     * When above 1, every FeedBean and every non-String other object takes a vertical type.
     */
    var columns: Int = 1

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Strings are tested first, so they always become banners. Example with columns at 1: a
     * FeedBean with a 30-character description gives TYPE_NORMAL_VER, while one with a
     * 20-character description and no child path gives TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {

        val obj = data[position]
        if (obj is String) {
            return TYPE_RectBanner
        }

        if (obj is FeedBean) {
            // Long descriptions and entries with a child path use the vertical layout
            if (columns > 1)
                return TYPE_NORMAL_VER
            else if ((obj.description != null && obj.description!!.isNotEmpty() && obj.description!!.length > 25)
                || (obj.childPath != null && obj.childPath!!.isNotEmpty())
            )
                return TYPE_NORMAL_VER
            else
                return TYPE_ITEM
        } else if (columns > 1)
            return TYPE_AD_VER
        else if (data[0] is FeedBean && (data[0] as FeedBean).childPath != null)
            return TYPE_AD_VER

        return TYPE_ITEM
    }

    override fun onBindViewHolder(holder2: RecyclerView.ViewHolder, position: Int) {
        val baseInfo = data[position]

        // Banner rows get nothing bound, so their layout is shown as inflated.
        if (getItemViewType(position) == TYPE_RectBanner && holder2 is RectBannerHolder) {
            return
        }
        if (baseInfo is FeedBean) {

            // The cast holds because every type a FeedBean can get is created as a DetailHolder.
            val holder = holder2 as DetailHolder
            // Holders are recycled, so this clears the previous row's texts before an empty
            // title or description skips the assignment.
            holder.detail.text = ""
            holder.title.text = ""
            val bean = baseInfo

            // A thumbnail is loaded only for an id of exactly 11 characters or one containing
            // "t=". Otherwise the image is cleared, so a recycled row shows no old picture.
            if (!TextUtils.isEmpty(bean.id) && (bean.id!!.length == 11 || bean.id!!.contains("t="))) {
                // Results skip the memory cache but are stored on disk.
                Glide.with(context.applicationContext)
                    .load(bean.imgurl)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.default_thumbnail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.picture)
            } else Glide.with(context.applicationContext).clear(holder.picture)

            if (!TextUtils.isEmpty(bean.title)) {
                holder.title.text = bean.title
            }

            if (!TextUtils.isEmpty(bean.description)) {
                    holder.detail.text = bean.description
            }
            holder.tv_point.visibility = View.VISIBLE
            holder.tvViewCount.visibility = View.VISIBLE

            holder.tv_point.visibility = View.GONE
            holder.tvViewCount.visibility = View.GONE

            // The position is captured at bind time, and the listener has to look it up in data
            // itself.
            holder2.itemView.setOnClickListener { this.listener.onItemClickListener(position) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The big cell shape is read from Global on every creation and wins over the view type.
        // Under it, TYPE_NORMAL_VER and TYPE_ITEM both get item_big_normal.
        if (Global.instance().cellShape == Common.cellShapeBig && viewType == TYPE_RectBanner) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.banner_rectangle, viewGroup, false)
            return RectBannerHolder(view)
        } else if (Global.instance().cellShape == Common.cellShapeBig) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_big_normal, viewGroup, false)
            return DetailHolder(view)
        } else if (viewType == TYPE_NORMAL_VER) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_stream_item_vertical, viewGroup, false)
            return DetailHolder(view)
        } else if (viewType == TYPE_RectBanner) {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.banner_rectangle, viewGroup, false)
            return RectBannerHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_playlist_item_new, viewGroup, false)
            return DetailHolder(view)
        }
    }

    /**
     * data is cleared before copying, so passing the adapter's own data list leaves it empty.
     * notifyDataSetChanged then rebinds every row.
     */
    fun setData(list: ArrayList<Any>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Each inflated layout must contain all five ids, because a missing view makes its non-null
     * property throw when the holder is created.
     */
    inner class DetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picture: ImageView = itemView.findViewById(R.id.itemThumbnailView)
        val title: TextView = itemView.findViewById(R.id.itemTitleView)
        val detail: TextView = itemView.findViewById(R.id.itemDesc)
        val tvViewCount: TextView = itemView.findViewById(R.id.iv_viewCount)
        val tv_point: TextView = itemView.findViewById(R.id.iv_point)

        init {
            val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
        }
    }

    inner class RectBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val item: LinearLayout = itemView.findViewById(R.id.llAds)
        }
    }
}

/*
 * Shows FeedBean items as rows with a thumbnail and a title. Each bind sets the image and the
 * title. It also attaches a RelatedCardClickListener built from this adapter, the position and the
 * item. The adapter keeps the caller's data list as passed in, so changes to that list need a
 * notify call from outside.
 */
package com.altenor.apps.ugc

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.RelatedCardClickListener
import com.altenor.freemusic.R

class RelatedListAdapter(
    private val context: Context,
    private val data: ArrayList<FeedBean>,
    val listener: RelatedItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private val TYPE_ITEM = 1

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Every row reports TYPE_ITEM, so onCreateViewHolder always receives it.
     */
    override fun getItemViewType(i: Int): Int {
        return TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item = data[i]
        val detailHolder = holder as DetailHolder
        // The thumbnail loads only for items with a non-empty id (others drop the recycled row's
        // image). The imgurl value itself is not checked.
        if (!TextUtils.isEmpty(item.id)) {

            Glide.with(context)
                .load(item.imgurl)
                .dontAnimate()
                .skipMemoryCache(true)
                .placeholder(R.drawable.default_thumbnail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(detailHolder.picture)
        } else Glide.with(context).clear(detailHolder.picture)

        detailHolder.title.text = item.title
        // The position is captured at bind time. If items move without a rebind, a click carries
        // the old index.
        holder.itemView.setOnClickListener(RelatedCardClickListener(this, i, item))
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int,
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Both branches inflate the same layout, so an unexpected view type still yields a working
        // DetailHolder.
        when (i) {
            TYPE_ITEM ->
                holder = DetailHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_normal_movie_home, viewGroup, false)
                )

            else -> holder = DetailHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_normal_movie_home, viewGroup, false)
            )
        }
        return holder
    }

    /**
     * Holds the thumbnail and title views, found once per inflated row.
     */
    inner class DetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picture: ImageView = itemView.findViewById(R.id.itemThumbnailView)
        val title: TextView = itemView.findViewById(R.id.itemTitleView)
    }
}

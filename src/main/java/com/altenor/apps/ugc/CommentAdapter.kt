/*
 * Binds CommentBean items into item_comment rows for CommentActivity. Every position reports the
 * same view type, and onCreateViewHolder always builds a DetailHolder. onBindViewHolder fills that
 * holder with avatar, author, text and like count. mData is public and mutable; CommentActivity
 * swaps it and calls notifyDataSetChanged itself.
 */
package com.altenor.apps.ugc

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altenor.apps.model.CommentBean
import com.altenor.freemusic.R

class CommentAdapter(val mContext: CommentActivity, var mData: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * The only view type. Its value matters only in that every row reports it.
     */
    private val TYPE_Normal = 5


    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_Normal
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        val comment =mData[i]
        // Items that are not CommentBean skip binding, so such a row shows whatever its recycled
        // views held.
        if (comment is CommentBean) {
            val holder = viewHolder as DetailHolder
            // The author and description are cleared first so a recycled row doesn't show the
            // previous comment when these texts are empty.
            holder.desc.text=""
            holder.title.text=""
            // Avatars bypass the memory cache but are kept in the disk cache, so a rebind reloads
            // them from disk rather than from memory.
            Glide.with(mContext)
                .load(comment.authorThumbnail)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.picture)
            if (!TextUtils.isEmpty(comment.authorName)) {
                holder.title.text =comment.authorName
            }
            if (!TextUtils.isEmpty(comment.commentText)) {
                holder.desc.text =comment.commentText
            }
            // This is written on every bind; a likeCount of 42, for example, shows as "42".
            holder.detail_thumbs_up_count_view.text =comment.likeCount.toString()
        }


    }

    /**
     * The row's views are looked up once, when the row is inflated, so binding needs no
     * findViewById.
     */
    class DetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picture: ImageView = itemView.findViewById(R.id.itemThumbnailView)
        val detail_thumbs_up_count_view: TextView = itemView.findViewById(R.id.detail_thumbs_up_count_view)
        val title: TextView = itemView.findViewById(R.id.itemTitleView)

        val desc: TextView =itemView.findViewById<TextView>(R.id.itemDesc)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_comment, viewGroup, false)
        return DetailHolder(v)

    }


}

/*
 * Renders the channel's StreamInfoItem entries as rows with a thumbnail, title, formatted duration
 * and upload date, and forwards taps to the activity by row position. Every position reports the
 * same view type, so onCreateViewHolder always inflates a DetailHolder and the cast in
 * onBindViewHolder holds. AuthorActivity fills and refreshes the list itself through mData.
 */
package com.altenor.apps.author

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.altenor.freemusic.R
import java.util.Locale
import org.schabi.newpipe.extractor.stream.StreamInfoItem

class AuthorAdapter(
    private val mContext : AuthorActivity,
    val mData:ArrayList<Any>,
    private val mListener:AuthorActivity):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_Normal = 5
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_Normal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]
        if (item is StreamInfoItem){
            val holder = holder as DetailHolder
            if (item.thumbnails.size>0){
                Glide.with(mContext).load(item.thumbnails.get(0).url).into(holder.picture)
            } else Glide.with(mContext).clear(holder.picture)
            holder.title.text = item.name
            var timeText = "";
            // 格式化时长（秒 -> 天:时:分:秒）
            if (item.duration >= 0) {
                var totalDuration = item.duration
                if (totalDuration < 0) {
                    totalDuration = 0
                }
                // For example, 3725 s gives 0 days, 1 h, 2 min and 5 s and prints "1:02:05"; 90061
                // s prints "1:01:01:01"; 59 s prints "0:59".
                val durationDays = totalDuration / (60 * 60 * 24)
                val durationHours = totalDuration % 86400 / (60 * 60)
                val durationMinutes = totalDuration % 3600 / 60
                val durationSeconds = totalDuration % 60

                timeText = if (durationDays > 0) String.format(
                    Locale.US, "%d:%02d:%02d:%02d", durationDays, durationHours,
                    durationMinutes, durationSeconds
                ) else if (durationHours > 0) String.format(Locale.US, "%d:%02d:%02d", durationHours,
                    durationMinutes, durationSeconds) else String.format(Locale.US, "%d:%02d",
                    durationMinutes,durationSeconds)

            }
            holder.duration.text = timeText
            holder.duration.visibility = View.VISIBLE

            holder.detail.text = "Upload Date:"+item.textualUploadDate
            holder.itemClick.setOnClickListener {
                // position is captured at bind time, so the activity receives the row's index as
                // it was when the row was bound.
                mListener.onItemClickListener(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.list_stream_mini_item, parent, false)
        return DetailHolder(view)
    }



    inner class DetailHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val picture:ImageView = itemView.findViewById(R.id.itemThumbnailView)
        val title:TextView = itemView.findViewById(R.id.itemTitleView)
        val duration:TextView = itemView.findViewById(R.id.itemDurationView)
        val detail: TextView = itemView.findViewById(R.id.itemDesc)
        val itemClick:View = itemView.findViewById(R.id.itemRoot)
    }
}

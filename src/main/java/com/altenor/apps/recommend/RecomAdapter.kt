/*
 * Binds RecomData entries from a mixed list into rows and starts loading a playlist when a row is
 * tapped. Every position reports one view type, and onCreateViewHolder always returns a
 * DetailHolder, so onBindViewHolder can cast the holder directly. A tap plays the row's loading
 * animation and reads the entry at the same position from the fragment's listBeans. It then sets
 * the fragment's selectedCoverId and keyword and passes the playlist URL and a title to
 * PlayListItems.getDataByListID. A posted Runnable hides the animation again five seconds later.
 */
package com.altenor.apps.recommend

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.altenor.apps.recommend.model.RecomData
import com.altenor.apps.search.SearchFragment
import com.altenor.apps.xuefeng.PlayListItems
import com.altenor.freemusic.R

class RecomAdapter(val context: Context, val data: ArrayList<Any>, val listener: SearchFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Fixed at true, so rows use the vertical layout and the count view keeps the item's name.
     */
    val hideDetail = true
    val TYPE_ITEM = 1

    /**
     * The when has only an else branch, so each entry maps to TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position]) {
            else -> TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entries of any other type are not bound.
        if (data[position] is RecomData) {
            val item = data[position] as RecomData
            val detailHolder = holder as DetailHolder
            // Only the part before the first '?' is loaded, so 'a.jpg?s=1' becomes 'a.jpg'; an
            // empty URL clears the image instead.
            if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                val url = item.thumbnailUrl!!.split("?")[0]
                Glide.with(context).load(url).placeholder(R.drawable.default_thumbnail)
                    .into(detailHolder.picture)
            } else Glide.with(context).clear(detailHolder.picture)
            // Holders are recycled, so the previous row's texts are cleared before empty ones
            // skip their assignment.
            detailHolder.title.text = ""
            detailHolder.count.text = ""
            detailHolder.uploader.text = ""
            if (!TextUtils.isEmpty(item.name)) {
                detailHolder.title.text = item.name
                // The count view shows the name as well as the title.
                detailHolder.count.text = item.name
            }
            if (!TextUtils.isEmpty(item.uploader)) {
                detailHolder.uploader.text = item.uploader
            }

            // Runs only when hideDetail is false, and then blanks the count.
            if (!hideDetail) {
                detailHolder.count.text = ""
            }

            holder.itemView.setOnClickListener(View.OnClickListener {
                val animation = detailHolder.lottieAnimation
                animation.visibility = View.VISIBLE
                animation.playAnimation()
                // The clicked entry comes from the fragment's listBeans, not from this adapter's
                // data, at the position captured when the row was bound.
                val playlist = listener.listBeans[position] as RecomData
                // Only URLs containing "=" load; "p?list=AB" gives urlParts[1] = "AB" and title
                // "Name_AB".
                val urlParts = playlist.url!!.split("=")
                if (urlParts.size >= 2) {
                    // Length over 35 keeps substring(23, 34) in range; shorter or missing
                    // thumbnail URLs leave selectedCoverId unchanged.
                    if ((playlist.thumbnailUrl?.length ?: 0) > 35) {
                        // cover id is taken from a fixed position in the thumbnail URL
                        listener.selectedCoverId = playlist.thumbnailUrl!!.substring(23, 34)
                    }
                    listener.keyword = null
                    val title = "${playlist.name}_${urlParts[1]}"
                    val activity = listener.requireActivity()
                    PlayListItems.getDataByListID(playlist.url!!, activity, title, listener)
                }
                // Handler() binds to the looper of the thread running the click, which here is the
                // main thread.
                val timer = Handler()
                val runnable = Runnable { animation.visibility = View.GONE }
                // The animation hides after 5000 ms whether or not a load was started.
                timer.postDelayed(runnable, 5000)
            })

        }
    }

    /**
     * viewType is ignored, and the layout depends only on hideDetail.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        if (hideDetail) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.list_recom_list_ver, parent, false)
            return DetailHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.list_recom_list_hor, parent, false)
            return DetailHolder(view)
        }
    }


    inner class DetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        val picture: ImageView = view.findViewById(R.id.itemThumbnailView)
        val title: TextView = view.findViewById(R.id.itemTitleView)
        val uploader: TextView = view.findViewById(R.id.tv_uploader_recom)
        val count: TextView = view.findViewById(R.id.tv_stream_count_recom)
        val lottieAnimation: LottieAnimationView = view.findViewById(R.id.lottieAnimation)

        init {
            // The loading animation is set once per holder, not on every bind.
            lottieAnimation.setAnimation(R.raw.loading)
        }
    }
    
}

/*
 * Shows the comments of one video. onCreate reads the videoId and title extras, sets up the
 * header, an empty CommentAdapter list and a banner ad, then starts an RxJava load of the comments
 * on the io scheduler. The result arrives on the main thread. It is mapped into CommentBean
 * objects and handed to the adapter, and the loading animation is hidden. The single Disposable in
 * currentWorker ties the load to the activity, so onDestroy can cancel it.
 */
package com.altenor.apps.ugc

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.databinding.ActivityCommentsBinding
import com.altenor.apps.model.CommentBean
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronBannerUtils
import com.altenor.freemusic.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import org.schabi.newpipe.extractor.comments.CommentsInfo

/**
 * Its views and adapter are filled once in onCreate. The lateinit ones stay unset when onCreate
 * returns early on a bad videoId.
 */
class CommentActivity : AppCompatActivity() {
    private lateinit var mBanner: ImageView
    private lateinit var mVideoName: TextView
    private lateinit var mCommentList: RecyclerView
    private lateinit var mAdapter: CommentAdapter
    private var videoId: String? = null
    /**
     * Shown in the header. It stays "No Title" when the intent carries no title extra.
     */
    private var title: String = "No Title";
    private lateinit var binding: ActivityCommentsBinding;
    private var llAds: LinearLayout? = null
    private var currentWorker: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lottieAnimation.setAnimation(R.raw.loading);
        binding.lottieAnimation.playAnimation();
        videoId = intent.getStringExtra("videoId")
        // An id that is null, empty or shorter than 11 characters ends setup here: views, adapter
        // and the load are skipped, and the loading animation keeps playing. The 11-character
        // minimum also guards the substring(0, 11) used later for the banner.
        if (TextUtils.isEmpty(videoId) || videoId!!.length < 11) {
            return
        }

        val titleExtra = intent.getStringExtra("title");
        if (titleExtra != null) {
            title = titleExtra
        }

        mBanner = findViewById(R.id.channel_banner_image)
        mVideoName = findViewById(R.id.title_view)
        mCommentList=findViewById(R.id.rv_comments);

        mCommentList.layoutManager=LinearLayoutManager(this)
        mAdapter=CommentAdapter(this, ArrayList());
        mCommentList.adapter=mAdapter
        llAds = findViewById(R.id.llAds);
        mVideoName.text = title

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        IronBannerUtils.getInstance().loadBanner(this, llAds!!, false)

        // Back press closes the activity, the same as the back icon.
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }

        if (currentWorker != null) currentWorker!!.dispose()

        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }


        // The comments are fetched off the main thread and delivered on it, so the Consumer below
        // may touch views and the adapter directly. Only result.relatedItems are used; nothing
        // here asks for more.
        val disposable =ExtractorHelper.getCommentsInfo(0, "https://www.youtube.com/watch?v=${videoId}", true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result: CommentsInfo ->

                val comments = ArrayList<CommentBean>()
                for (item in result.relatedItems) {
                    val comment = CommentBean()
                    comment.authorName = item.uploaderName
                    // Only the first avatar is used. With none, authorThumbnail keeps the default
                    // CommentBean gives it.
                    if (item.uploaderAvatars.size > 0) {
                        comment.authorThumbnail = item.uploaderAvatars[0].url
                    }

                    comment.commentText = item.commentText.content
                    comment.likeCount = item.likeCount
                    comments.add(comment)
                }

                // Every "#" in Common.youtubeImgURL is replaced, ignoring case, by the first 11
                // characters of videoId. A 13-character id, for example, loses its last two
                // characters here.
                Glide.with(this)
                    .load(Common.youtubeImgURL.replace("#", videoId!!.substring(0, 11), true))
                    .into(mBanner)
                // A new list replaces the old one before notifyDataSetChanged, so the whole set is
                // redrawn. The list passed in onCreate is no longer used.
                mAdapter.mData = ArrayList();
                mAdapter.mData.addAll(comments);
                mAdapter.notifyDataSetChanged();
                binding.lottieAnimation.cancelAnimation();
                binding.lottieAnimation.visibility = View.GONE;
            }, Consumer<Throwable> {
                // On failure the shared counter rises, the loading animation stops and the error is
                // shown; the list stays empty.
                Global.instance().extractorFailedCount++
                binding.lottieAnimation.cancelAnimation()
                binding.lottieAnimation.visibility = View.GONE
                Common.showOkAlert(R.string.text_loading_error, this)

            })
        // Kept so the earlier dispose check, and onDestroy, can cancel this load.
        currentWorker = disposable

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing keeps a pending result from reaching the views of a destroyed activity.
        currentWorker?.dispose()
    }
}

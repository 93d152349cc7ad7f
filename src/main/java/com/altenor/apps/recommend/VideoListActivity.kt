/*
 * Shows a list of feed items handed in by the caller, returns the one the user picks, and on the
 * saved list pulls favorites from the server. onCreate passes the "relatedList" extra through
 * putParam into mData and ytFeed; the adapter reads mData, and FavApi.getFavs is given ytFeed. A
 * click first shows an interstitial ad, and the chosen video is returned in onAdClosed. syncFav
 * needs a stored email; without one it opens LoginActivity, and a RESULT_OK from there reruns
 * syncFav through onActivityResult.
 */
package com.altenor.apps.recommend

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.AppExtend
import com.altenor.apps.apis.FavApi
import com.altenor.apps.databinding.FragmentRecommentListBinding
import com.altenor.apps.databinding.LayoutTitleNormalBinding
import com.altenor.apps.member.LoginActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.PageInfoBean
import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.search.SearchResultAdapter
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.Historyservice
import com.altenor.apps.xuefeng.Iron.IronBannerUtils
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.decrypt
import com.altenor.apps.xuefeng.decryptID
import com.altenor.freemusic.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

class VideoListActivity : AppCompatActivity(), ListItemClickListener {


    lateinit var binding: FragmentRecommentListBinding
    /**
     * Handed to the adapter in onCreate; putParam clears and refills this same list, so the
     * adapter sees new items after notifyDataSetChanged.
     */
    val mData = ArrayList<Any>()
    var mAdapter: SearchResultAdapter? = null
    /**
     * Its items point to the same FeedBean objects as mData, so the in-place decoding in putParam
     * reaches both.
     */
    val ytFeed = YoutubeFeed()
    var dataDisposable: Disposable? = null
    lateinit var includBinding: LayoutTitleNormalBinding
    var mItemList: RecyclerView? = null
    var progressDialog: ProgressDialog? = null
    lateinit var mBack: View

    /**
     * The request code is not checked, so any child activity that returns RESULT_OK starts a sync.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            Log.i("Tag", "Going to sync")
            syncFav()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentRecommentListBinding.inflate(layoutInflater,null, false)
        setContentView(binding.root)
        includBinding = binding.ltTop
        // A missing extra makes this cast throw, so callers must always put "relatedList".
        val list = intent.getSerializableExtra("relatedList") as ArrayList<FeedBean>
        putParam(list)
        mItemList = findViewById<RecyclerView>(R.id.items_list)
        mAdapter = SearchResultAdapter(
            this,
            mData,
            this
        )
        mItemList!!.layoutManager = LinearLayoutManager(AppExtend.context)
        mItemList!!.adapter = mAdapter
        mBack = findViewById<View>(R.id.tv_title_back)
        mBack.setOnClickListener { view -> finish() }
        mBack.visibility = View.VISIBLE

        val llAds = findViewById<LinearLayout>(R.id.llAds)

        val mBanner = IronBannerUtils.getInstance()
        mBanner.loadBanner(this@VideoListActivity, llAds,false)

        val pageTitle = intent.getStringExtra("PageTitle")
        includBinding.tvTitleName.text = pageTitle
        // Only the saved list shows the sync button.
        if (pageTitle == getString(R.string.text_savedlist)){
            includBinding.ivTitleRight.visibility = View.VISIBLE
            includBinding.ivTitleRight.setOnClickListener {
                syncFav()
            }
        }
        val actionBar = supportActionBar
        actionBar?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dataDisposable != null) {
            dataDisposable!!.dispose()
            dataDisposable = null
        }
    }

    override fun onItemClickListener(position: Int) {

        IronInterstitialUtils.instance.showInterstitialAd(this@VideoListActivity,object :
            IronInterstitialUtils.InterAdsListener {
            override fun onAdClosed() {
                val playList = arrayListOf<Any>()
                // Assumes the item at the clicked position is a FeedBean; the cast throws
                // otherwise.
                val data = mData[position] as FeedBean
                val videoId = data.id
                // Collect all feed items; remember the position of the clicked one within them
                var pos = 0
                for (item in mData) {
                    if (item is FeedBean) {
                        playList.add(item)
                        if (item.id == videoId) {
                            // Example: mData [A, B, C] with B clicked gives pos 1; if two items
                            // share B's id, the last match wins.
                            pos = playList.size - 1
                        }
                    }
                }
                val intent = Intent()
                val feedBean = playList[pos] as FeedBean
                // An id such as "abc&t=30" splits into "abc" and "30", giving VideoId "abc" and
                // POSITION 30; an id without the marker gives POSITION 0.
                val videoList = feedBean.id.split("&t=")
                val offSet = if (videoList.size > 1) videoList[1].toInt() else 0
                val newVideoId = videoList[0]
                intent.putExtra("POSITION",offSet)
                intent.putExtra("VideoId",newVideoId)
                intent.putExtra("position",pos)
                intent.putExtra("relatedList",playList)
                // The caller gets the clicked video, its index, and the list of feed items as the
                // playlist.
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

            override fun onShowing() {}
        })
    }
    fun putParam(myData:ArrayList<FeedBean>){
        mData.clear()
        mData.addAll(myData)
        ytFeed.items = myData
        ytFeed.pageInfo = PageInfoBean()
        myData.forEach {
            // Ids that are not 11 characters long and have no "&t=" marker go through decryptID,
            // and their titles through decrypt; other items stay as they are. The objects are
            // changed in place.
            if (it.id.length != 11 && !it.id.contains("&t=")) {
                it.id = decryptID(it.id)
                it.title = decrypt(it.title)
            }

        }
    }
    fun syncFav() {
        val msg = getString(R.string.syncing)
        // A single dialog is created once and reused for every later sync.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
        }
        progressDialog!!.setCancelable(false)
        progressDialog!!.setMessage(msg)
        progressDialog!!.show()
        val email = Helper(AppExtend.context).loadStringData("Email")
        // A missing or empty email skips the server call and sends the user to log in.
        if (email != null && email.isNotEmpty()) {
            // Drops any earlier sync still running, so only the latest response updates the list.
            if (dataDisposable != null) {
                dataDisposable!!.dispose()
            }
            val observable = FavApi.getFavs(ytFeed, this@VideoListActivity, email)
            dataDisposable = observable.subscribe({ obj ->
                val serverResult = obj as ResultMessage<*>
                val code = serverResult.code
                // Success needs code 0, a non-null result and at least one item; code 0 with an
                // empty or null result shows the empty message, and any other code shows the
                // server's message.
                if (code == 0 && serverResult.result != null && (serverResult.result as YoutubeFeed).items.size != 0) {
                    Common.showOkAlert(R.string.syncsuccess, this@VideoListActivity)
                    // Store the synced favorites locally: one item after another, so no write is
                    // lost; the new ones go on top in the server's order.
                    val saveService = Historyservice(this@VideoListActivity, Common.localFavorite)
                    val synced = (serverResult.result as YoutubeFeed).items as ArrayList<FeedBean>
                    // take(1) ends each save after its first emission, so concat can move on to
                    // the next item.
                    Observable.concat(synced.reversed().map { data0 ->
                        saveService.saveItemToJson(
                            data0,
                            0,
                            synced
                        ).take(1)
                    }).subscribe { }
                    // The screen switches to the server's list, decoded by putParam, in place of
                    // the list passed in.
                    putParam((serverResult.result as YoutubeFeed).items as ArrayList<FeedBean>)
                    mAdapter?.notifyDataSetChanged()
                } else if (code == 0) {
                    Common.showOkAlert(this@VideoListActivity, getString(R.string.text_favIsEmpty))
                } else Common.showOkAlert(this@VideoListActivity, serverResult.message!!)
                // Every branch of both handlers dismisses the dialog, so the non-cancelable dialog
                // cannot stay on screen.
                progressDialog?.dismiss()
            }, { e ->
                Common.showOkAlert(this@VideoListActivity, getString(R.string.syncFailed))
                print("FavApi failed")
                progressDialog?.dismiss()
            })
        } else {
            progressDialog?.dismiss()
            val intent = Intent(this, LoginActivity::class.java)
            // Request code 0; a RESULT_OK from login comes back through onActivityResult and
            // retries the sync.
            startActivityForResult(intent, 0)
        }
    }
}

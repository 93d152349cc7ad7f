/*
 * Shows a list of category rows for the path given in the arguments, built from a network request
 * plus a few rows added locally. initView resets listCategory, installs a fresh MainListAdapter
 * and disposes any earlier request. It then subscribes to a Single that wraps the category call
 * and fills the adapter when the call succeeds. The root view is inflated once and reused on later
 * onCreateView calls, and path, isFirst and listCategory are kept in the saved instance state.
 * dataDisposable holds the latest subscription, so onDestroy or the next initView can cancel it.
 */
package com.altenor.apps.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.altenor.apps.apis.Apis
import com.altenor.apps.apis.DefaultHttpJsonManager
import com.altenor.apps.apis.MovieConfig
import com.altenor.apps.apis.MovieConfigCallback
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.ToastHelper
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.freemusic.R
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import retrofit2.create

class MovieFragment : Fragment() {
    private var dataDisposable: ConsumerSingleObserver<HashMap<String, MovieConfig>>? = null
    /**
     * isFirst is true only when the arguments or saved state say so, and it gates the
     * continue-watching and guess-you-like rows.
     */
    private var isFirst = false
    private lateinit var mContainer: RecyclerView
    private var mPath = ""
    private var mRootView: View? = null
    /**
     * The same list is handed to the adapter's setData and written out as JSON in
     * onSaveInstanceState.
     */
    private var listCategory: ArrayList<Any> = arrayListOf()

    @SuppressLint("CheckResult")
    fun initView() {
        // The activity getter returns null once the fragment is detached, and checking it first
        // keeps requireActivity from throwing.
        if (this.activity == null || this.requireActivity().isFinishing) return
        listCategory.clear()
        val activity = requireActivity()
        val weakAty = Ref.ObjectRef<WeakReference<Activity>>()
        weakAty.element = WeakReference<Activity>(activity)
        val list = arrayListOf<Any>()
        // The adapter starts empty and is filled only when the category request succeeds.
        val adapter = MainListAdapter(requireContext(), activity, list, this, this)
        mContainer.adapter = adapter
        // The earlier request is disposed so that its success handler cannot append to
        // listCategory again after the clear above.
        if (dataDisposable != null) DisposableHelper.dispose(dataDisposable)
        // 映射自动添加配置项（搜索，最近一次观看，继续观看）到影片列表中
        val category = DefaultHttpJsonManager.getInstance("")!!
            .mRetrofit!!
            .create<Apis>()
            .getCategory(mPath)
        // 请求分类数据，页面已被回收时不再回调; MovieConfigCallback parses "path|title" keys
        val single = Single.create<HashMap<String, MovieConfig>> { emitter ->
            category.enqueue(MovieConfigCallback(weakAty, activity, emitter))
        }
        // On success, rows are added in this order: search (skipped when regionCode is "CN"),
        // recently added, continue watching, guess you like, then the fetched configs. On failure,
        // a toast shows the error message or a fallback text.
        val observer = ConsumerSingleObserver<HashMap<String, MovieConfig>>({ config ->
                // 添加搜索配置项
                if (Global.regionCode != "CN") {
                    listCategory.add(MovieConfig(Common.cellShapeSearch, getString(R.string.text_search), "", 1))
                }
                // 添加最近添加配置项
                listCategory.add(MovieConfig(Common.cellShapeRecent, getString(R.string.text_recently_add), "", 1))
                // 添加继续观看配置项
                if (isFirst && !Global.instance().histories.isNullOrEmpty()) {
                    listCategory.add(MovieConfig(Common.cellShapeHistory, getString(R.string.text_continuewatch), "", 1))
                }
                // 添加猜你喜欢
                if (isFirst && !Global.instance().guessULikes.isNullOrEmpty()) {
                    // More than three guesses gives 2, otherwise 1. For example, 4 guesses give 2
                    // and 3 guesses give 1.
                    val way = if (Global.instance().guessULikes!!.size > 3) 2 else 1
                    listCategory.add(MovieConfig(Common.cellShapeGussYouLike, getString(R.string.text_guessyoulike), "", way))
                }
                // HashMap values come out in hash order, not in the order the response listed
                // them.
                listCategory.addAll(config.values)
                ConfigEntity.app
                adapter.setData(listCategory, mPath)

                if (context != null) {
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context!!) != ConnectionResult.SUCCESS) {
                        Global.instance()
                    }
                }

            }, { t ->
                ToastHelper.showToast(
                    requireContext(),
                    t.message ?: "Get Category data error"
                )
            })
        // The observer is also the disposable, so it is stored right after subscribing.
        single.subscribe(observer)
        dataDisposable = observer
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val path = savedInstanceState?.getString("path")
        val listCategoryStr = savedInstanceState?.getString("listCategory")
        val gson = Gson()
        if (listCategoryStr != null) {
            try {
                // Malformed JSON is ignored, and the list already held is kept.
                listCategory = gson.fromJson(listCategoryStr, object : TypeToken<ArrayList<MovieConfig>>() {}.type)
            } catch (ignore: Exception) {}
        }

        // getBoolean returns false for a missing key, so firstIn is null only when there is no
        // saved state.
        val firstIn = savedInstanceState?.getBoolean("isFirst")

        if (path != null) mPath = path
        if (firstIn != null) isFirst = firstIn

        // On first creation, the arguments override any path and isFirst restored above, and
        // initView starts loading.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_movie_home, null, false)
            mContainer = mRootView!!.findViewById(R.id.fl_movie_home_container)
            mPath = arguments?.getString("path") ?: ""
            isFirst = arguments?.getBoolean("isFirst") ?: false
            initView()
        } else {
            // 移除根布局
            val viewParent = mRootView!!.parent
            // A View can have only one parent, so the reused root view is detached from its old
            // container before it is returned again.
            if (viewParent != null) (viewParent as ViewGroup).removeView(mRootView)
        }
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending category request must not call back into a detached fragment.
        if (dataDisposable != null) DisposableHelper.dispose(dataDisposable)
    }

    /** The search cell opens the search screen. */
    fun toSearch() {
        NavHostFragment.findNavController(this).navigate(R.id.nav_search)
    }

    /**
     * listCategory is written as JSON, and onCreateView reads it back from the "listCategory" key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val listCategoryStr = Gson().toJson(listCategory)
        outState.putString("savedData", listCategoryStr)
        outState.putString("path",mPath)
        outState.putBoolean("isFirst",isFirst)
        outState.putString("listCategory",listCategoryStr)
    }

    /**
     * The list reloads each time the page becomes visible while its view is shown; isVisible
     * implies onCreateView has already set mContainer.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser && isVisible) {
            initView()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }
}

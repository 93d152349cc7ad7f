/*
 * Shows the home screen: a tab strip over a pager with one MovieFragment per menu entry. The menu
 * list is kept in the shared Global object. onCreateView restores it from saved state; if it is
 * still absent, onResume picks a server through ServerDetector and fetchConfig downloads the menu.
 * A failed download runs server detection again before retrying. The single dataDisposable field
 * holds whichever detection or download is running, and each new request disposes the previous one
 * first. Back presses go through a two-press exit check, and isPlaying follows onResume and
 * onPause.
 */
package com.altenor.apps.home

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.altenor.apps.apis.MenuEntity
import com.altenor.apps.apis.NetUtils
import com.altenor.apps.databinding.FragmentHomeBinding
import com.altenor.apps.framework.base.BaseMainFragment
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.ServerDetector
import com.altenor.apps.utils.ToastHelper
import com.altenor.apps.xuefeng.Config
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.freemusic.R
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import java.lang.reflect.Type

class HomeFragment : BaseMainFragment() {
    private var _binding: FragmentHomeBinding? = null
    /**
     * This shared object holds the state read and written here: menuConfig, adSource, curServer,
     * serverList, isFragmentBack and isPlaying.
     */
    private val myGlobal = Global.instance()
    /**
     * Time in milliseconds of the back press that started, or last restarted, the exit wait.
     */
    private var TOUCH_TIME: Long = 0
    /**
     * Holds the one current detection or download subscription, so it can be disposed before it is
     * replaced or when the fragment goes away.
     */
    private var dataDisposable: ConsumerSingleObserver<*>? = null
    /**
     * Counts failed menu downloads. It is never reset, so the retry limit covers this fragment
     * instance's whole life.
     */
    private var failedCount = 0
    val TAG = "HomeFragment"
    /**
     * Window in milliseconds for the second back press that exits.
     */
    private val WAIT_TIME: Long = 2000

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Saves the menu as JSON together with the ad source, so a recreated fragment can rebuild its
     * tabs without downloading again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("AdSource", myGlobal.adSource)
        outState.putString("menuConfig", Gson().toJson(myGlobal.menuConfig))
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //获取缓存数据
        val menuConfig = savedInstanceState?.getString("menuConfig")
        // The ad source is restored only when a saved menu is present. If parsing fails, the
        // exception is swallowed and menuConfig keeps its current value.
        if (menuConfig != null) {
            try {
                // A TypeToken carries the ArrayList<MenuEntity> element type past erasure, so Gson
                // builds MenuEntity objects rather than maps.
                val listType: Type = object : TypeToken<ArrayList<MenuEntity>>() {}.type
                myGlobal.menuConfig =
                    Gson().fromJson<ArrayList<MenuEntity>>(menuConfig, listType)
                Log.i(TAG, "从本地获取到menu")
            } catch (e: Exception) {
            }

            val adSource = savedInstanceState?.getString("AdSource")
            // A blank saved ad source is ignored and the current value is kept.
            if (adSource != null && !adSource.isBlank()) myGlobal.adSource = adSource
        }
        // The binding is null on first creation and after onDestroyView, and the layout is
        // inflated again in both cases. Tabs are built here only for a non-empty menu. An empty
        // but non-null list builds no tabs, and onResume does not fetch one either.
        if (_binding == null) {
            _binding = FragmentHomeBinding.inflate(layoutInflater, container, false)
            //第一次初始化布局
            myGlobal.menuConfig?.let {
                if (it.size > 0) {
                    initView(binding.rootView, it)
                }
            }
        }

        // The callback is tied to this fragment's lifecycle, so the dispatcher runs it only while
        // the fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Example: a first press at t=0 sets the flag and stores 0. A press at t=1500 gives
            // 1500 < 2000, so the activity finishes. By t=2500 the timer has cleared the flag, so
            // that press counts as a first press again.
            if (!myGlobal.isFragmentBack) {
                ToastHelper.showToast(requireContext(), "Exit, please press again!")
                myGlobal.isFragmentBack = true
                TOUCH_TIME = System.currentTimeMillis()
                // A second press within WAIT_TIME exits; after it this countdown ends the wait, so
                // the next press shows the hint again.
                object : CountDownTimer(WAIT_TIME, WAIT_TIME) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        myGlobal.isFragmentBack = false
                    }
                }.start()
            } else {
                val nSystemCurrentTime = System.currentTimeMillis()
                if (nSystemCurrentTime - TOUCH_TIME < WAIT_TIME) {
                    //退出程序
                    requireActivity().finish()
                } else {
                    // The flag is still set but the window has passed, so the wait restarts from
                    // this press.
                    TOUCH_TIME = nSystemCurrentTime
                    ToastHelper.showToast(
                        requireContext(),
                        "Exit, please press again!"
                    )
                }
            }
        }

        return binding.rootView
    }


    /**
     * Builds one MovieFragment page per entry and passes its path; isFirst is true only for index
     * 0. The menu must be non-empty, because menu[0] is read below.
     */
    fun initView(view: View?, menu: ArrayList<MenuEntity>) {
        if (view == null) return
        val adapter = FragmentPagerItems.Creator(view.context).also {
            for (i in menu.indices) {
                val rec = menu[i]
                val data = Bundle()
                data.putString("path", rec.path)
                data.putBoolean("isFirst", i == 0)
                it.add(
                    FragmentPagerItem.of(
                        menu[i].title,
                        MovieFragment::class.java,
                        data
                    )
                )
            }
        }.run {
            // Pages are created through childFragmentManager, so they are nested inside this
            // fragment.
            FragmentPagerItemAdapter(childFragmentManager, create())
        }
        // Logs the first tab's title once, when the tabs are built. Later selections are logged
        // from onPageSelected.
        Common.logEvent("MenuTaped","menu", menu[0].title)
        val vpHomePage: ViewPager = view.findViewById(R.id.vp_home_page)
        vpHomePage.adapter = adapter
        val stlHomeTab: SmartTabLayout = view.findViewById(R.id.stl_home_tab)
        stlHomeTab.setViewPager(vpHomePage)
        stlHomeTab.setOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                i: Int,
                v: Float,
                iv: Int
            ) {
            }

            override fun onPageSelected(page: Int) {
                for (i in 0..stlHomeTab.childCount - 1) {
                    Common.logEvent("MenuTaped","menu", menu[page].title)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }

    /**
     * Fetches only when no menu is held. The file name is rootfolder + app + "menu" + suffix +
     * ".json". If detection succeeds, the chosen server is stored and used. If it fails,
     * fetchConfig receives an empty host.
     */
    override fun onResume() {
        super.onResume()
        if (myGlobal.menuConfig == null) {
            val menuPrefix = Common.rootfolder + ConfigEntity.app + "menu"
            val menuSuffix = Config().menuSuffix(requireActivity())
            val fileName = "$menuPrefix${menuSuffix}.json"


            dataDisposable?.let { DisposableHelper.dispose(it) }
            dataDisposable = ServerDetector.getInstance().findBestServer(fileName,myGlobal.serverList)
                .subscribeWith(ConsumerSingleObserver<String>(
                    { fastestServer ->
                        // 成功找到最快的线路
                        Log.i(TAG, "检测到最快线路: $fastestServer")
                        myGlobal.curServer = fastestServer

                        fetchConfig(binding.rootView, myGlobal.curServer)
                    },
                    { error ->
                        // 检测失败，使用默认线路
                        Log.e(TAG, "线路检测失败: ${error.message}")
                        fetchConfig(binding.rootView, "")
                    }
                ))
        }
        // isPlaying is true while the fragment is resumed and cleared again in onPause.
        myGlobal.isPlaying = true
    }

    /**
     * A successful download replaces menuConfig even when the list is empty, but tabs are rebuilt
     * only for a non-empty list.
     */
    private fun fetchConfig(view: View, host:String) {
        val menuSuffix = Config().menuSuffix(requireActivity())
        dataDisposable?.let { DisposableHelper.dispose(it) }
        dataDisposable = NetUtils.getHomeConfig(requireActivity(), host, menuSuffix)
            .subscribeWith(ConsumerSingleObserver<ArrayList<MenuEntity>>(
                { entity ->
                    myGlobal.menuConfig = entity

                    if (myGlobal.menuConfig!!.size > 0) {
                        Log.i(TAG, "重新 获取到menu")
                        initView(view, myGlobal.menuConfig!!)
                        Log.i(TAG, "渲染完")
                    }
                },
                { throwable ->
                    ToastHelper.showToast(requireContext(), "正加载数据")
                    Common.logJsonError("menu", throwable.message.toString())

                    Log.i(TAG, "changing server ")
                    // serverList must be non-null here. A failed fetch runs detection and
                    // fetches again, at most three times; a detection failure or the fourth
                    // failed fetch ends the cycle with an alert.
                    if(myGlobal.serverList!!.size>0 && failedCount++ < 3){
                        val menuPrefix = Common.rootfolder + ConfigEntity.app + "menu"
                        val menuSuffix = Config().menuSuffix(requireActivity())
                        val fileName = "$menuPrefix${menuSuffix}.json"

                        // 切换到下一个服务器
                        dataDisposable?.let { DisposableHelper.dispose(it) }
                        ToastHelper.showToast(requireContext(), "switching server...")
                        dataDisposable = ServerDetector.getInstance().findBestServer(fileName,myGlobal.serverList)
                            .subscribeWith(ConsumerSingleObserver<String>(
                                { fastestServer ->
                                    // 成功找到最快的线路
                                    Log.i(TAG, "切换到检测到的最快线路: $fastestServer")
                                    myGlobal.curServer = fastestServer

                                    // The retry goes back through fetchConfig, so its own failure
                                    // can start another round until the limit is reached.
                                    fetchConfig(view, fastestServer)
                                },
                                { error ->
                                    Log.e(TAG, "所有线路检测失败: ${error.message}")
                                    Common.showOkAlert(R.string.error_failedconnect, requireContext())
                                }
                            ))

                    }else
                        Common.showOkAlert(R.string.error_failedconnect, requireContext())
                }
            ))
    }

    /**
     * Disposes any subscription still held when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        dataDisposable?.let {
            DisposableHelper.dispose(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; binding throws until onCreateView inflates them again. A pending
        // detection or menu request is dropped with them; onResume starts it again.
        dataDisposable?.let { DisposableHelper.dispose(it) }
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        myGlobal.isPlaying = false
    }
}

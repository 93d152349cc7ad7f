/*
 * Serves an about screen for the app. It inflates and binds the layout, sends every tappable row
 * to one click handler, and fills in a version label read from the package manager. onClick picks
 * an action by view id: market pages, a browser view of the policy page, info alerts, resetting
 * stored values, or clearing cached HTTP responses and then showing the messaging token. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.altenor.apps.about

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.messaging.FirebaseMessaging
import com.altenor.apps.databinding.FragmentAboutMeBinding
import com.altenor.apps.framework.base.BaseMainFragment
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.CommonUtil
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.MarketUtils
import com.altenor.freemusic.R

import java.io.File
import java.util.Date

class AboutFragment : BaseMainFragment(), View.OnClickListener {
    private var _binding: FragmentAboutMeBinding? = null
    /**
     * This getter throws if it is read before onCreateView or after onDestroyView, because
     * _binding is null at those times.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_about_me, container, false)
        _binding = FragmentAboutMeBinding.bind(rootView)
        binding.tvRateUsAbout.setOnClickListener(this)
        val tvRelate : TextView = rootView.findViewById(R.id.tv_relate_app)
        tvRelate.setOnClickListener(this)
        // When Helper says ads should not load, the rate-us and related-apps rows are hidden, so
        // their click branches cannot be reached.
        if (!Helper(rootView.context).shouldLoadAds() ) {
            tvRelate.visibility = View.GONE
            binding.tvRateUsAbout.visibility = View.GONE
        }
        rootView.findViewById<TextView>(R.id.tv_share_about).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_policy_about).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_theme_about).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_send_feedback).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_about_about).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_version_code).setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.iv_feature).setOnClickListener(this)
        val strVersionText = this.getString(R.string.text_version)
        val strVersionName: String
        // If there is no context, the version part falls back to "0".
        if (rootView.context == null) {
            strVersionName = "0"
        } else {
            val packageManager: PackageManager = rootView.context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(
                rootView.context.packageName,
                PackageManager.GET_CONFIGURATIONS
            )
            // longVersionCode exists only from API 28 and versionCode is deprecated from then, so
            // each API level reads its own field. toInt keeps only the low 32 bits. For example,
            // code 57 with name "2.3" gives "57(2.3)".
            val versionCode: Int = if (Build.VERSION.SDK_INT < 28) {
                packageInfo.versionCode
            } else {
                packageInfo.longVersionCode.toInt()
            }
            strVersionName = "$versionCode(${packageInfo.versionName})"
        }
        rootView.findViewById<TextView>(R.id.tv_version_code).text = "$strVersionText$strVersionName"

        return binding.rootView
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_feature -> {
                val helper = Helper(requireContext());
                // Stores the current time in epoch milliseconds under "FirstRunDate".
                helper.saveLongData("FirstRunDate", Date(System.currentTimeMillis()).time)
                Helper(requireContext()).saveIntData(0, Common.NoOfPlayedVideo)
                Helper(context as Context).loadStringData("SubFolder")
            }
            R.id.tv_rate_us_about -> {
                MarketUtils.openApplicationMarket(requireContext())
            }
            R.id.tv_relate_app -> {
                MarketUtils.gotoRelatedApps(requireContext(),"")
            }
            R.id.tv_share_about -> {
                MarketUtils.gotoShareApp(requireContext())
            }
            R.id.tv_policy_about -> {
                val context = requireContext()
                val url =
                    "https://www.policy-site.example/PrivacyPolicy/PrivacyPolicy.html"
                val policyLink = Uri.parse(url)
                // startActivity throws when no installed app can handle the view intent, and the
                // toast is shown instead.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, policyLink))
                } catch (ex: Exception) {
                    Toast.makeText(context, "不可用 not available", Toast.LENGTH_LONG)
                        .show()
                }
            }
            R.id.tv_send_feedback -> {
                val msg = getString(R.string.text_AboutUsMsg)
                Global.instance()
                Common.showOkAlert(requireContext(), msg )
            }
            R.id.tv_about_about -> {
                val global = Global.instance()
                val msg = getString(R.string.text_AboutUsMsg);
                // The alert adds the current server and the ironSource key on their own lines
                // after the about text.
                Common.showOkAlert(requireContext(), "$msg\n${global.curServer}\nIS:${ConfigEntity.ironSourceKey}" )
            }
            R.id.tv_version_code ->    {
                // The toast appears before the cache files are deleted.
                Toast.makeText(requireContext(), "Rested", Toast.LENGTH_SHORT).show()
                val cacheFolder = requireContext().cacheDir
                // Drop the cached HTTP responses
                for(f in cacheFolder.list()!!){
                    // This matches the "MolinCache" directory that DefaultHttpJsonManager gives to
                    // its OkHttp cache.
                    if(f.contains("MolinCache")){
                        CommonUtil.deleteFile(File(cacheFolder, f).toString())
                    }
                }
                // The token arrives asynchronously, so the fragment may be detached by then. The
                // listener returns early without a context and shows the token only when the task
                // succeeded.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    val ctx = context ?: return@addOnCompleteListener
                    if (task.isSuccessful) {
                        Common.showOkAlert(ctx, task.result)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }
}

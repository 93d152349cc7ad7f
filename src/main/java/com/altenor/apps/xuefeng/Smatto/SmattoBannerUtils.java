/*
 * Creates a banner ad view for an activity and makes it the only child of a given LinearLayout, or
 * hides that layout when ConfigEntity.isDisableAds is set. loadBanner keeps the activity and
 * layout in instance fields, which the click listener reads later to put a new banner view in the
 * layout. Each call destroys the banner from the previous call before creating a new one, so one
 * instance holds at most one banner reference at a time.
 */
package com.altenor.apps.xuefeng.Smatto;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.altenor.apps.xuefeng.ConfigEntity;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

public final class SmattoBannerUtils {
   public Activity context ;
  public BannerView bannerView ;
    public LinearLayout llAds;
    public static SmattoBannerUtils INSTANCE;
    public final void loadBanner(Activity mycontext, LinearLayout llmyAds) {
        context = mycontext;
        llAds = llmyAds;
        // When ads are disabled the layout is hidden and the banner field is left untouched, so a
        // banner from an earlier call is neither destroyed nor replaced.
        if (ConfigEntity.isDisableAds) {
            llAds.setVisibility(View.GONE);
        } else {
            // The previous banner is destroyed before its reference is overwritten, because once
            // the field is replaced nothing here could release it.
            if (bannerView != null) bannerView.destroy();
            bannerView = new BannerView(mycontext);
            bannerView.setEventListener(new BannerView.EventListener() {
                @Override
                public void onAdLoaded(@NonNull BannerView bannerView) {

                }

                @Override
                public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {

                }

                @Override
                public void onAdImpression(@NonNull BannerView bannerView) {


                }

                @Override
                public void onAdClicked(@NonNull BannerView bannerView) {
                    // On a click the clicked view is destroyed, and a new BannerView built from
                    // the stored activity takes its place in both the field and the layout.
                    bannerView.destroy();
                    SmattoBannerUtils.this.bannerView = new BannerView(context);
                    llAds.removeAllViews();
                    llAds.addView(SmattoBannerUtils.this.bannerView);
                }

                @Override
                public void onAdTTLExpired(@NonNull BannerView bannerView) {

                }
            });


            // Requests a 300x250 medium rectangle, and the listener set above receives the load
            // result.
            bannerView.loadAd("YOUR_AD_SPACE_ID", BannerAdSize.MEDIUM_RECTANGLE_300x250);


            // Clearing the layout first keeps the banner as its only child, whatever the layout
            // held before.
            llAds.removeAllViews();

            llAds.addView(bannerView);

        }
    }

}

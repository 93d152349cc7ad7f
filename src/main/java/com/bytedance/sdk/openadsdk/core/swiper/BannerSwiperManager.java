/*
 * Wraps a SwiperView for banner ads and manages each item's resource loading and exposure. The
 * view's attach callback configures the swiper from the BannerModel, adds the item views,
 * registers a BannerPageChangeListener and starts it. The detach callback releases the items and
 * stops it. Focus and visibility callbacks route to pause and resume, which toggle autoplay and
 * stop or restart exposures. All of these share the items list and currentIndex with the page
 * listener.
 */
package com.bytedance.sdk.openadsdk.core.swiper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.swiper.Swiper;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.ad.load.LoadCallback;
import com.bytedance.sdk.openadsdk.core.model.BannerModel;
import com.bytedance.sdk.openadsdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对 Swiper 的事件回调做一层封装，管理各 item 的资源加载与曝光
 */
public final class BannerSwiperManager {
    private final String tag = "BannerSwiperManager";

    SwiperView swiper;

    // 内部处于 link 中的 item
    List<SwiperItem> items = new ArrayList<>();

    /**
     * Stays -1 until a page is selected and is reset to -1 on detach. While it is negative, pause
     * and resume skip exposure work.
     */
    int currentIndex = -1;

    BannerModel bannerModel;

    /**
     * The dp sizes are converted to pixels. Any layout params the view already has are reused and
     * only their width and height are overwritten.
     */
    public BannerSwiperManager(BannerModel bannerModel, Context context, int widthDp, int heightDp) {
        this.bannerModel = bannerModel;
        swiper = new SwiperView(context);
        swiper.addOnAttachStateChangeListener(attachListener);
        //设置 swiper 在app回退到桌面或者切到其他应用的处理
        swiper.setSwiperWindowFocusChangedListener(windowFocusListener);
        //设置 swiper 的可见性回调
        swiper.setSwiperVisibleChangeListener(visibleListener);
        int width = DisplayUtils.dpToPx(context, widthDp);
        int height = DisplayUtils.dpToPx(context, heightDp);
        ViewGroup.LayoutParams layoutParams = swiper.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        swiper.setLayoutParams(layoutParams);
    }

    /**
     * Loads items one after another: each item's onLoaded callback triggers the next index. With 3
     * items, preload(1) loads item 1, then item 2, and stops because 3 reaches size. Any throwable
     * is logged rather than thrown.
     */
    public void preload(final int position) {
        try {
            final int size = items.size();
            if (position >= size) {
                return;
            }

            SwiperItem item = items.get(position);
            if (item != null) {
                item.loadResource(new LoadCallback() {
                    @Override
                    public void onLoaded() {
                        int next = position + 1;
                        // Compares against the size captured when this call began, so items added
                        // while loading is in progress are not reached by this chain.
                        if (next >= size) {
                            return;
                        }
                        preload(next);
                    }
                });
            }
        } catch (Throwable throwable) {
            Logger.log(tag, throwable.getMessage());
        }
    }

    /**
     * Calls stopExposure on every item except the one at position. A position of -1 therefore
     * stops them all.
     */
    public void stopOtherExposures(int position) {
        try {
            for (int i = 0; i < items.size(); i++) {
                if (i != position) {
                    SwiperItem item = items.get(i);
                    if (item != null) {
                        item.stopExposure();
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger.log(tag, throwable.getMessage());
        }
    }

    /**
     * Reconfigures the swiper on every attach. A missing model is replaced by a default
     * BannerModel, so the settings below always have a source.
     */
    final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (bannerModel == null) {
                bannerModel = new BannerModel();
            }

            // 垂直方向
            int direction = TextUtils.equals(bannerModel.direction, "vertical") ? 1 : 0;
            // 设置滚动方向
            swiper.orientation = direction;
            // The "dot" indicator set here is replaced at 165 by the model's indicator.
            Swiper swiperConfig = swiper.setIndicator("dot");
            swiperConfig.pausable = false;
            swiperConfig = swiperConfig.setReverse(bannerModel.reverse == 1)
                    .setAutoPlay(bannerModel.autoPlay == 1)
                    .setIndicator(bannerModel.indicator);
            swiperConfig.loop = bannerModel.loop == 1;
            swiperConfig = swiperConfig.setSlidesPerView(bannerModel.slidesPerView);
            swiperConfig.matchParentWidth = bannerModel.matchParentWidth == 1;
            swiperConfig.setDuration(bannerModel.duration)
                    .setInterval(bannerModel.interval)
                    .setIndicatorVisible(bannerModel.indicatorVisible);
            // The listener and item views must be in place before start, so the first page
            // selection reaches this manager.
            swiper.setOnPageChangeListener(new BannerPageChangeListener(BannerSwiperManager.this)); // 添加回调
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    swiper.addItemView(items.get(i).getItemView());
                }
            }
            swiper.start();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Releasing every item and resetting currentIndex means a later re-attach starts with
            // no page recorded as shown.
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).release();
                }
            }
            currentIndex = -1;

            if (swiper != null) {
                swiper.stop();
            }
        }
    };

    private final SwiperView.WindowFocusChangedListener windowFocusListener = new SwiperView.WindowFocusChangedListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            try {
                // Losing window focus, such as when the app goes to the background, is handled the
                // same way as becoming invisible.
                if (!hasFocus) {
                    pause(BannerSwiperManager.this);
                } else {
                    resume(BannerSwiperManager.this);
                }
            } catch (Throwable t) {
                Logger.error(tag, "onWindowFocusChanged", t);
            }
        }
    };

    private final SwiperView.VisibleChangeListener visibleListener = new SwiperView.VisibleChangeListener() {
        @Override
        public void onVisibleChanged(boolean visible) {
            if (!visible) {
                pause(BannerSwiperManager.this);
            } else {
                resume(BannerSwiperManager.this);
            }
        }
    };

    /**
     * Autoplay is paused only when the model enables it. Exposures stop for all items, but only
     * once a page has been selected.
     */
    public static void pause(BannerSwiperManager swiperManager) {
        if (swiperManager.bannerModel != null && swiperManager.bannerModel.autoPlay == 1 && swiperManager.swiper != null) {
            swiperManager.swiper.pause();
        }
        // 切换到后台的时候，停止已经展示广告的曝光
        if (swiperManager.currentIndex >= 0) {
            swiperManager.stopOtherExposures(-1);
        }
    }

    public static void resume(BannerSwiperManager swiperManager) {
        if (swiperManager.bannerModel != null && swiperManager.bannerModel.autoPlay == 1 && swiperManager.swiper != null) {
            swiperManager.swiper.resume();
        }
        // 切换回前台的时候，重新开启曝光
        if (swiperManager.currentIndex >= 0) {
            swiperManager.preload(swiperManager.currentIndex);
            swiperManager.stopOtherExposures(swiperManager.currentIndex);
        }
    }
}

/*
 * Turns swiper page events into exposure work on the shared BannerSwiperManager, reading and
 * writing its items and currentIndex directly. While a scroll is under way, every item's exposure
 * stops. When a page settles or is selected, resources load again from that page onward. Selecting
 * a page also reports the previous item's stay time and records when the new item started showing.
 */
package com.bytedance.sdk.openadsdk.core.swiper;

import com.bytedance.adsdk.ugeno.swiper.OnPageChangeListener;

final class BannerPageChangeListener implements OnPageChangeListener {

    /**
     * Owner of the item list and current index that every callback reads and updates.
     */
    final BannerSwiperManager manager;

    public BannerPageChangeListener(BannerSwiperManager swiperManager) {
        this.manager = swiperManager;
    }

    @Override
    public void onPageScrolled(boolean byUser, int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(boolean byUser, int state) {
        // Passing -1 matches no item index, so states 1 and 2 stop exposure for every item. State
        // 0 restarts the load chain from the page last recorded as current.
        if (state == 1 || state == 2) {
            // 滚动中，暂停所有的 item 曝光逻辑
            manager.stopOtherExposures(-1);
        } else if (state == 0) {
            // 滚动完了，重新启动
            manager.preload(manager.currentIndex);
        }
    }

    @Override
    public void onPageSelected(boolean byUser, int position, int total, boolean first, boolean last) {
        // The lookups here can throw, for example on a position past the list end, and any
        // throwable is swallowed. The currentIndex update, preload and stopOtherExposures after
        // the try block still run.
        try {
            // 滚动之前的 item 将停留的时间上报，并且移除曝光
            if (manager.currentIndex != -1 && manager.currentIndex != position) {
                // Only a real page change is handled: it must have a prior current index and a
                // position that differs from it. Reselecting the same page keeps its running
                // timer.
                SwiperItem lastItem = manager.items.get(manager.currentIndex);
                if (lastItem != null) {
                    lastItem.reportStayTime(lastItem.adMeta);
                    // Clearing the start time after reporting means the next selection starts a
                    // fresh measurement for this item.
                    lastItem.showStartTime = 0L;
                    lastItem.removeExposure();
                }
            }

            // 记录当前 item 开始曝光的时间
            SwiperItem currentItem = manager.items.get(position);
            if (currentItem != null) {
                currentItem.showStartTime = System.currentTimeMillis();
            }
        } catch (Throwable throwable) {

        }
        // 记录当前进入视图的 item，开始计算展示时间，有效曝光上报
        manager.currentIndex = position;
        // 加载当前 item 及其后续 item 的资源
        manager.preload(position);
        // 停止其他 item 的曝光
        manager.stopOtherExposures(position);
    }
}

/*
 * Calls onScrolledDown when a downward scroll reaches the end of a RecyclerView's items.
 */
package com.altenor.apps.playlist.cutom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class OnScrollBelowItemsListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only downward scrolls count. The end is reached when the attached child count plus the
        // first visible position reaches the item count. For example, 6 children from position 14
        // of 20 items gives 20 ≥ 20. The callback repeats on every further scroll event there.
        if (dy > 0) {
            val layoutManager = recyclerView.layoutManager!!
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            var pastVisibleItems = 0
            if (layoutManager is LinearLayoutManager) {
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
            } else if (layoutManager is StaggeredGridLayoutManager) {
                val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)
                if (firstVisibleItemPositions.isNotEmpty()) {
                    pastVisibleItems = firstVisibleItemPositions[0]
                }
            }
            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                onScrolledDown(recyclerView)
            }
        }
    }

    abstract fun onScrolledDown(recyclerView: RecyclerView)
}

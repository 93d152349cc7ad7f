/*
 * Forwards a click on a related card to the adapter's listener, passing the card position and
 * FeedBean fixed at construction.
 */
package com.altenor.apps.recommend

import android.view.View
import com.altenor.apps.model.FeedBean
import com.altenor.apps.ugc.RelatedListAdapter

class RelatedCardClickListener(
    private val mAdapter: RelatedListAdapter, private val cardPosition: Int, private val data: FeedBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        mAdapter.listener.onRItemClickListener(cardPosition, data)
    }
}

/*
 * Declares a callback that reports a clicked list item by its position.
 */
package com.altenor.apps.recommend

interface ListItemClickListener {
    fun onItemClickListener(position: Int)

}

package com.altenor.apps.exoplayer

/**
 * What the "open on YouTube" dialog of BasePlayerActivity hands to CommonAlertClickListener: the
 * activity whose video its OK opens.
 */
class OpenOnYouTubeHolder(val activity: BasePlayerActivity)

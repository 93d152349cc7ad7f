package com.altenor.apps.exoplayer

/**
 * What the "open on YouTube" dialog of BasePlayerActivity hands to CommonAlertClickListener: the
 * activity whose video its OK opens.
 */
class BasePlayerActivityOnClick1(val activity: BasePlayerActivity)

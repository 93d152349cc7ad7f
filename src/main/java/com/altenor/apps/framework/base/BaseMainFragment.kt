/*
 * Base type that the app's main-screen fragments extend; it is a plain Fragment.
 */
package com.altenor.apps.framework.base

import androidx.fragment.app.Fragment

abstract class BaseMainFragment : Fragment()

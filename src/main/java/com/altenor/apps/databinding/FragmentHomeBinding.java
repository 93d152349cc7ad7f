package com.altenor.apps.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * This wraps only the root FrameLayout and has no child view fields.
 */
public final class FragmentHomeBinding {
    @NonNull
    public final FrameLayout rootView;

    public FragmentHomeBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

}

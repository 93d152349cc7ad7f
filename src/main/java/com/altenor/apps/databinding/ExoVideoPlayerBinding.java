package com.altenor.apps.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class ExoVideoPlayerBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout flVideo;
    /**
     * Both arguments are FrameLayouts, so swapping the root and flVideo still compiles.
     */
    public ExoVideoPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flVideo) {
        this.rootView = rootView;
        this.flVideo = flVideo;
    }

}

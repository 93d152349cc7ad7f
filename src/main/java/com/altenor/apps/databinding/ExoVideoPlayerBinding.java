/*
 * Binds a FrameLayout view tree that must contain an fl_video FrameLayout, and
 * ActivityUgcBinding.bind uses it for its exo_player view. There is no inflate: bind works on a
 * view that already exists and throws, naming fl_video, when that child is absent.
 */
package com.altenor.apps.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.freemusic.R;

public final class ExoVideoPlayerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout flVideo;
    public ExoVideoPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flVideo) {
        this.rootView = rootView;
        this.flVideo = flVideo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExoVideoPlayerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fl_video;
            FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
            if (flVideo == null) {
                break missingId;
            }

            // Both the root and flVideo must be FrameLayouts; a mismatch in either ends in
            // ClassCastException.
            return new ExoVideoPlayerBinding((FrameLayout) rootView, flVideo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

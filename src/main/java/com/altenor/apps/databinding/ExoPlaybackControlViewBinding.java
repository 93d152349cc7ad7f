/*
 * Binds an existing playback control view tree, giving typed access to its pause button, zoom
 * image, back and share images, title text and logo image under a FrameLayout root. The class
 * offers only bind, so the caller must supply a view that already exists. bind checks the six ids
 * in order and constructs the binding only if all are present; otherwise it throws, naming the
 * first missing id.
 */
package com.altenor.apps.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.freemusic.R;

public final class ExoPlaybackControlViewBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageButton exoPause;

    @NonNull
    public final AppCompatImageView imageBtnZoom;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView shareVideo;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final ImageView youtubelogo;

    /**
     * ivBack and shareVideo share the ImageView type and sit side by side, so swapping them still
     * compiles and binds the wrong images; keep the order bind passes.
     */
    public ExoPlaybackControlViewBinding(@NonNull FrameLayout rootView, @NonNull ImageButton exoPause, @NonNull AppCompatImageView imageBtnZoom, @NonNull ImageView ivBack, @NonNull ImageView shareVideo, @NonNull TextView textTitle, @NonNull ImageView youtubelogo) {
        this.rootView = rootView;
        this.exoPause = exoPause;
        this.imageBtnZoom = imageBtnZoom;
        this.ivBack = ivBack;
        this.shareVideo = shareVideo;
        this.textTitle = textTitle;
        this.youtubelogo = youtubelogo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExoPlaybackControlViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before each lookup so the throw below reports the exact id that was
            // not found, for example R.id.share_video if the first three exist but share_video
            // does not.
            id = R.id.exo_pause;
            ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
            if (exoPause == null) {
                break missingId;
            }

            id = R.id.image_btn_zoom;
            // The result is assigned to an AppCompatImageView, so the view at image_btn_zoom must
            // be that class or a subclass, or the assignment fails with ClassCastException.
            AppCompatImageView imageBtnZoom = ViewBindings.findChildViewById(rootView, id);
            if (imageBtnZoom == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.share_video;
            ImageView shareVideo = ViewBindings.findChildViewById(rootView, id);
            if (shareVideo == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.youtubelogo;
            ImageView youtubelogo = ViewBindings.findChildViewById(rootView, id);
            if (youtubelogo == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException for any other root type.
            return new ExoPlaybackControlViewBinding((FrameLayout) rootView, exoPause, imageBtnZoom,
                    ivBack, shareVideo, textTitle, youtubelogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

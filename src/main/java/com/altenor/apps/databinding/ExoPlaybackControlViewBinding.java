package com.altenor.apps.databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public final class ExoPlaybackControlViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageButton exoPause;

    /**
     * This is declared as AppCompatImageView, narrower than the other image fields, so callers
     * must pass that exact type.
     */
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
     * Five of the seven arguments are ImageView or subtypes of it, so only the argument order
     * decides which widget lands in which field.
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

}

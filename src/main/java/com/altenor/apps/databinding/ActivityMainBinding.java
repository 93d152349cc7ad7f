package com.altenor.apps.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Exposes the ad container, progress bar and loading text. The ConstraintLayout root is taken in
 * but not kept as a field.
 */
public final class ActivityMainBinding {

    @NonNull
    public final LinearLayout llAds;
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final TextView tvLoading;

    public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llAds, @NonNull ContentLoadingProgressBar progressBar, @NonNull TextView tvLoading) {
        this.llAds = llAds;
        this.progressBar = progressBar;
        this.tvLoading = tvLoading;
    }

}

/*
 * Binds activity_main, holding its ad LinearLayout, ContentLoadingProgressBar, loading TextView
 * and ConstraintLayout root. Both inflate overloads end in bind, which looks the three children up
 * in a fixed order and stops at the first that is absent. The binding is built only once all three
 * are found, so its fields are never null.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.freemusic.R;

/**
 * Exposes the ad container, progress bar and loading text of activity_main, and its
 * ConstraintLayout root.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llAds;
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final TextView tvLoading;

    public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llAds, @NonNull ContentLoadingProgressBar progressBar, @NonNull TextView tvLoading) {
        this.rootView = rootView;
        this.llAds = llAds;
        this.progressBar = progressBar;
        this.tvLoading = tvLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; parent only supplies layout params, and attaching
        // happens below only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so that, after a break, it still holds the id that was
        // missing; for example, if progress_bar is absent, id equals R.id.progress_bar when the
        // message is built.
        int id = R.id.llAds;
        missing: {
            LinearLayout llAds = ViewBindings.findChildViewById(rootView, id);
            if (llAds == null) {
                break missing;
            }
            id = R.id.progress_bar;
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missing;
            }
            id = R.id.tv_loading;
            TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missing;
            }
            // The cast throws ClassCastException if the root of activity_main is not a
            // ConstraintLayout.
            return new ActivityMainBinding((ConstraintLayout) rootView, llAds, progressBar, tvLoading);
        }
        // Reached only through a break; the normal path returns inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

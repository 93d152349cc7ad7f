package com.altenor.apps.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Exposes just the Lottie animation and keeps no reference to the root layout.
 */
public final class ActivityCommentsBinding {

    @NonNull
    public final LottieAnimationView lottieAnimation;

    public ActivityCommentsBinding(@NonNull RelativeLayout rl_root,
                                  @NonNull LottieAnimationView lottieAnimation) {
        this.lottieAnimation = lottieAnimation;
    }
}

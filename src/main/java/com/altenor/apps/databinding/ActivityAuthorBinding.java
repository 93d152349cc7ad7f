package com.altenor.apps.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Only the Lottie animation is stored; the RelativeLayout argument is not kept.
 */
public final class ActivityAuthorBinding {
    @NonNull
    public final LottieAnimationView lottieAnimation;

    public ActivityAuthorBinding(@NonNull RelativeLayout rl_root,
                                  @NonNull LottieAnimationView lottieAnimation) {
        this.lottieAnimation = lottieAnimation;
    }

}

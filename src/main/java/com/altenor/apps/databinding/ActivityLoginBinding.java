package com.altenor.apps.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ActivityLoginBinding {

    @NonNull
    public final ImageView ivBack;

    /**
     * The back button comes first, then the root; only the back button is stored.
     */
    public ActivityLoginBinding(@NonNull ImageView ivBack,
                                 @NonNull ConstraintLayout clRoot) {
        this.ivBack = ivBack;
    }
}

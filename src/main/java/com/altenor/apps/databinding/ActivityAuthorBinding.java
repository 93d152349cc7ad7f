/*
 * Wraps the inflated activity_author layout so callers reach its Lottie animation view and
 * RelativeLayout root through fields instead of repeated lookups. Both inflate overloads end in
 * bind, which resolves the child by id and fails at once when the layout lacks it, so a returned
 * binding always holds non-null views.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.altenor.freemusic.R;

/**
 * Only the root and the Lottie animation are stored.
 */
public final class ActivityAuthorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LottieAnimationView lottieAnimation;

    public ActivityAuthorBinding(@NonNull RelativeLayout rl_root,
                                  @NonNull LottieAnimationView lottieAnimation) {
        this.rootView = rl_root;
        this.lottieAnimation = lottieAnimation;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthorBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is false, so inflation never attaches here; parent, when given, only
        // supplies layout params, and attaching is decided separately by attachToParent below.
        View root = inflater.inflate(R.layout.activity_author, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthorBinding bind(@NonNull View rootView) {
        int id = R.id.lottieAnimation;
        LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
        if (lottieAnimation == null) {
            // getResourceName turns the id into its full resource name, so a layout mismatch
            // crashes with a message naming the missing view; the cast below throws
            // ClassCastException if the root is not a RelativeLayout.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new ActivityAuthorBinding((RelativeLayout) rootView, lottieAnimation);
    }

}

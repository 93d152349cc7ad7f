/*
 * Binds the activity_comments layout, giving typed access to its Lottie animation and
 * RelativeLayout root. inflate builds the view tree without a parent and hands it to bind, which
 * looks up the single required child and either constructs the binding or throws.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.altenor.freemusic.R;

/**
 * Exposes just the Lottie animation; the root layout is kept for getRoot.
 */
public final class ActivityCommentsBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LottieAnimationView lottieAnimation;

    public ActivityCommentsBinding(@NonNull RelativeLayout rl_root,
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
    public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is returned unattached and gets no layout params from a
        // container.
        View root = inflater.inflate(R.layout.activity_comments, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityCommentsBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets the failed lookup break out to the single error path after it,
        // with id still set to the id that failed, which the message then reports.
        missingId: {
            id = R.id.lottieAnimation;
            LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimation == null) {
                break missingId;
            }

            return new ActivityCommentsBinding((RelativeLayout) rootView, lottieAnimation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

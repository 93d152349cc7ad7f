/*
 * Binds activity_login, exposing its back ImageView and ConstraintLayout root. inflate creates the
 * tree without a parent and delegates to bind, which requires the iv_back child and casts the
 * root, throwing if either does not match.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.freemusic.R;

public final class ActivityLoginBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    /**
     * The back button comes first, then the root; the root is reached through getRoot().
     */
    public ActivityLoginBinding(@NonNull ImageView ivBack,
                                 @NonNull ConstraintLayout clRoot) {
        this.ivBack = ivBack;
        this.rootView = clRoot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached, with no parent and no attach, so the caller decides where the root
        // goes.
        return bind(inflater.inflate(R.layout.activity_login, null, false));
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
        if (ivBack == null) {
            // Resolves the id to its resource name so the NullPointerException says which view is
            // absent from the layout.
            String missingId = rootView.getResources().getResourceName(R.id.iv_back);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ActivityLoginBinding(ivBack, (ConstraintLayout) rootView);
    }
}

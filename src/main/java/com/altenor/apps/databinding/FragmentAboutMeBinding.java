/*
 * Binds an existing view tree whose LinearLayout root contains a tv_rate_us_about TextView. bind
 * is the only entry point: it looks up that single child, throws a NullPointerException naming the
 * id when it is missing, and otherwise casts the root and stores both.
 */
package com.altenor.apps.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.freemusic.R;

public final class FragmentAboutMeBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvRateUsAbout;

    public FragmentAboutMeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRateUsAbout) {
        this.rootView = rootView;
        this.tvRateUsAbout = tvRateUsAbout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAboutMeBinding bind(@NonNull View rootView) {
        TextView tvRateUsAbout = ViewBindings.findChildViewById(rootView, R.id.tv_rate_us_about);
        if (tvRateUsAbout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_rate_us_about);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root passed in is not a LinearLayout.
        return new FragmentAboutMeBinding((LinearLayout) rootView, tvRateUsAbout);
    }
}

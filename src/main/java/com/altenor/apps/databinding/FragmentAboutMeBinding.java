package com.altenor.apps.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FragmentAboutMeBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvRateUsAbout;

    /**
     * The root is kept as a field here, unlike the activity bindings that drop it.
     */
    public FragmentAboutMeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRateUsAbout) {
        this.rootView = rootView;
        this.tvRateUsAbout = tvRateUsAbout;
    }

}

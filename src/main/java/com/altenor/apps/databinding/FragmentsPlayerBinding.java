package com.altenor.apps.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentsPlayerBinding {

    @NonNull
    public final CircleImageView civAuthorImage;
    @NonNull
    public final FrameLayout fullScreenViewContainer;
    @NonNull
    public final LinearLayout llAdsRecom;
    @NonNull
    public final LinearLayout llRecomContainer;
    @NonNull
    public final LinearLayout llRelated;
    @NonNull
    public final LottieAnimationView lottieAnimation;
    /**
     * A RecyclerView shows no rows until its user sets an adapter and a layout manager.
     */
    @NonNull
    public final RecyclerView rcvRelateContainer;
    @NonNull
    public final TextView tvAddTo;
    @NonNull
    public final TextView tvAuthorName;
    @NonNull
    public final TextView tvComments;
    @NonNull
    public final TextView tvRecomTitle;
    @NonNull
    public final TextView tvRelateTitle;
    @NonNull
    public final TextView tvVideoName;
    @NonNull
    public final View viewRecomLine;
    @NonNull
    public final View viewRelateLine;

    /**
     * There are sixteen positional arguments with long runs of the same type: six TextViews, three
     * LinearLayouts and two Views. A reordering compiles silently and binds the wrong widgets. The
     * ConstraintLayout root is not stored.
     */
    public FragmentsPlayerBinding(@NonNull ConstraintLayout clRoot,
                                   @NonNull CircleImageView civAuthorImage,
                                   @NonNull FrameLayout fullScreenViewContainer,
                                   @NonNull LinearLayout llAdsRecom,
                                   @NonNull LinearLayout llRecomContainer,
                                   @NonNull LinearLayout llRelated,
                                   @NonNull LottieAnimationView lottieAnimationView,
                                   @NonNull RecyclerView rcvRelateContainer,
                                   @NonNull TextView tvAddTo,
                                   @NonNull TextView tvAuthorName,
                                   @NonNull TextView tvComments,
                                   @NonNull TextView tvRecomTitle,
                                   @NonNull TextView tvRelateTitle,
                                   @NonNull TextView tvVideoName,
                                   @NonNull View viewRecomLine,
                                   @NonNull View viewRelateLine) {
        this.civAuthorImage = civAuthorImage;
        this.fullScreenViewContainer = fullScreenViewContainer;
        this.llAdsRecom = llAdsRecom;
        this.llRecomContainer = llRecomContainer;
        this.llRelated = llRelated;
        // The parameter is named lottieAnimationView, but callers read the field lottieAnimation.
        this.lottieAnimation = lottieAnimationView;
        this.rcvRelateContainer = rcvRelateContainer;
        this.tvAddTo = tvAddTo;
        this.tvAuthorName = tvAuthorName;
        this.tvComments = tvComments;
        this.tvRecomTitle = tvRecomTitle;
        this.tvRelateTitle = tvRelateTitle;
        this.tvVideoName = tvVideoName;
        this.viewRecomLine = viewRecomLine;
        this.viewRelateLine = viewRelateLine;
    }

}

/*
 * Binds fragments_player, giving typed access to fifteen child views under a ConstraintLayout
 * root: an author CircleImageView, a FrameLayout container, three LinearLayouts, a Lottie
 * animation, a RecyclerView, six TextViews and two plain Views. inflate builds the tree detached
 * and passes it to bind, which looks up the fifteen ids one at a time in a fixed order. The first
 * absent id stops the chain and is reported by a single shared throw, and the constructor runs
 * only if every id is found, so every public field is non-null.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.altenor.freemusic.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentsPlayerBinding implements ViewBinding {

    /**
     * Private, unlike the public child fields; callers reach it only through getRoot, which
     * narrows the return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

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
     * Found at rcv_relate_container; this binding only holds the reference and sets no adapter or
     * layout manager on it.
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
     * ConstraintLayout root is kept for getRoot.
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
        this.rootView = clRoot;
        this.civAuthorImage = civAuthorImage;
        this.fullScreenViewContainer = fullScreenViewContainer;
        this.llAdsRecom = llAdsRecom;
        this.llRecomContainer = llRecomContainer;
        this.llRelated = llRelated;
        // The only assignment whose parameter name differs from its field; it stores the view
        // found at R.id.lottieAnimation.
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

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentsPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // This class offers only the detached form of inflate, with a null parent and no attach,
        // unlike the bindings here that also take a parent and an attach flag.
        View root = inflater.inflate(R.layout.fragments_player, null, false);
        return bind(root);
    }

    @NonNull
    public static FragmentsPlayerBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so the code after it can read the value left by
        // the last lookup attempted.
        int id;
        missingId: {
            // The order matters only for error reporting: if several ids are missing, the message
            // names the earliest in this sequence, for example civ_author_image before
            // tv_comments.
            id = R.id.civ_author_image;
            // findChildViewById returns the view under an unchecked generic type, so assigning it
            // to CircleImageView throws ClassCastException if the view with that id is of another
            // class.
            CircleImageView civAuthorImage = ViewBindings.findChildViewById(rootView, id);
            if (civAuthorImage == null) {
                break missingId;
            }

            // Each following step repeats the pattern of setting id, looking up and breaking on
            // null. Adding a view means adding a step here, a field, a constructor parameter and a
            // matching argument in the return below.
            id = R.id.full_screen_view_container;
            FrameLayout fullScreenViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenViewContainer == null) {
                break missingId;
            }

            id = R.id.ll_ads_recom;
            LinearLayout llAdsRecom = ViewBindings.findChildViewById(rootView, id);
            if (llAdsRecom == null) {
                break missingId;
            }

            id = R.id.ll_recom_container;
            LinearLayout llRecomContainer = ViewBindings.findChildViewById(rootView, id);
            if (llRecomContainer == null) {
                break missingId;
            }

            id = R.id.ll_related;
            LinearLayout llRelated = ViewBindings.findChildViewById(rootView, id);
            if (llRelated == null) {
                break missingId;
            }

            id = R.id.lottieAnimation;
            LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimation == null) {
                break missingId;
            }

            id = R.id.rcv_relate_container;
            RecyclerView rcvRelateContainer = ViewBindings.findChildViewById(rootView, id);
            if (rcvRelateContainer == null) {
                break missingId;
            }

            id = R.id.tv_add_to;
            TextView tvAddTo = ViewBindings.findChildViewById(rootView, id);
            if (tvAddTo == null) {
                break missingId;
            }

            id = R.id.tv_author_name;
            TextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthorName == null) {
                break missingId;
            }

            id = R.id.tv_comments;
            TextView tvComments = ViewBindings.findChildViewById(rootView, id);
            if (tvComments == null) {
                break missingId;
            }

            id = R.id.tv_recom_title;
            TextView tvRecomTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecomTitle == null) {
                break missingId;
            }

            id = R.id.tv_relate_title;
            TextView tvRelateTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRelateTitle == null) {
                break missingId;
            }

            id = R.id.tv_video_name;
            TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoName == null) {
                break missingId;
            }

            id = R.id.view_recom_line;
            // viewRecomLine and viewRelateLine are typed as plain View, so any widget class at
            // these ids is accepted.
            View viewRecomLine = ViewBindings.findChildViewById(rootView, id);
            if (viewRecomLine == null) {
                break missingId;
            }

            id = R.id.view_relate_line;
            View viewRelateLine = ViewBindings.findChildViewById(rootView, id);
            if (viewRelateLine == null) {
                break missingId;
            }

            // The arguments follow the constructor's order exactly; the ConstraintLayout cast runs
            // first and throws ClassCastException if the root of fragments_player is another type.
            return new FragmentsPlayerBinding((ConstraintLayout) rootView, civAuthorImage,
                    fullScreenViewContainer, llAdsRecom, llRecomContainer, llRelated, lottieAnimation,
                    rcvRelateContainer, tvAddTo, tvAuthorName, tvComments, tvRecomTitle, tvRelateTitle,
                    tvVideoName, viewRecomLine, viewRelateLine);
        }
        // Reached only through a break, with id holding the first missing view; getResourceName
        // gives its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

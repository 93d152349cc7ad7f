/*
 * Binds activity_ugc, exposing its LinearLayout root, a nested ExoVideoPlayerBinding for the
 * exo_player view, seven TextViews and three plain Views. inflate builds the tree unattached and
 * calls bind, which walks eleven ids in a fixed order, stopping at the first missing one and
 * reporting it through one shared throw. Only when every lookup succeeds does it call the
 * twelve-argument constructor, whose parameter order must match the arguments bind passes.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.freemusic.R;

/**
 * 描述：ugc檫亮页面dataBinding
 */
public final class ActivityUgcBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Holds a child binding, not a widget; the player's own views are reached through it, for
     * example exoPlayer.flVideo.
     */
    @NonNull
    public final ExoVideoPlayerBinding exoPlayer;

    @NonNull
    public final TextView tvComments;

    @NonNull
    public final TextView tvFavlist;

    @NonNull
    public final TextView tvHistorylist;

    @NonNull
    public final TextView tvList1;

    @NonNull
    public final TextView tvList3;

    @NonNull
    public final TextView tvShareApp;

    @NonNull
    public final TextView tvVideoName;

    @NonNull
    public final View viewRecomLine;

    @NonNull
    public final View viewRelateLine;

    @NonNull
    public final View viewRelateLine0;

    /**
     * The seven TextView parameters sit next to each other, so swapping two still compiles and
     * binds the wrong text views; bind passes them in declaration order.
     */
    public ActivityUgcBinding(@NonNull LinearLayout rootView,
                               @NonNull ExoVideoPlayerBinding exoPlayer,
                               @NonNull TextView tvComments,
                               @NonNull TextView tvFavlist,
                               @NonNull TextView tvHistorylist,
                               @NonNull TextView tvList1,
                               @NonNull TextView tvList3,
                               @NonNull TextView tvShareApp,
                               @NonNull TextView tvVideoName,
                               @NonNull View viewRecomLine,
                               @NonNull View viewRelateLine,
                               @NonNull View viewRelateLine0) {
        this.rootView = rootView;
        this.exoPlayer = exoPlayer;
        this.tvComments = tvComments;
        this.tvFavlist = tvFavlist;
        this.tvHistorylist = tvHistorylist;
        this.tvList1 = tvList1;
        this.tvList3 = tvList3;
        this.tvShareApp = tvShareApp;
        this.tvVideoName = tvVideoName;
        this.viewRecomLine = viewRecomLine;
        this.viewRelateLine = viewRelateLine;
        this.viewRelateLine0 = viewRelateLine0;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUgcBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root returned by getRoot stays detached until the caller
        // places it.
        View root = inflater.inflate(R.layout.activity_ugc, null, false);
        return bind(root);
    }

    @NonNull
    public static ActivityUgcBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked first, so a missing exo_player is reported before any TextView is looked up.
            id = R.id.exo_player;
            View exoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (exoPlayer == null) {
                break missingId;
            }
            // The nested view is bound right away, so if it lacks fl_video,
            // ExoVideoPlayerBinding.bind throws its own NullPointerException naming fl_video, even
            // when every other id here exists.
            ExoVideoPlayerBinding binding_exoPlayer = ExoVideoPlayerBinding.bind(exoPlayer);

            // From here on, each step reassigns id before its lookup; on a break the remaining
            // checks are skipped and id names the first absent view, for example R.id.tv_list3 if
            // tv_list1 exists but tv_list3 does not.
            id = R.id.tv_comments;
            TextView tvComments = ViewBindings.findChildViewById(rootView, id);
            if (tvComments == null) {
                break missingId;
            }

            id = R.id.tv_favlist;
            TextView tvFavlist = ViewBindings.findChildViewById(rootView, id);
            if (tvFavlist == null) {
                break missingId;
            }

            id = R.id.tv_historylist;
            TextView tvHistorylist = ViewBindings.findChildViewById(rootView, id);
            if (tvHistorylist == null) {
                break missingId;
            }

            id = R.id.tv_list1;
            TextView tvList1 = ViewBindings.findChildViewById(rootView, id);
            if (tvList1 == null) {
                break missingId;
            }

            id = R.id.tv_list3;
            TextView tvList3 = ViewBindings.findChildViewById(rootView, id);
            if (tvList3 == null) {
                break missingId;
            }

            id = R.id.tv_share_app;
            TextView tvShareApp = ViewBindings.findChildViewById(rootView, id);
            if (tvShareApp == null) {
                break missingId;
            }

            id = R.id.tv_video_name;
            TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoName == null) {
                break missingId;
            }

            id = R.id.view_recom_line;
            View viewRecomLine = ViewBindings.findChildViewById(rootView, id);
            if (viewRecomLine == null) {
                break missingId;
            }

            id = R.id.view_relate_line;
            View viewRelateLine = ViewBindings.findChildViewById(rootView, id);
            if (viewRelateLine == null) {
                break missingId;
            }

            id = R.id.view_relate_line0;
            View viewRelateLine0 = ViewBindings.findChildViewById(rootView, id);
            if (viewRelateLine0 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root of activity_ugc is not a
            // LinearLayout.
            return new ActivityUgcBinding((LinearLayout) rootView, binding_exoPlayer, tvComments,
                    tvFavlist, tvHistorylist, tvList1, tvList3, tvShareApp, tvVideoName, viewRecomLine,
                    viewRelateLine, viewRelateLine0);
        }
        // Reached only after a break; getResourceName turns the failing id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

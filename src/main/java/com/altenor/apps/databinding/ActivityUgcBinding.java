package com.altenor.apps.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 描述：ugc檫亮页面dataBinding
 */
public final class ActivityUgcBinding {
    /**
     * Unlike the activity bindings above, this one keeps its root view as a public field.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * This is a nested binding, not a view; reach the player's views through its own fields.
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
     * There are twelve positional arguments, seven of them TextViews in a row. Swapping two of
     * them still compiles but binds the wrong widget, so keep the call order in step with this
     * list.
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
}

package com.altenor.apps.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class FragmentRecommentListBinding {

    /**
     * This is the nested title bar binding; its views are read through LayoutTitleNormalBinding.
     */
    @NonNull
    public final LayoutTitleNormalBinding ltTop;

    public FragmentRecommentListBinding(@NonNull RelativeLayout rl_root,
                                         @NonNull LayoutTitleNormalBinding lt_top) {
        this.ltTop = lt_top;
    }

}

package com.altenor.apps.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class LayoutTitleNormalBinding {

    @NonNull
    public final ImageView ivTitleRight;

    @NonNull
    public final TextView tvTitleName;

    /**
     * The arguments iv_right and tv_name are stored as ivTitleRight and tvTitleName.
     */
    public LayoutTitleNormalBinding(@NonNull ImageView iv_right,
                                     @NonNull TextView tv_name) {
        this.ivTitleRight = iv_right;
        this.tvTitleName = tv_name;
    }

}

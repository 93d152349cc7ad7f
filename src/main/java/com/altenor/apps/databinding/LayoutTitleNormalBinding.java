/*
 * Binds layout_title_normal, a RelativeLayout holding an ImageView and a TextView;
 * FragmentRecommentListBinding calls its bind for the lt_top view. Both inflate overloads end in
 * bind, which finds the two children in order and throws, naming the first missing one.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.freemusic.R;

public final class LayoutTitleNormalBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivTitleRight;

    @NonNull
    public final TextView tvTitleName;

    /**
     * The parameter names differ from the fields (iv_right is stored in ivTitleRight, tv_name in
     * tvTitleName), so match arguments by position, not by name.
     */
    public LayoutTitleNormalBinding(@NonNull RelativeLayout rl_root, @NonNull ImageView iv_right,
                                     @NonNull TextView tv_name) {
        this.rootView = rl_root;
        this.ivTitleRight = iv_right;
        this.tvTitleName = tv_name;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTitleNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTitleNormalBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; the attach below is the only way the root joins parent, and it
        // happens only when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_title_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTitleNormalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If both children are absent, id still holds iv_title_right when the block breaks,
            // because that id is checked first.
            id = R.id.iv_title_right;
            ImageView ivTitleRight = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleRight == null) {
                break missingId;
            }

            id = R.id.tv_title_name;
            TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleName == null) {
                break missingId;
            }

            return new LayoutTitleNormalBinding((RelativeLayout) rootView, ivTitleRight, tvTitleName);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}

/*
 * Binds fragment_recomment_list, exposing its RelativeLayout root and the lt_top title view as a
 * nested LayoutTitleNormalBinding. Both inflate overloads end in bind, which finds lt_top and
 * hands it to LayoutTitleNormalBinding.bind, so a missing child inside the title view also fails
 * here.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.freemusic.R;

public final class FragmentRecommentListBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds a child binding, not a widget; the title image and text are reached as
     * ltTop.ivTitleRight and ltTop.tvTitleName.
     */
    @NonNull
    public final LayoutTitleNormalBinding ltTop;

    public FragmentRecommentListBinding(@NonNull RelativeLayout rl_root,
                                         @NonNull LayoutTitleNormalBinding lt_top) {
        this.rootView = rl_root;
        this.ltTop = lt_top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommentListBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; attaching is done below only if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recomment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommentListBinding bind(@NonNull View rootView) {
        int id = R.id.lt_top;
        View ltTop = ViewBindings.findChildViewById(rootView, id);
        if (ltTop == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Arguments are evaluated left to right, so the root cast runs before the nested bind; a
        // missing iv_title_right or tv_title_name inside lt_top then throws from that nested call.
        return new FragmentRecommentListBinding((RelativeLayout) rootView, LayoutTitleNormalBinding.bind(ltTop));
    }

}

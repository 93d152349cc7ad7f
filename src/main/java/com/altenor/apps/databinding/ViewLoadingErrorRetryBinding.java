/*
 * Checks that a view tree holds an error_button_retry Button, an error_message_view TextView and
 * an ll_message_panel LinearLayout under a RelativeLayout root, and throws when one is absent.
 * bind checks the three ids in order. On success it returns an instance that keeps none of the
 * found views, as the class declares no fields.
 */
package com.altenor.apps.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.altenor.freemusic.R;

public final class ViewLoadingErrorRetryBinding {

    @NonNull
    public static ViewLoadingErrorRetryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before each lookup, so the throw reports the first absent view, for
            // example R.id.error_message_view when the retry button exists but the message view
            // does not.
            id = R.id.error_button_retry;
            Button errorButtonRetry = ViewBindings.findChildViewById(rootView, id);
            if (errorButtonRetry == null) {
                break missingId;
            }

            id = R.id.error_message_view;
            TextView errorMessageView = ViewBindings.findChildViewById(rootView, id);
            if (errorMessageView == null) {
                break missingId;
            }

            id = R.id.ll_message_panel;
            LinearLayout llMessagePanel = ViewBindings.findChildViewById(rootView, id);
            if (llMessagePanel == null) {
                break missingId;
            }

            // the root view must be a RelativeLayout
            RelativeLayout rlRoot = (RelativeLayout) rootView;
            return new ViewLoadingErrorRetryBinding();
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

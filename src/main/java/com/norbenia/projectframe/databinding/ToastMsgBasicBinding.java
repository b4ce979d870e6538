/*
 * Gives typed access to the toast_msg_basic layout: its FrameLayout root and the TextView with id
 * tv_text. The inflate methods build the view tree and pass it to bind, which looks up the text
 * view and throws if it is missing.
 */
package com.norbenia.projectframe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbenia.projectframe.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Generated view binding class for the {@code toast_msg_basic} layout. It matches the
 * variables that are referenced from the layout XML and provides an instance method {@code
 * getRoot} to get the root View.
 */
public final class ToastMsgBasicBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final TextView tvText;

    private ToastMsgBasicBinding(
            FrameLayout rootView,
            TextView tvText
    ) {
        this.rootView = rootView;
        this.tvText = tvText;
    }

    public static ToastMsgBasicBinding bind(View view) {
        // id holds the ID being looked up, so the code after the labeled block can name the
        // missing resource in its error.
        int id;
        missingId:
        {
            id = R.id.tv_text;
            TextView tvText = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvText == null) {
                break missingId;
            }

            // The view is cast straight to FrameLayout, so bind expects the layout's root view,
            // not one of its children.
            return new ToastMsgBasicBinding((FrameLayout) view, tvText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ToastMsgBasicBinding inflate(
            LayoutInflater inflater
            ) {
        // Without a parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ToastMsgBasicBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated with attach set to false so that bind receives the layout root rather than the
        // parent; attaching is done separately below.
        View root = inflater.inflate(R.layout.toast_msg_basic, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

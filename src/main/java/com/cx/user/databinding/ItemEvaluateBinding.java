/*
 * Wraps a view tree built from item_evaluate, keeping its ConstraintLayout root and four required
 * children as final fields. Called with a parent and attachToParent false, inflate returns a root
 * that has LayoutParams from that parent but is not yet added to it. A RecyclerView adapter needs
 * item views in exactly that state. bind can also wrap a tree that was inflated elsewhere.
 */
package com.cx.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.user.R;

public final class ItemEvaluateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final ImageView headIv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final TextView typeTv;

    private ItemEvaluateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentTv,
            @NonNull ImageView headIv, @NonNull TextView nameTv, @NonNull TextView typeTv) {
        this.rootView = rootView;
        this.contentTv = contentTv;
        this.headIv = headIv;
        this.nameTv = nameTv;
        this.typeTv = typeTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEvaluateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the LayoutParams here; the root is added to it only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_evaluate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEvaluateBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        missingId: {
            // contentTv is looked up first, so a row layout missing several ids reports content_tv
            // before head_iv, name_tv or type_tv.
            id = R.id.content_tv;
            TextView contentTv = rootView.findViewById(id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.head_iv;
            ImageView headIv = rootView.findViewById(id);
            if (headIv == null) {
                break missingId;
            }

            id = R.id.name_tv;
            TextView nameTv = rootView.findViewById(id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.type_tv;
            TextView typeTv = rootView.findViewById(id);
            if (typeTv == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded. The root cast throws a
            // ClassCastException if the row's root is not a ConstraintLayout.
            return new ItemEvaluateBinding((ConstraintLayout) rootView, contentTv, headIv, nameTv, typeTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

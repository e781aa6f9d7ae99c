/*
 * Binds the dialog_agreement layout. inflate creates the tree from an inflater, and bind checks
 * that its seven required children exist and wraps them together with the ConstraintLayout root.
 * The object holds only final references, so it is built once per inflated tree and read
 * afterwards. A missing child aborts binding with a NullPointerException that names the id.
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

public final class DialogAgreementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView agreementContent;

    @NonNull
    public final ImageView agreementIcon;

    @NonNull
    public final TextView agreementTitle;

    @NonNull
    public final TextView no;

    /**
     * view1 and view2 are typed as plain View, so any view class carrying those ids satisfies the
     * lookup, and only View methods are available on them without a cast.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    @NonNull
    public final TextView yes;

    private DialogAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agreementContent,
            @NonNull ImageView agreementIcon, @NonNull TextView agreementTitle, @NonNull TextView no,
            @NonNull View view1, @NonNull View view2, @NonNull TextView yes) {
        this.rootView = rootView;
        this.agreementContent = agreementContent;
        this.agreementIcon = agreementIcon;
        this.agreementTitle = agreementTitle;
        this.no = no;
        this.view1 = view1;
        this.view2 = view2;
        this.yes = yes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here. When attachToParent is true the root is added by
        // addView instead, and a null parent then throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAgreementBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        missingId: {
            id = R.id.agreementContent;
            TextView agreementContent = rootView.findViewById(id);
            if (agreementContent == null) {
                break missingId;
            }

            id = R.id.agreementIcon;
            ImageView agreementIcon = rootView.findViewById(id);
            if (agreementIcon == null) {
                break missingId;
            }

            id = R.id.agreementTitle;
            TextView agreementTitle = rootView.findViewById(id);
            if (agreementTitle == null) {
                break missingId;
            }

            id = R.id.no;
            TextView no = rootView.findViewById(id);
            if (no == null) {
                break missingId;
            }

            id = R.id.view1;
            // Because the declared type is View, this lookup cannot fail with a
            // ClassCastException; only the absence of view1 breaks out of the block.
            View view1 = rootView.findViewById(id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = rootView.findViewById(id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.yes;
            TextView yes = rootView.findViewById(id);
            if (yes == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view. The root cast can still throw a
            // ClassCastException if the tree's root is not a ConstraintLayout.
            return new DialogAgreementBinding((ConstraintLayout) rootView, agreementContent, agreementIcon,
                    agreementTitle, no, view1, view2, yes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

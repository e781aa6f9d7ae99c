/*
 * Binds the document move layout's back ImageView and moveDirRv RecyclerView to typed fields. Each
 * is looked up by ID in bind, which throws NullPointerException naming the first ID it cannot
 * find.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrobex.scanner.R;

public final class ActivityDocumentMoveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView moveDirRv;

  private ActivityDocumentMoveBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView moveDirRv) {
    this.rootView = rootView;
    this.back = back;
    this.moveDirRv = moveDirRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true, the root is added to the parent afterwards,
    // which must then be non-null, so bind still gets the layout root.
    View root = inflater.inflate(R.layout.activity_document_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentMoveBinding bind(@NonNull View rootView) {
    int id;
    // back is checked before move_dir_rv, so if both are missing, back is the ID reported.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.move_dir_rv;
      RecyclerView moveDirRv = rootView.findViewById(id);
      if (moveDirRv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityDocumentMoveBinding((ConstraintLayout) rootView, back, moveDirRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

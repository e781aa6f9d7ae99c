/*
 * Binds the document edit layout's views to typed fields. inflate builds the layout and hands it
 * to bind, which looks up each required view by ID. bind returns one object holding them all, or
 * throws if any is absent. Callers then reach the views through the public fields and getRoot.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrobex.scanner.R;

public final class ActivityDocumentEditBinding implements ViewBinding {
  /**
   * The layout's top view. bind fills it by casting the passed view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView choiceAll;

  @NonNull
  public final TextView closeEdit;

  @NonNull
  public final RecyclerView documentEditRv;

  @NonNull
  public final Button editDeleteTv;

  @NonNull
  public final Button editExportTv;

  @NonNull
  public final Button editHeBingTv;

  @NonNull
  public final Button editMoveTv;

  @NonNull
  public final Button editSaveTv;

  @NonNull
  public final EditText searchFile;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityDocumentEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView choiceAll, @NonNull TextView closeEdit,
      @NonNull RecyclerView documentEditRv, @NonNull Button editDeleteTv,
      @NonNull Button editExportTv, @NonNull Button editHeBingTv, @NonNull Button editMoveTv,
      @NonNull Button editSaveTv, @NonNull EditText searchFile) {
    this.rootView = rootView;
    this.choiceAll = choiceAll;
    this.closeEdit = closeEdit;
    this.documentEditRv = documentEditRv;
    this.editDeleteTv = editDeleteTv;
    this.editExportTv = editExportTv;
    this.editHeBingTv = editHeBingTv;
    this.editMoveTv = editMoveTv;
    this.editSaveTv = editSaveTv;
    this.searchFile = searchFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView rather than passed to inflate, because
    // inflate with true would return the parent instead of the layout root that bind needs. When
    // it is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_document_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentEditBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a failed lookup it still names the missing view for
    // the message below.
    int id;
    // Labeled block: any break skips the return and falls through to the throw. Only the first
    // missing view in lookup order is reported, so if choice_all and search_file were both absent,
    // only choice_all is named.
    missingId: {
      id = R.id.choice_all;
      TextView choiceAll = rootView.findViewById(id);
      if (choiceAll == null) {
        break missingId;
      }

      id = R.id.close_edit;
      TextView closeEdit = rootView.findViewById(id);
      if (closeEdit == null) {
        break missingId;
      }

      id = R.id.document_edit_rv;
      RecyclerView documentEditRv = rootView.findViewById(id);
      if (documentEditRv == null) {
        break missingId;
      }

      id = R.id.edit_delete_tv;
      Button editDeleteTv = rootView.findViewById(id);
      if (editDeleteTv == null) {
        break missingId;
      }

      id = R.id.edit_export_tv;
      Button editExportTv = rootView.findViewById(id);
      if (editExportTv == null) {
        break missingId;
      }

      id = R.id.edit_he_bing_tv;
      Button editHeBingTv = rootView.findViewById(id);
      if (editHeBingTv == null) {
        break missingId;
      }

      id = R.id.edit_move_tv;
      Button editMoveTv = rootView.findViewById(id);
      if (editMoveTv == null) {
        break missingId;
      }

      id = R.id.edit_save_tv;
      Button editSaveTv = rootView.findViewById(id);
      if (editSaveTv == null) {
        break missingId;
      }

      id = R.id.search_file;
      EditText searchFile = rootView.findViewById(id);
      if (searchFile == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a ConstraintLayout.
      return new ActivityDocumentEditBinding((ConstraintLayout) rootView, choiceAll, closeEdit,
          documentEditRv, editDeleteTv, editExportTv, editHeBingTv, editMoveTv, editSaveTv,
          searchFile);
    }
    // getResourceName gives the full name, ending in :id/search_file for the last lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the fragment_document layout: a ConstraintLayout root and eleven child
 * views found by id. These are four ImageViews, two TextViews, a RecyclerView, two LinearLayouts,
 * a RelativeLayout and a plain View. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated tree to bind; both paths end in bind. bind resolves
 * every id in a fixed order and throws on the first one that is absent. Construction is private
 * and happens only after all lookups succeed, so a returned binding never holds a null field, and
 * its root is the same object that was inflated or passed in.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrobex.scanner.R;

public final class FragmentDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backHomeIv;

  @NonNull
  public final TextView createDirBtn;

  @NonNull
  public final ImageView documentChangeBtn;

  @NonNull
  public final TextView documentEdit;

  @NonNull
  public final ImageView documentSearchBtn;

  @NonNull
  public final RecyclerView fileListRecyclerView;

  @NonNull
  public final LinearLayout fileNullL;

  /**
   * Declared as a plain View, so any view class the layout uses for this id is accepted.
   */
  @NonNull
  public final View kongZ;

  @NonNull
  public final ImageView kuaSuOpen;

  @NonNull
  public final LinearLayout liner;

  @NonNull
  public final RelativeLayout topL;

  private FragmentDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backHomeIv, @NonNull TextView createDirBtn,
      @NonNull ImageView documentChangeBtn, @NonNull TextView documentEdit,
      @NonNull ImageView documentSearchBtn, @NonNull RecyclerView fileListRecyclerView,
      @NonNull LinearLayout fileNullL, @NonNull View kongZ, @NonNull ImageView kuaSuOpen,
      @NonNull LinearLayout liner, @NonNull RelativeLayout topL) {
    this.rootView = rootView;
    this.backHomeIv = backHomeIv;
    this.createDirBtn = createDirBtn;
    this.documentChangeBtn = documentChangeBtn;
    this.documentEdit = documentEdit;
    this.documentSearchBtn = documentSearchBtn;
    this.fileListRecyclerView = fileListRecyclerView;
    this.fileNullL = fileNullL;
    this.kongZ = kongZ;
    this.kuaSuOpen = kuaSuOpen;
    this.liner = liner;
    this.topL = topL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached, and its root has no
    // layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root, which bind casts
    // to ConstraintLayout; passing parent still gives that root layout params built for it. The
    // view is then attached by hand, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Control leaves this block either through the return, with all eleven views found, or through
    // a break that has just set id. Reading id after the block is therefore always well defined.
    missingId: {
      // Typed lookups like this one cast the found view to the declared class. A view of another
      // class under this id throws ClassCastException rather than the missing-view error.
      ImageView backHomeIv = rootView.findViewById(R.id.back_home_iv);
      if (backHomeIv == null) {
        id = R.id.back_home_iv;
        break missingId;
      }

      TextView createDirBtn = rootView.findViewById(R.id.create_dir_btn);
      if (createDirBtn == null) {
        id = R.id.create_dir_btn;
        break missingId;
      }

      ImageView documentChangeBtn = rootView.findViewById(R.id.document_change_btn);
      if (documentChangeBtn == null) {
        id = R.id.document_change_btn;
        break missingId;
      }

      TextView documentEdit = rootView.findViewById(R.id.document_edit);
      if (documentEdit == null) {
        id = R.id.document_edit;
        break missingId;
      }

      ImageView documentSearchBtn = rootView.findViewById(R.id.document_search_btn);
      if (documentSearchBtn == null) {
        id = R.id.document_search_btn;
        break missingId;
      }

      RecyclerView fileListRecyclerView = rootView.findViewById(R.id.file_list_recycler_view);
      if (fileListRecyclerView == null) {
        id = R.id.file_list_recycler_view;
        break missingId;
      }

      LinearLayout fileNullL = rootView.findViewById(R.id.file_null_l);
      if (fileNullL == null) {
        id = R.id.file_null_l;
        break missingId;
      }

      // Because this variable is a plain View, only absence of the id can fail here; no class
      // check applies.
      View kongZ = rootView.findViewById(R.id.kong_z);
      if (kongZ == null) {
        id = R.id.kong_z;
        break missingId;
      }

      ImageView kuaSuOpen = rootView.findViewById(R.id.kua_su_open);
      if (kuaSuOpen == null) {
        id = R.id.kua_su_open;
        break missingId;
      }

      LinearLayout liner = rootView.findViewById(R.id.liner);
      if (liner == null) {
        id = R.id.liner;
        break missingId;
      }

      RelativeLayout topL = rootView.findViewById(R.id.top_l);
      if (topL == null) {
        id = R.id.top_l;
        break missingId;
      }

      // Casts the supplied root. A root that is not a ConstraintLayout throws ClassCastException
      // even though all ids resolved.
      return new FragmentDocumentBinding((ConstraintLayout) rootView, backHomeIv, createDirBtn,
          documentChangeBtn, documentEdit, documentSearchBtn, fileListRecyclerView, fileNullL,
          kongZ, kuaSuOpen, liner, topL);
    }
    // Only the first missing id in lookup order reaches the message. For example, a tree lacking
    // both liner and top_l reports liner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

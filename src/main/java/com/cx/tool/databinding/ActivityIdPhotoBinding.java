/*
 * Binds the activity_id_photo layout to typed fields, one of which is a nested LayoutZjzBinding
 * for an included layout rather than a plain view. inflate builds the tree and passes its root to
 * bind. bind resolves each id in order, wraps the include in its own binding, and throws with the
 * resource name of the first missing id. Fields are final and assigned only in the private
 * constructor.
 */
package com.cx.tool.databinding;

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

import com.cx.tool.R;
import com.cx.tool.widget.ActionBar;

public final class ActivityIdPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutZjzBinding rotInclude;

  @NonNull
  public final TextView rotTv;

  @NonNull
  public final Button searchBtn;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final RecyclerView searchRv;

  @NonNull
  public final ActionBar t1;

  private ActivityIdPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutZjzBinding rotInclude, @NonNull TextView rotTv, @NonNull Button searchBtn,
      @NonNull EditText searchEdit, @NonNull RecyclerView searchRv, @NonNull ActionBar t1) {
    this.rootView = rootView;
    this.rotInclude = rotInclude;
    this.rotTv = rotTv;
    this.searchBtn = searchBtn;
    this.searchEdit = searchEdit;
    this.searchRv = searchRv;
    this.t1 = t1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then attached only on request, so a single bind call
    // serves both inflate overloads.
    View root = inflater.inflate(R.layout.activity_id_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdPhotoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.rot_include;
      // The include's root is fetched as a plain View and only checked for null; its inner views
      // are handled by the nested binding below.
      View rotInclude = rootView.findViewById(id);
      if (rotInclude == null) {
        break missingId;
      }
      // LayoutZjzBinding.bind runs before rot_tv is looked up, so anything it throws surfaces
      // before any of the later ids are checked.
      LayoutZjzBinding binding_rotInclude = LayoutZjzBinding.bind(rotInclude);

      id = R.id.rot_tv;
      TextView rotTv = rootView.findViewById(id);
      if (rotTv == null) {
        break missingId;
      }

      id = R.id.search_btn;
      Button searchBtn = rootView.findViewById(id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_rv;
      // The assignment narrows the result to RecyclerView, so a view of another class with
      // search_rv as its id throws ClassCastException here.
      RecyclerView searchRv = rootView.findViewById(id);
      if (searchRv == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      // The nested binding, not the include's View, goes into rotInclude; the remaining arguments
      // must follow the constructor's parameter order.
      return new ActivityIdPhotoBinding((ConstraintLayout) rootView, binding_rotInclude, rotTv,
          searchBtn, searchEdit, searchRv, t1);
    }
    // Only lookups in this method reach here; id names the first of rot_include through t1 that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

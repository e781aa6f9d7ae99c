/*
 * Holds typed references to the eight required views of the activity_choice_pdf layout plus its
 * root. Both inflate overloads end in bind, which finds each view by id in a fixed order. bind
 * either returns a complete instance or throws a NullPointerException naming the first id that is
 * absent.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.widget.ActionBar;

public final class ActivityChoicePdfBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView conversionPdfRv;

  @NonNull
  public final TextView fileTv;

  @NonNull
  public final LinearLayout noFileLayout;

  @NonNull
  public final TextView qqTv;

  @NonNull
  public final ActionBar t1;

  @NonNull
  public final View v1;

  @NonNull
  public final TextView wpsTv;

  @NonNull
  public final TextView wxTv;

  /**
   * Only bind calls this, and only after all eight lookups return non-null views.
   */
  private ActivityChoicePdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView conversionPdfRv, @NonNull TextView fileTv,
      @NonNull LinearLayout noFileLayout, @NonNull TextView qqTv, @NonNull ActionBar t1,
      @NonNull View v1, @NonNull TextView wpsTv, @NonNull TextView wxTv) {
    this.rootView = rootView;
    this.conversionPdfRv = conversionPdfRv;
    this.fileTv = fileTv;
    this.noFileLayout = noFileLayout;
    this.qqTv = qqTv;
    this.t1 = t1;
    this.v1 = v1;
    this.wpsTv = wpsTv;
    this.wxTv = wxTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoicePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoicePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false and the view is added by hand below, so bind always receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_choice_pdf, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoicePdfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this block to the error path, with id left on the view that
    // was missing.
    missingId: {
      id = R.id.conversion_pdf_rv;
      RecyclerView conversionPdfRv = rootView.findViewById(id);
      if (conversionPdfRv == null) {
        break missingId;
      }

      id = R.id.file_tv;
      TextView fileTv = rootView.findViewById(id);
      if (fileTv == null) {
        break missingId;
      }

      id = R.id.no_file_layout;
      LinearLayout noFileLayout = rootView.findViewById(id);
      if (noFileLayout == null) {
        break missingId;
      }

      id = R.id.qq_tv;
      TextView qqTv = rootView.findViewById(id);
      if (qqTv == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = rootView.findViewById(id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.wps_tv;
      TextView wpsTv = rootView.findViewById(id);
      if (wpsTv == null) {
        break missingId;
      }

      id = R.id.wx_tv;
      TextView wxTv = rootView.findViewById(id);
      if (wxTv == null) {
        break missingId;
      }

      // Reached only when every lookup in the block has succeeded.
      return new ActivityChoicePdfBinding((ConstraintLayout) rootView, conversionPdfRv, fileTv,
          noFileLayout, qqTv, t1, v1, wpsTv, wxTv);
    }
    // Converts the failing id into its resource name so the exception message shows which view is
    // absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_conversion_record layout to typed fields. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id and either returns a holder of
 * all of them or throws, naming the first id it could not find. The fields are final and set once
 * in the private constructor, and getRoot gives back the whole tree.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.widget.ActionBar;

public final class ActivityConversionRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout noFileLayout;

  @NonNull
  public final ActionBar t1;

  private ActivityConversionRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout noFileLayout, @NonNull ActionBar t1) {
    this.rootView = rootView;
    this.noFileLayout = noFileLayout;
    this.t1 = t1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversionRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so parent only supplies
    // layout parameters here; the explicit addView below does the attaching, and bind then runs on
    // the same root either way.
    View root = inflater.inflate(R.layout.activity_conversion_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversionRecordBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.no_file_layout;
      LinearLayout noFileLayout = rootView.findViewById(id);
      if (noFileLayout == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException rather than with the missing-id message.
      return new ActivityConversionRecordBinding((ConstraintLayout) rootView, noFileLayout, t1);
    }
    // Reached only through a break, so id holds the first lookup that returned null;
    // getResourceName turns that int into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the five required views of the activity_color_packer layout plus its
 * root. inflate creates the layout without attaching it and passes the root to bind. bind checks
 * each view by id in a fixed order and throws a NullPointerException naming the first one missing.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.view.ColorPickerView2;
import com.cx.tool.widget.ActionBar;

public final class ActivityColorPackerBinding implements ViewBinding {
  /**
   * Root of the layout; the view passed to bind must be a ConstraintLayout or the cast throws.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final Button confirmBtn;

  /**
   * Typed as the app's ColorPickerView2, so callers reach its own methods without casting.
   */
  @NonNull
  public final ColorPickerView2 getColorIv;

  @NonNull
  public final ImageView offIv;

  @NonNull
  public final ActionBar t1;

  /**
   * Private, so an instance exists only after bind has found all five views.
   */
  private ActivityColorPackerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottom, @NonNull Button confirmBtn,
      @NonNull ColorPickerView2 getColorIv, @NonNull ImageView offIv, @NonNull ActionBar t1) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.confirmBtn = confirmBtn;
    this.getColorIv = getColorIv;
    this.offIv = offIv;
    this.t1 = t1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityColorPackerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColorPackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; adding to the parent happens separately below so that bind works
    // on the layout root.
    View root = inflater.inflate(R.layout.activity_color_packer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityColorPackerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first failed lookup leaves the block with id set to the missing view, and the order
    // below decides which one is reported.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.get_color_iv;
      ColorPickerView2 getColorIv = rootView.findViewById(id);
      if (getColorIv == null) {
        break missingId;
      }

      id = R.id.off_iv;
      ImageView offIv = rootView.findViewById(id);
      if (offIv == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      // Reached only after all five lookups have returned views.
      return new ActivityColorPackerBinding((ConstraintLayout) rootView, bottom, confirmBtn,
          getColorIv, offIv, t1);
    }
    // Resolves the failing id to its package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

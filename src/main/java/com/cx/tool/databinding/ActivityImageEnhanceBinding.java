/*
 * Inflates or wraps the activity_image_enhance layout and holds typed references to its twelve
 * required child views, so callers avoid repeated lookups. Either inflate overload ends in bind.
 * bind resolves every id under the given root and builds the instance through the private
 * constructor only when all of them are found; otherwise it throws, naming the first missing id.
 * The object keeps no state beyond these final references, so one instance stays tied to the view
 * tree it was built from.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.widget.ActionBar;

public final class ActivityImageEnhanceBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private and exposed only through getRoot, and it is typed
   * ConstraintLayout because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout gqRepairTab;

  @NonNull
  public final ConstraintLayout hbRepairTab;

  @NonNull
  public final ConstraintLayout hhRepairTab;

  @NonNull
  public final Button repairBtn;

  @NonNull
  public final ImageView repairImg;

  @NonNull
  public final ActionBar t1;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityImageEnhanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gqRepairTab, @NonNull ConstraintLayout hbRepairTab,
      @NonNull ConstraintLayout hhRepairTab, @NonNull Button repairBtn,
      @NonNull ImageView repairImg, @NonNull ActionBar t1, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull View v1, @NonNull View v2,
      @NonNull View v3) {
    this.rootView = rootView;
    this.gqRepairTab = gqRepairTab;
    this.hbRepairTab = hbRepairTab;
    this.hhRepairTab = hhRepairTab;
    this.repairBtn = repairBtn;
    this.repairImg = repairImg;
    this.t1 = t1;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageEnhanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageEnhanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so the root's layout
    // parameters are generated from it, and attaching is done by hand below. When attachToParent
    // is true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_image_enhance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and all its descendants, so any view whose subtree holds these
   * ids works. The root itself must be a ConstraintLayout, or the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityImageEnhanceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that
      // failed. The checks run in the order shown, so only the first missing view is reported.
      id = R.id.gq_repair_tab;
      ConstraintLayout gqRepairTab = rootView.findViewById(id);
      if (gqRepairTab == null) {
        break missingId;
      }

      id = R.id.hb_repair_tab;
      ConstraintLayout hbRepairTab = rootView.findViewById(id);
      if (hbRepairTab == null) {
        break missingId;
      }

      id = R.id.hh_repair_tab;
      ConstraintLayout hhRepairTab = rootView.findViewById(id);
      if (hhRepairTab == null) {
        break missingId;
      }

      id = R.id.repair_btn;
      Button repairBtn = rootView.findViewById(id);
      if (repairBtn == null) {
        break missingId;
      }

      id = R.id.repair_img;
      ImageView repairImg = rootView.findViewById(id);
      if (repairImg == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = rootView.findViewById(id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = rootView.findViewById(id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v3;
      View v3 = rootView.findViewById(id);
      if (v3 == null) {
        break missingId;
      }

      return new ActivityImageEnhanceBinding((ConstraintLayout) rootView, gqRepairTab, hbRepairTab,
          hhRepairTab, repairBtn, repairImg, t1, tv1, tv2, tv3, v1, v2, v3);
    }
    // Example: if repair_btn is absent, the first three lookups succeed and id is R.id.repair_btn
    // when the break fires. getResourceName then turns it into a name of the form
    // package:id/repair_btn for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

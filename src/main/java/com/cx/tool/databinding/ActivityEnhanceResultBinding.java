/*
 * Binds the activity_enhance_result layout to twelve typed fields. inflate builds the tree and
 * passes its root to bind, which looks up each child by id in a fixed order. bind returns a holder
 * only when all lookups succeed; otherwise it throws with the resource name of the first missing
 * id. The fields are final, set once in the private constructor, and getRoot exposes the whole
 * tree.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.view.MEnhanceShowImageView;
import com.cx.tool.widget.ActionBar;

public final class ActivityEnhanceResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout gqRepairTab;

  @NonNull
  public final ConstraintLayout hbRepairTab;

  @NonNull
  public final ConstraintLayout hhRepairTab;

  @NonNull
  public final MEnhanceShowImageView repairImg;

  @NonNull
  public final Button saveBtn;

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

  private ActivityEnhanceResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gqRepairTab, @NonNull ConstraintLayout hbRepairTab,
      @NonNull ConstraintLayout hhRepairTab, @NonNull MEnhanceShowImageView repairImg,
      @NonNull Button saveBtn, @NonNull ActionBar t1, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull View v1, @NonNull View v2, @NonNull View v3) {
    this.rootView = rootView;
    this.gqRepairTab = gqRepairTab;
    this.hbRepairTab = hbRepairTab;
    this.hhRepairTab = hhRepairTab;
    this.repairImg = repairImg;
    this.saveBtn = saveBtn;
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
  public static ActivityEnhanceResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnhanceResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached afterwards only on request, so the same bind call
    // covers both cases.
    View root = inflater.inflate(R.layout.activity_enhance_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnhanceResultBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.gq_repair_tab;
      // The three tab fields are ConstraintLayouts nested under the root; the lookup searches the
      // root's whole subtree, not just its direct children.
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

      id = R.id.repair_img;
      // The assignment narrows findViewById's result to MEnhanceShowImageView, so a view of
      // another class with this id throws ClassCastException here.
      MEnhanceShowImageView repairImg = rootView.findViewById(id);
      if (repairImg == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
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
      // The field is typed as plain View, so any widget carrying this id is accepted; only absence
      // sends control to the error path.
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

      // Arguments must match the constructor's parameter order; several share a type, so swapping
      // tv1 with tv2 or v1 with v3 would compile but bind the wrong views.
      return new ActivityEnhanceResultBinding((ConstraintLayout) rootView, gqRepairTab, hbRepairTab,
          hhRepairTab, repairImg, saveBtn, t1, tv1, tv2, tv3, v1, v2, v3);
    }
    // id is left at the value of the failed lookup, so with v2 absent the message names v2 even
    // though all earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

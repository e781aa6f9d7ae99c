/*
 * Inflates or wraps the activity_pdf_long_image layout and exposes its six required child views,
 * among them a NestedScrollView, an ImageView and a Switch, as final fields. Each inflate path
 * ends in bind, which checks the ids in declaration order. It either returns a fully populated
 * instance or throws with the resource name of the first missing id. The root must be a
 * ConstraintLayout because bind casts it to that type.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.widget.ActionBar;

public final class ActivityPdfLongImageBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; every public field points into the tree below this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView mScrollview;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final ImageView showLongImg;

  @NonNull
  public final ActionBar t1;

  @NonNull
  public final LinearLayout watermarkBtn;

  @NonNull
  public final Switch watermarkSwitch;

  private ActivityPdfLongImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView mScrollview, @NonNull TextView shareBtn,
      @NonNull ImageView showLongImg, @NonNull ActionBar t1, @NonNull LinearLayout watermarkBtn,
      @NonNull Switch watermarkSwitch) {
    this.rootView = rootView;
    this.mScrollview = mScrollview;
    this.shareBtn = shareBtn;
    this.showLongImg = showLongImg;
    this.t1 = t1;
    this.watermarkBtn = watermarkBtn;
    this.watermarkSwitch = watermarkSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfLongImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfLongImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to true, the inflater would return the parent instead of the inflated root.
    // So false is passed and addView is used afterwards, which means bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_pdf_long_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfLongImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.m_scrollview;
      NestedScrollView mScrollview = rootView.findViewById(id);
      if (mScrollview == null) {
        break missingId;
      }

      id = R.id.share_btn;
      TextView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.show_long_img;
      ImageView showLongImg = rootView.findViewById(id);
      if (showLongImg == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.watermark_btn;
      LinearLayout watermarkBtn = rootView.findViewById(id);
      if (watermarkBtn == null) {
        break missingId;
      }

      id = R.id.watermark_switch;
      Switch watermarkSwitch = rootView.findViewById(id);
      if (watermarkSwitch == null) {
        break missingId;
      }

      return new ActivityPdfLongImageBinding((ConstraintLayout) rootView, mScrollview, shareBtn,
          showLongImg, t1, watermarkBtn, watermarkSwitch);
    }
    // Example: if the layout lacked watermark_switch, the five earlier lookups would succeed, id
    // would hold R.id.watermark_switch, and the exception message would end with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_vip layout, whose root is a ConstraintLayout, to typed references for its
 * buttons, texts, images, scroll view, sub-layouts and two lists. inflate creates the root without
 * attaching it and passes it to bind. bind checks every child by id in a fixed order and calls the
 * private constructor only when all of them are found. Otherwise it reports the first missing id
 * through a NullPointerException. All fields are final, so a binding never changes which views it
 * refers to.
 */
package com.cx.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cx.user.R;

public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createUserTv;

  /**
   * The view with id hor_v must be a HorizontalScrollView or a subclass of it, or the typed lookup
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final HorizontalScrollView horV;

  @NonNull
  public final Button monthBtn;

  @NonNull
  public final TextView payTv;

  @NonNull
  public final LinearLayout payWayLayout;

  @NonNull
  public final Button perpetualBtn;

  @NonNull
  public final LinearLayout powerLayout;

  /**
   * The three primaryPrice fields share a type and differ only by id; each is matched to its own
   * id, so swapping those ids in the layout swaps what the fields refer to without any error.
   */
  @NonNull
  public final TextView primaryPrice120;

  @NonNull
  public final TextView primaryPrice128;

  @NonNull
  public final TextView primaryPrice50;

  @NonNull
  public final ImageView vImg1;

  @NonNull
  public final ImageView vImg2;

  @NonNull
  public final ImageView vImg3;

  @NonNull
  public final TextView vText1;

  @NonNull
  public final TextView vText2;

  @NonNull
  public final TextView vText3;

  @NonNull
  public final ImageView vipBackIv;

  /**
   * These ConstraintLayout fields are children found by id and are distinct from rootView; only
   * rootView is returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout vipMonthLayout;

  @NonNull
  public final ConstraintLayout vipPerpetualLayout;

  /**
   * Both RecyclerView fields are passed through as found; nothing in this class sets an adapter or
   * a layout manager on them.
   */
  @NonNull
  public final RecyclerView vipPowerRv;

  @NonNull
  public final RecyclerView vipUseRv;

  @NonNull
  public final ConstraintLayout vipYearLayout;

  @NonNull
  public final LinearLayout wxPayFrame;

  @NonNull
  public final ImageView wxPayImg;

  @NonNull
  public final Button yearBtn;

  @NonNull
  public final LinearLayout zfbPayFrame;

  @NonNull
  public final ImageView zfbPayImg;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling it.
   */
  private ActivityVipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView createUserTv,
      @NonNull HorizontalScrollView horV, @NonNull Button monthBtn, @NonNull TextView payTv,
      @NonNull LinearLayout payWayLayout, @NonNull Button perpetualBtn,
      @NonNull LinearLayout powerLayout, @NonNull TextView primaryPrice120,
      @NonNull TextView primaryPrice128, @NonNull TextView primaryPrice50,
      @NonNull ImageView vImg1, @NonNull ImageView vImg2, @NonNull ImageView vImg3,
      @NonNull TextView vText1, @NonNull TextView vText2, @NonNull TextView vText3,
      @NonNull ImageView vipBackIv, @NonNull ConstraintLayout vipMonthLayout,
      @NonNull ConstraintLayout vipPerpetualLayout, @NonNull RecyclerView vipPowerRv,
      @NonNull RecyclerView vipUseRv, @NonNull ConstraintLayout vipYearLayout,
      @NonNull LinearLayout wxPayFrame, @NonNull ImageView wxPayImg, @NonNull Button yearBtn,
      @NonNull LinearLayout zfbPayFrame, @NonNull ImageView zfbPayImg) {
    this.rootView = rootView;
    this.createUserTv = createUserTv;
    this.horV = horV;
    this.monthBtn = monthBtn;
    this.payTv = payTv;
    this.payWayLayout = payWayLayout;
    this.perpetualBtn = perpetualBtn;
    this.powerLayout = powerLayout;
    this.primaryPrice120 = primaryPrice120;
    this.primaryPrice128 = primaryPrice128;
    this.primaryPrice50 = primaryPrice50;
    this.vImg1 = vImg1;
    this.vImg2 = vImg2;
    this.vImg3 = vImg3;
    this.vText1 = vText1;
    this.vText2 = vText2;
    this.vText3 = vText3;
    this.vipBackIv = vipBackIv;
    this.vipMonthLayout = vipMonthLayout;
    this.vipPerpetualLayout = vipPerpetualLayout;
    this.vipPowerRv = vipPowerRv;
    this.vipUseRv = vipUseRv;
    this.vipYearLayout = vipYearLayout;
    this.wxPayFrame = wxPayFrame;
    this.wxPayImg = wxPayImg;
    this.yearBtn = yearBtn;
    this.zfbPayFrame = zfbPayFrame;
    this.zfbPayImg = zfbPayImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root rather than the parent; parent must
    // be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block with id still set to that lookup, so the code
    // after the block knows which view was absent.
    missingId: {
      id = R.id.create_user_tv;
      // findViewById casts its result to the declared type; a view with this id but of a different
      // class throws ClassCastException here rather than reaching the missing-view path.
      TextView createUserTv = rootView.findViewById(id);
      if (createUserTv == null) {
        break missingId;
      }

      id = R.id.hor_v;
      HorizontalScrollView horV = rootView.findViewById(id);
      if (horV == null) {
        break missingId;
      }

      id = R.id.month_btn;
      Button monthBtn = rootView.findViewById(id);
      if (monthBtn == null) {
        break missingId;
      }

      id = R.id.pay_tv;
      TextView payTv = rootView.findViewById(id);
      if (payTv == null) {
        break missingId;
      }

      id = R.id.pay_way_layout;
      LinearLayout payWayLayout = rootView.findViewById(id);
      if (payWayLayout == null) {
        break missingId;
      }

      id = R.id.perpetual_btn;
      Button perpetualBtn = rootView.findViewById(id);
      if (perpetualBtn == null) {
        break missingId;
      }

      id = R.id.power_layout;
      LinearLayout powerLayout = rootView.findViewById(id);
      if (powerLayout == null) {
        break missingId;
      }

      // The lookup order decides which id is reported when several are missing: if
      // primary_price120 and zfb_pay_img were both absent, only primary_price120 would be named,
      // because the block exits at the first failure.
      id = R.id.primary_price120;
      TextView primaryPrice120 = rootView.findViewById(id);
      if (primaryPrice120 == null) {
        break missingId;
      }

      id = R.id.primary_price128;
      TextView primaryPrice128 = rootView.findViewById(id);
      if (primaryPrice128 == null) {
        break missingId;
      }

      id = R.id.primary_price50;
      TextView primaryPrice50 = rootView.findViewById(id);
      if (primaryPrice50 == null) {
        break missingId;
      }

      id = R.id.v_img1;
      ImageView vImg1 = rootView.findViewById(id);
      if (vImg1 == null) {
        break missingId;
      }

      id = R.id.v_img2;
      ImageView vImg2 = rootView.findViewById(id);
      if (vImg2 == null) {
        break missingId;
      }

      id = R.id.v_img3;
      ImageView vImg3 = rootView.findViewById(id);
      if (vImg3 == null) {
        break missingId;
      }

      id = R.id.v_text1;
      TextView vText1 = rootView.findViewById(id);
      if (vText1 == null) {
        break missingId;
      }

      id = R.id.v_text2;
      TextView vText2 = rootView.findViewById(id);
      if (vText2 == null) {
        break missingId;
      }

      id = R.id.v_text3;
      TextView vText3 = rootView.findViewById(id);
      if (vText3 == null) {
        break missingId;
      }

      id = R.id.vip_back_iv;
      ImageView vipBackIv = rootView.findViewById(id);
      if (vipBackIv == null) {
        break missingId;
      }

      id = R.id.vip_month_layout;
      ConstraintLayout vipMonthLayout = rootView.findViewById(id);
      if (vipMonthLayout == null) {
        break missingId;
      }

      id = R.id.vip_perpetual_layout;
      ConstraintLayout vipPerpetualLayout = rootView.findViewById(id);
      if (vipPerpetualLayout == null) {
        break missingId;
      }

      // Finding a view of the right type is the only check; nothing here inspects the
      // RecyclerView's state.
      id = R.id.vip_power_rv;
      RecyclerView vipPowerRv = rootView.findViewById(id);
      if (vipPowerRv == null) {
        break missingId;
      }

      id = R.id.vip_use_rv;
      RecyclerView vipUseRv = rootView.findViewById(id);
      if (vipUseRv == null) {
        break missingId;
      }

      id = R.id.vip_year_layout;
      ConstraintLayout vipYearLayout = rootView.findViewById(id);
      if (vipYearLayout == null) {
        break missingId;
      }

      id = R.id.wx_pay_frame;
      LinearLayout wxPayFrame = rootView.findViewById(id);
      if (wxPayFrame == null) {
        break missingId;
      }

      id = R.id.wx_pay_img;
      ImageView wxPayImg = rootView.findViewById(id);
      if (wxPayImg == null) {
        break missingId;
      }

      id = R.id.year_btn;
      Button yearBtn = rootView.findViewById(id);
      if (yearBtn == null) {
        break missingId;
      }

      id = R.id.zfb_pay_frame;
      LinearLayout zfbPayFrame = rootView.findViewById(id);
      if (zfbPayFrame == null) {
        break missingId;
      }

      id = R.id.zfb_pay_img;
      ImageView zfbPayImg = rootView.findViewById(id);
      if (zfbPayImg == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Many neighbours share a type,
      // such as the primaryPrice TextViews or the vImg ImageViews, so a swapped pair would still
      // compile and point fields at the wrong views. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityVipBinding((ConstraintLayout) rootView, createUserTv, horV, monthBtn,
          payTv, payWayLayout, perpetualBtn, powerLayout, primaryPrice120, primaryPrice128,
          primaryPrice50, vImg1, vImg2, vImg3, vText1, vText2, vText3, vipBackIv, vipMonthLayout,
          vipPerpetualLayout, vipPowerRv, vipUseRv, vipYearLayout, wxPayFrame, wxPayImg, yearBtn,
          zfbPayFrame, zfbPayImg);
    }
    // getResourceName turns the failed id into its full resource name, so the message names the
    // layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

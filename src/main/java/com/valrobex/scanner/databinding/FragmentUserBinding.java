/*
 * Wraps the fragment_user layout: a ConstraintLayout root plus eight child views found by id.
 * These are a LinearLayout, four TextViews, a RecyclerView, a RoundImageView from the
 * com.cx.conversion.view package and a plain View. The static inflate methods build the view tree
 * and pass it to bind. bind resolves the ids one after another and either builds the binding
 * through the private constructor or throws at the first absent id. The fields are final and
 * public, so callers read them directly after binding, and every one of them is non-null.
 */
package com.valrobex.scanner.databinding;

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

import com.cx.conversion.view.RoundImageView;
import com.valrobex.scanner.R;

public final class FragmentUserBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, the class bind casts the supplied root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout itemVip;

  @NonNull
  public final TextView lockVipTv;

  @NonNull
  public final TextView userLoginTv;

  @NonNull
  public final RecyclerView userRecyclerPage;

  @NonNull
  public final RoundImageView userTxImg;

  @NonNull
  public final View view;

  @NonNull
  public final TextView vipSx;

  @NonNull
  public final TextView vipTs;

  private FragmentUserBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout itemVip,
      @NonNull TextView lockVipTv, @NonNull TextView userLoginTv,
      @NonNull RecyclerView userRecyclerPage, @NonNull RoundImageView userTxImg, @NonNull View view,
      @NonNull TextView vipSx, @NonNull TextView vipTs) {
    this.rootView = rootView;
    this.itemVip = itemVip;
    this.lockVipTv = lockVipTv;
    this.userLoginTv = userLoginTv;
    this.userRecyclerPage = userRecyclerPage;
    this.userTxImg = userTxImg;
    this.view = view;
    this.vipSx = vipSx;
    this.vipTs = vipTs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching, so no parent-based layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because attaching would make it return the parent
    // instead of the ConstraintLayout that bind expects. Manual attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each failed lookup sets id and breaks out, skipping every later lookup and the return. For
    // example, with lock_vip_tv and vip_ts both absent, only lock_vip_tv is reported.
    missingId: {
      LinearLayout itemVip = rootView.findViewById(R.id.item_vip);
      if (itemVip == null) {
        id = R.id.item_vip;
        break missingId;
      }

      TextView lockVipTv = rootView.findViewById(R.id.lock_vip_tv);
      if (lockVipTv == null) {
        id = R.id.lock_vip_tv;
        break missingId;
      }

      TextView userLoginTv = rootView.findViewById(R.id.user_login_tv);
      if (userLoginTv == null) {
        id = R.id.user_login_tv;
        break missingId;
      }

      RecyclerView userRecyclerPage = rootView.findViewById(R.id.user_recycler_page);
      if (userRecyclerPage == null) {
        id = R.id.user_recycler_page;
        break missingId;
      }

      // Assigning the lookup to RoundImageView casts the found view; a different class under
      // user_tx_img throws ClassCastException.
      RoundImageView userTxImg = rootView.findViewById(R.id.user_tx_img);
      if (userTxImg == null) {
        id = R.id.user_tx_img;
        break missingId;
      }

      // Declared as a plain View, so no class check applies to this id.
      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }

      TextView vipSx = rootView.findViewById(R.id.vip_sx);
      if (vipSx == null) {
        id = R.id.vip_sx;
        break missingId;
      }

      TextView vipTs = rootView.findViewById(R.id.vip_ts);
      if (vipTs == null) {
        id = R.id.vip_ts;
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if bind is handed a root of
      // another class.
      return new FragmentUserBinding((ConstraintLayout) rootView, itemVip, lockVipTv, userLoginTv,
          userRecyclerPage, userTxImg, view, vipSx, vipTs);
    }
    // getResourceName turns the recorded id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

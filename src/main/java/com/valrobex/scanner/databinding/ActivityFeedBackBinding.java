/*
 * Binds the feed back layout's fifteen child views and its RelativeLayout root to typed fields.
 * inflate creates the layout and passes it to bind, which looks up each ID in turn. The object is
 * built only when every view is found; otherwise a NullPointerException names the first missing
 * ID.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrobex.scanner.R;

public final class ActivityFeedBackBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout. bind casts the passed view to that type, so a different root
   * type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for this ID. The same holds for
   * line1 and view.
   */
  @NonNull
  public final View aaa;

  @NonNull
  public final RelativeLayout bar;

  @NonNull
  public final ImageView barBack;

  @NonNull
  public final EditText body;

  @NonNull
  public final TextView btn;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView emailTip;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final View line1;

  @NonNull
  public final EditText qq;

  @NonNull
  public final TextView qqTip;

  @NonNull
  public final TextView textNumTip;

  @NonNull
  public final TextView tip;

  @NonNull
  public final View view;

  /**
   * Private: the only way to get an instance is bind, which makes sure every field is non-null.
   */
  private ActivityFeedBackBinding(@NonNull RelativeLayout rootView, @NonNull View aaa,
      @NonNull RelativeLayout bar, @NonNull ImageView barBack, @NonNull EditText body,
      @NonNull TextView btn, @NonNull EditText email, @NonNull TextView emailTip,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull View line1,
      @NonNull EditText qq, @NonNull TextView qqTip, @NonNull TextView textNumTip,
      @NonNull TextView tip, @NonNull View view) {
    this.rootView = rootView;
    this.aaa = aaa;
    this.bar = bar;
    this.barBack = barBack;
    this.body = body;
    this.btn = btn;
    this.email = email;
    this.emailTip = emailTip;
    this.image1 = image1;
    this.image2 = image2;
    this.line1 = line1;
    this.qq = qq;
    this.qqTip = qqTip;
    this.textNumTip = textNumTip;
    this.tip = tip;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated standalone and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterwards keeps inflate returning the layout root. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the ID that was not found.
    int id;
    missingId: {
      // Lookups follow the field order, and when several views are missing, only the first in this
      // order is reported.
      id = R.id.aaa;
      View aaa = rootView.findViewById(id);
      if (aaa == null) {
        break missingId;
      }

      id = R.id.bar;
      RelativeLayout bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.barBack;
      ImageView barBack = rootView.findViewById(id);
      if (barBack == null) {
        break missingId;
      }

      id = R.id.body;
      EditText body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_tip;
      TextView emailTip = rootView.findViewById(id);
      if (emailTip == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.qq;
      EditText qq = rootView.findViewById(id);
      if (qq == null) {
        break missingId;
      }

      id = R.id.qq_tip;
      TextView qqTip = rootView.findViewById(id);
      if (qqTip == null) {
        break missingId;
      }

      id = R.id.text_num_tip;
      TextView textNumTip = rootView.findViewById(id);
      if (textNumTip == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      // Last lookup: getting past it means all fifteen views exist.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The fields are passed in constructor order, and the cast requires the root to be a
      // RelativeLayout.
      return new ActivityFeedBackBinding((RelativeLayout) rootView, aaa, bar, barBack, body, btn,
          email, emailTip, image1, image2, line1, qq, qqTip, textNumTip, tip, view);
    }
    // getResourceName turns the int ID back into a readable name, for example one ending in
    // :id/email, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

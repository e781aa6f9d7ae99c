/*
 * Inflates or wraps the activity_setting layout and keeps typed references to its LinearLayout
 * root and seven child views found by id. Both inflate overloads end in bind. bind looks up each
 * id under the root, stops at the first one that is absent and throws a NullPointerException
 * naming it. The private constructor runs only after every lookup has succeeded, so each public
 * field of a returned instance is non-null. The references are final and set once; nothing here
 * looks up the view tree again.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrobex.scanner.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout because bind
   * casts the supplied view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout abl;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final LinearLayout gyRj;

  @NonNull
  public final TextView outLogin;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final LinearLayout uhXy;

  @NonNull
  public final LinearLayout zhZx;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout abl,
      @NonNull ImageView goBack, @NonNull LinearLayout gyRj, @NonNull TextView outLogin,
      @NonNull RelativeLayout title, @NonNull LinearLayout uhXy, @NonNull LinearLayout zhZx) {
    this.rootView = rootView;
    this.abl = abl;
    this.goBack = goBack;
    this.gyRj = gyRj;
    this.outLogin = outLogin;
    this.title = title;
    this.uhXy = uhXy;
    this.zhZx = zhZx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is not attached, and its root gets no
    // layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater.inflate would otherwise
    // return the parent rather than the layout's own root, and bind needs that root. Passing
    // parent still lets the inflater build layout params for it. When attachToParent is true,
    // parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each break jumps past the return, so the code after this block runs only when a lookup
    // failed, and id has always been assigned on that path. Lookups run in field order, so a tree
    // missing both go_back and title reports go_back only.
    missingId: {
      LinearLayout abl = rootView.findViewById(R.id.abl);
      if (abl == null) {
        id = R.id.abl;
        break missingId;
      }

      ImageView goBack = rootView.findViewById(R.id.go_back);
      if (goBack == null) {
        id = R.id.go_back;
        break missingId;
      }

      LinearLayout gyRj = rootView.findViewById(R.id.gy_rj);
      if (gyRj == null) {
        id = R.id.gy_rj;
        break missingId;
      }

      TextView outLogin = rootView.findViewById(R.id.out_login);
      if (outLogin == null) {
        id = R.id.out_login;
        break missingId;
      }

      RelativeLayout title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      LinearLayout uhXy = rootView.findViewById(R.id.uh_xy);
      if (uhXy == null) {
        id = R.id.uh_xy;
        break missingId;
      }

      LinearLayout zhZx = rootView.findViewById(R.id.zh_zx);
      if (zhZx == null) {
        id = R.id.zh_zx;
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when
      // every id was found.
      return new ActivitySettingBinding((LinearLayout) rootView, abl, goBack, gyRj, outLogin,
          title, uhXy, zhZx);
    }
    // getResourceName gives the id in package:type/entry form, and that text is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

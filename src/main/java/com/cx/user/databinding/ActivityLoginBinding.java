/*
 * Holds typed references to the activity_login layout, whose ConstraintLayout root contains a
 * guideline, a back image, title texts and two nested bindings for the login and register frames.
 * inflate builds the root and calls bind. bind looks up each child in a fixed order and wraps both
 * frame views through their own binding classes. It throws a NullPointerException naming the first
 * missing id, so a returned binding has every field set.
 */
package com.cx.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cx.user.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, not a child, so container and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline line;

  @NonNull
  public final ImageView loginBackIv;

  @NonNull
  public final LayoutLoginBinding loginFrame;

  @NonNull
  public final TextView loginTitleTv;

  @NonNull
  public final TextView regTitleTv;

  @NonNull
  public final LayoutRegisterBinding registerFrame;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline line, @NonNull ImageView loginBackIv,
      @NonNull LayoutLoginBinding loginFrame, @NonNull TextView loginTitleTv,
      @NonNull TextView regTitleTv, @NonNull LayoutRegisterBinding registerFrame) {
    this.rootView = rootView;
    this.container = container;
    this.line = line;
    this.loginBackIv = loginBackIv;
    this.loginFrame = loginFrame;
    this.loginTitleTv = loginTitleTv;
    this.regTitleTv = regTitleTv;
    this.registerFrame = registerFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the result is the layout root rather than the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than looked up, so no id is set for it; a root that is not a
      // ConstraintLayout throws ClassCastException before any lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.line;
      // findViewById casts its result to the declared type, so a view with this id but of another
      // class raises ClassCastException instead of the missing-view error.
      Guideline line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.login_back_iv;
      ImageView loginBackIv = rootView.findViewById(id);
      if (loginBackIv == null) {
        break missingId;
      }

      id = R.id.login_frame;
      View loginFrame = rootView.findViewById(id);
      if (loginFrame == null) {
        break missingId;
      }
      // The login frame is bound before the titles are checked, so a failure inside this nested
      // bind surfaces first even if a later title is also missing.
      LayoutLoginBinding binding_loginFrame = LayoutLoginBinding.bind(loginFrame);

      id = R.id.login_title_tv;
      TextView loginTitleTv = rootView.findViewById(id);
      if (loginTitleTv == null) {
        break missingId;
      }

      id = R.id.reg_title_tv;
      TextView regTitleTv = rootView.findViewById(id);
      if (regTitleTv == null) {
        break missingId;
      }

      id = R.id.register_frame;
      View registerFrame = rootView.findViewById(id);
      if (registerFrame == null) {
        break missingId;
      }
      LayoutRegisterBinding binding_registerFrame = LayoutRegisterBinding.bind(registerFrame);

      // The root is passed twice, once as rootView and once as container.
      return new ActivityLoginBinding((ConstraintLayout) rootView, container, line, loginBackIv,
          binding_loginFrame, loginTitleTv, regTitleTv, binding_registerFrame);
    }
    // Each break leaves id at the lookup that failed; if reg_title_tv and register_frame are both
    // missing, only reg_title_tv is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

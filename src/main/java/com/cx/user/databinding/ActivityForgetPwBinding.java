/*
 * Wraps the activity_forget_pw layout, whose root is a ConstraintLayout, in a holder for a back
 * image and a nested binding for the register frame. inflate produces the root and passes it to
 * bind. bind checks each child by id in a fixed order and hands the frame view to
 * LayoutRegisterBinding.bind. The first id not found is reported through a NullPointerException.
 */
package com.cx.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.user.R;

public final class ActivityForgetPwBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginBackIv;

  @NonNull
  public final LayoutRegisterBinding registerFrame;

  private ActivityForgetPwBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loginBackIv, @NonNull LayoutRegisterBinding registerFrame) {
    this.rootView = rootView;
    this.loginBackIv = loginBackIv;
    this.registerFrame = registerFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root itself; a given parent still
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forget_pw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPwBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.login_back_iv;
      ImageView loginBackIv = rootView.findViewById(id);
      if (loginBackIv == null) {
        break missingId;
      }

      id = R.id.register_frame;
      View registerFrame = rootView.findViewById(id);
      if (registerFrame == null) {
        break missingId;
      }
      // Only the frame's presence is checked here; an exception thrown by
      // LayoutRegisterBinding.bind propagates directly and never reaches the missing-id path
      // below.
      LayoutRegisterBinding binding_registerFrame = LayoutRegisterBinding.bind(registerFrame);

      return new ActivityForgetPwBinding((ConstraintLayout) rootView, loginBackIv,
          binding_registerFrame);
    }
    // Reached only through a break, with id holding the failed lookup; a missing register_frame is
    // reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

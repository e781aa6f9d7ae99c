/*
 * Binds the views of the registration form layout to typed fields. inflate inflates
 * layout_register without letting the inflater attach it, adds the root to the parent itself when
 * attachToParent is true, and passes the root to bind. bind looks up confirm_password and its
 * toggle, casts the root for containerRegister, then looks up the remaining views. It stops at the
 * first missing one and throws a NullPointerException naming that id's resource. Because the cast
 * comes after two lookups, a missing confirm_password is reported before a root of the wrong type
 * is detected. Fields keep the binding's fixed order, and none can change after construction.
 */
package com.cx.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cx.user.R;

/**
 * Holds the views of layout_register, the registration form that activity_login and
 * activity_forget_pw include as register_frame.
 */
public final class LayoutRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final ImageView confirmPasswordToggle;

  @NonNull
  public final LinearLayout containerRegister;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final Button register;

  @NonNull
  public final TextView sendYzm;

  @NonNull
  public final EditText userPhone;

  @NonNull
  public final EditText yzPhone;

  /**
   * containerRegister and rootView receive the same LinearLayout, so the two fields hold one
   * object.
   */
  private LayoutRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull EditText confirmPassword, @NonNull ImageView confirmPasswordToggle,
      @NonNull LinearLayout containerRegister, @NonNull EditText password,
      @NonNull ImageView passwordToggle, @NonNull Button register, @NonNull TextView sendYzm,
      @NonNull EditText userPhone, @NonNull EditText yzPhone) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordToggle = confirmPasswordToggle;
    this.containerRegister = containerRegister;
    this.password = password;
    this.passwordToggle = passwordToggle;
    this.register = register;
    this.sendYzm = sendYzm;
    this.userPhone = userPhone;
    this.yzPhone = yzPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated from the XML for the root, and the caller
    // must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated; attaching is done by addView
    // below, and only when asked.
    View root = inflater.inflate(R.layout.layout_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup skip the return and reach the error, with id
    // holding the view that was missing.
    missingId: {
      id = R.id.confirm_password;
      // findViewById searches the whole subtree from the root, so the fields may be nested at any
      // depth.
      EditText confirmPassword = rootView.findViewById(id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirm_password_toggle;
      ImageView confirmPasswordToggle = rootView.findViewById(id);
      if (confirmPasswordToggle == null) {
        break missingId;
      }

      // containerRegister is the root itself: the include tag replaces the root's own id with
      // register_frame, so it is taken by casting instead of by id.
      LinearLayout containerRegister = (LinearLayout) rootView;

      // By here the root has been cast. A root that is not a LinearLayout throws
      // ClassCastException only after confirm_password and its toggle were found, before password
      // is looked up.
      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_toggle;
      ImageView passwordToggle = rootView.findViewById(id);
      if (passwordToggle == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.send_yzm;
      TextView sendYzm = rootView.findViewById(id);
      if (sendYzm == null) {
        break missingId;
      }

      id = R.id.user_phone;
      EditText userPhone = rootView.findViewById(id);
      if (userPhone == null) {
        break missingId;
      }

      id = R.id.yz_phone;
      EditText yzPhone = rootView.findViewById(id);
      if (yzPhone == null) {
        break missingId;
      }

      // The first argument and containerRegister are the same cast root.
      return new LayoutRegisterBinding((LinearLayout) rootView, confirmPassword,
          confirmPasswordToggle, containerRegister, password, passwordToggle, register, sendYzm,
          userPhone, yzPhone);
    }
    // The name comes in package:type/name form, e.g. com.cx.user:id/yz_phone when the last lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

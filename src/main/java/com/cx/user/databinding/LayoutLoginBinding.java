/*
 * Binds the views of the login form layout to typed fields. inflate inflates layout_login without
 * letting the inflater attach it, adds the root to the parent itself when attachToParent is true,
 * and hands the root to bind. bind first casts the root, then looks up each child by id in a fixed
 * order. It stops at the first missing view and throws a NullPointerException that names that id's
 * resource. When every view is found it builds the binding, whose getRoot returns that same
 * LinearLayout.
 */
package com.cx.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cx.user.R;

/**
 * Holds the views of layout_login, the login form that activity_login includes as login_frame.
 */
public final class LayoutLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLogin;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView loginQqTv;

  @NonNull
  public final TextView loginWxTv;

  @NonNull
  public final TextView oneClick;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText userPhone;

  @NonNull
  public final TextView zhaoHuiMim;

  /**
   * The root arrives twice, as rootView and as containerLogin, so both fields hold the same
   * LinearLayout.
   */
  private LayoutLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLogin,
      @NonNull Button login, @NonNull TextView loginQqTv, @NonNull TextView loginWxTv,
      @NonNull TextView oneClick, @NonNull EditText password, @NonNull EditText userPhone,
      @NonNull TextView zhaoHuiMim) {
    this.rootView = rootView;
    this.containerLogin = containerLogin;
    this.login = login;
    this.loginQqTv = loginQqTv;
    this.loginWxTv = loginWxTv;
    this.oneClick = oneClick;
    this.password = password;
    this.userPhone = userPhone;
    this.zhaoHuiMim = zhaoHuiMim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params generated from the XML, and the caller must
    // add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root's XML layout params are generated for it, while
    // adding the root is left to the next line.
    View root = inflater.inflate(R.layout.layout_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets each failed lookup jump past the return straight to the error, with
    // id holding the view that was missing. A root that is not a LinearLayout fails at the cast
    // below with ClassCastException, before any id is checked.
    missingId: {
      // containerLogin is the root itself: the include tag in activity_login replaces the root's
      // own id with login_frame, so it is taken by casting instead of by id.
      LinearLayout containerLogin = (LinearLayout) rootView;

      id = R.id.login;
      // findViewById searches the whole subtree from the root, so each view may sit at any depth
      // of the form.
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_qq_tv;
      TextView loginQqTv = rootView.findViewById(id);
      if (loginQqTv == null) {
        break missingId;
      }

      id = R.id.login_wx_tv;
      TextView loginWxTv = rootView.findViewById(id);
      if (loginWxTv == null) {
        break missingId;
      }

      id = R.id.one_click;
      TextView oneClick = rootView.findViewById(id);
      if (oneClick == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.user_phone;
      EditText userPhone = rootView.findViewById(id);
      if (userPhone == null) {
        break missingId;
      }

      id = R.id.zhao_hui_mim;
      TextView zhaoHuiMim = rootView.findViewById(id);
      if (zhaoHuiMim == null) {
        break missingId;
      }

      // The root is cast again here, and it is the same object as containerLogin.
      return new LayoutLoginBinding((LinearLayout) rootView, containerLogin, login, loginQqTv,
          loginWxTv, oneClick, password, userPhone, zhaoHuiMim);
    }
    // getResourceName gives the package:type/name form, e.g. com.cx.user:id/password when the
    // password lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_zjz layout, whose only bound view is its LinearLayout root, exposed both
 * through getRoot and through the rotLayout field. Inflating goes through bind, which does no
 * child lookups.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;

public final class LayoutZjzBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rotLayout;

  private LayoutZjzBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rotLayout) {
    this.rootView = rootView;
    this.rotLayout = rotLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZjzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZjzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_zjz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZjzBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null root is rejected with the
    // parameter name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rotLayout is the root itself, cast to LinearLayout, so a root of another type throws
    // ClassCastException.
    LinearLayout rotLayout = (LinearLayout) rootView;

    return new LayoutZjzBinding((LinearLayout) rootView, rotLayout);
  }
}

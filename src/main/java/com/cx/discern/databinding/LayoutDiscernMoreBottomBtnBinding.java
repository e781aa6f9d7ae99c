/*
 * Binds the layout_discern_more_bottom_btn layout, a LinearLayout root with two LinearLayout
 * buttons, to final fields. ActivityWordDiscernBinding.bind calls bind on its included
 * layout_more_page view. The inflate overloads let the layout be created on its own. bind uses the
 * root itself as layoutMorePageBtn and requires word2_discern_bottom_btn3 and
 * word2_discern_bottom_btn6.
 */
package com.cx.discern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cx.discern.R;

public final class LayoutDiscernMoreBottomBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, so it and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout layoutMorePageBtn;

  @NonNull
  public final LinearLayout word2DiscernBottomBtn3;

  @NonNull
  public final LinearLayout word2DiscernBottomBtn6;

  /**
   * Only bind constructs this, after both buttons are confirmed non-null.
   */
  private LayoutDiscernMoreBottomBtnBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMorePageBtn, @NonNull LinearLayout word2DiscernBottomBtn3,
      @NonNull LinearLayout word2DiscernBottomBtn6) {
    this.rootView = rootView;
    this.layoutMorePageBtn = layoutMorePageBtn;
    this.word2DiscernBottomBtn3 = word2DiscernBottomBtn3;
    this.word2DiscernBottomBtn6 = word2DiscernBottomBtn6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDiscernMoreBottomBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDiscernMoreBottomBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. With attachToParent true, the root is added to parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.layout_discern_more_bottom_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDiscernMoreBottomBtnBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is this element, so no lookup is needed. The cast fails with ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout layoutMorePageBtn = (LinearLayout) rootView;

      // Only buttons 3 and 6 exist in this layout. The stored id tells the error path which of
      // them was missing.
      id = R.id.word2_discern_bottom_btn3;
      LinearLayout word2DiscernBottomBtn3 = rootView.findViewById(id);
      if (word2DiscernBottomBtn3 == null) {
        break missingId;
      }

      id = R.id.word2_discern_bottom_btn6;
      LinearLayout word2DiscernBottomBtn6 = rootView.findViewById(id);
      if (word2DiscernBottomBtn6 == null) {
        break missingId;
      }

      return new LayoutDiscernMoreBottomBtnBinding((LinearLayout) rootView, layoutMorePageBtn,
          word2DiscernBottomBtn3, word2DiscernBottomBtn6);
    }
    // Builds the missing view's full resource name so the exception, which may surface through
    // ActivityWordDiscernBinding.bind, names the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

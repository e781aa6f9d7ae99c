/*
 * Binds the layout_discern_bottom_btn layout, a LinearLayout root holding six LinearLayout
 * buttons, to final fields. ActivityWordDiscernBinding.bind calls bind on the view of its included
 * bottom layout. Either inflate overload can also create the layout directly and pass its root to
 * bind. bind takes the root itself as layoutBottomBtn, then requires all six button containers,
 * throwing a NullPointerException naming the first one absent.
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

public final class LayoutDiscernBottomBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView. The root of this layout is the layoutBottomBtn view, so bind
   * takes it without a lookup.
   */
  @NonNull
  public final LinearLayout layoutBottomBtn;

  @NonNull
  public final LinearLayout wordDiscernBottomBtn1;

  @NonNull
  public final LinearLayout wordDiscernBottomBtn2;

  @NonNull
  public final LinearLayout wordDiscernBottomBtn3;

  @NonNull
  public final LinearLayout wordDiscernBottomBtn4;

  @NonNull
  public final LinearLayout wordDiscernBottomBtn5;

  @NonNull
  public final LinearLayout wordDiscernBottomBtn6;

  /**
   * Receives the root twice, as rootView and as layoutBottomBtn. Only bind calls it, after every
   * button is found.
   */
  private LayoutDiscernBottomBtnBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBottomBtn, @NonNull LinearLayout wordDiscernBottomBtn1,
      @NonNull LinearLayout wordDiscernBottomBtn2, @NonNull LinearLayout wordDiscernBottomBtn3,
      @NonNull LinearLayout wordDiscernBottomBtn4, @NonNull LinearLayout wordDiscernBottomBtn5,
      @NonNull LinearLayout wordDiscernBottomBtn6) {
    this.rootView = rootView;
    this.layoutBottomBtn = layoutBottomBtn;
    this.wordDiscernBottomBtn1 = wordDiscernBottomBtn1;
    this.wordDiscernBottomBtn2 = wordDiscernBottomBtn2;
    this.wordDiscernBottomBtn3 = wordDiscernBottomBtn3;
    this.wordDiscernBottomBtn4 = wordDiscernBottomBtn4;
    this.wordDiscernBottomBtn5 = wordDiscernBottomBtn5;
    this.wordDiscernBottomBtn6 = wordDiscernBottomBtn6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDiscernBottomBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDiscernBottomBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The manual addView below runs only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_discern_bottom_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDiscernBottomBtnBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting rather than searching works because the root view is this element. A root of
      // another type throws ClassCastException here before any button is checked.
      LinearLayout layoutBottomBtn = (LinearLayout) rootView;

      // Buttons are looked up from 1 to 6, each after storing its id, so a break reports the
      // lowest-numbered missing button.
      id = R.id.word_discern_bottom_btn1;
      LinearLayout wordDiscernBottomBtn1 = rootView.findViewById(id);
      if (wordDiscernBottomBtn1 == null) {
        break missingId;
      }

      id = R.id.word_discern_bottom_btn2;
      LinearLayout wordDiscernBottomBtn2 = rootView.findViewById(id);
      if (wordDiscernBottomBtn2 == null) {
        break missingId;
      }

      id = R.id.word_discern_bottom_btn3;
      LinearLayout wordDiscernBottomBtn3 = rootView.findViewById(id);
      if (wordDiscernBottomBtn3 == null) {
        break missingId;
      }

      id = R.id.word_discern_bottom_btn4;
      LinearLayout wordDiscernBottomBtn4 = rootView.findViewById(id);
      if (wordDiscernBottomBtn4 == null) {
        break missingId;
      }

      id = R.id.word_discern_bottom_btn5;
      LinearLayout wordDiscernBottomBtn5 = rootView.findViewById(id);
      if (wordDiscernBottomBtn5 == null) {
        break missingId;
      }

      id = R.id.word_discern_bottom_btn6;
      LinearLayout wordDiscernBottomBtn6 = rootView.findViewById(id);
      if (wordDiscernBottomBtn6 == null) {
        break missingId;
      }

      // Every button was found non-null before this point, so each public field is usable right
      // away.
      return new LayoutDiscernBottomBtnBinding((LinearLayout) rootView, layoutBottomBtn,
          wordDiscernBottomBtn1, wordDiscernBottomBtn2, wordDiscernBottomBtn3, wordDiscernBottomBtn4,
          wordDiscernBottomBtn5, wordDiscernBottomBtn6);
    }
    // When this binding runs inside ActivityWordDiscernBinding.bind, this exception carries the
    // inner button's name out through that caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

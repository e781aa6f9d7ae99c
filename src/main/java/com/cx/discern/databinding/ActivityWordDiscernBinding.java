/*
 * Binds the activity_word_discern layout, whose root is a LinearLayout, to typed final fields,
 * including a custom DetectionView and two included sub-layouts. inflate creates the tree and
 * passes the root to bind. bind finds each required child by id in a fixed order. For the two
 * included layouts, it looks up the include's root view and delegates to
 * LayoutDiscernBottomBtnBinding.bind and LayoutDiscernMoreBottomBtnBinding.bind, storing those
 * nested bindings rather than raw views. Any missing view, at either level, stops binding with a
 * NullPointerException that names it.
 */
package com.cx.discern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cx.discern.R;
import com.cx.discern.view.DetectionView;

public final class ActivityWordDiscernBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout, the layout's top element.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Guideline centerLine;

  @NonNull
  public final DetectionView decelerateView;

  @NonNull
  public final TextView discernFileName;

  @NonNull
  public final EditText discernText;

  @NonNull
  public final TextView discernTextFull;

  @NonNull
  public final TextView discernYdyTextView;

  @NonNull
  public final TextView editWan;

  @NonNull
  public final Guideline guideLine;

  /**
   * A nested binding rather than a view. Its own getRoot is the included layout's root, and its
   * fields reach the bottom buttons.
   */
  @NonNull
  public final LayoutDiscernBottomBtnBinding layoutBottom;

  @NonNull
  public final LayoutDiscernMoreBottomBtnBinding layoutMorePage;

  @NonNull
  public final NestedScrollView nestedScr;

  @NonNull
  public final ImageButton resetDis;

  @NonNull
  public final ImageView wordDiscernBack;

  @NonNull
  public final ViewPager wordDiscernViewPager;

  @NonNull
  public final ImageView youHaoTiShi;

  /**
   * Called only from bind once every view and nested binding exists, so no field is ever null.
   */
  private ActivityWordDiscernBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline centerLine, @NonNull DetectionView decelerateView,
      @NonNull TextView discernFileName, @NonNull EditText discernText,
      @NonNull TextView discernTextFull, @NonNull TextView discernYdyTextView,
      @NonNull TextView editWan, @NonNull Guideline guideLine,
      @NonNull LayoutDiscernBottomBtnBinding layoutBottom,
      @NonNull LayoutDiscernMoreBottomBtnBinding layoutMorePage,
      @NonNull NestedScrollView nestedScr, @NonNull ImageButton resetDis,
      @NonNull ImageView wordDiscernBack, @NonNull ViewPager wordDiscernViewPager,
      @NonNull ImageView youHaoTiShi) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.decelerateView = decelerateView;
    this.discernFileName = discernFileName;
    this.discernText = discernText;
    this.discernTextFull = discernTextFull;
    this.discernYdyTextView = discernYdyTextView;
    this.editWan = editWan;
    this.guideLine = guideLine;
    this.layoutBottom = layoutBottom;
    this.layoutMorePage = layoutMorePage;
    this.nestedScr = nestedScr;
    this.resetDis = resetDis;
    this.wordDiscernBack = wordDiscernBack;
    this.wordDiscernViewPager = wordDiscernViewPager;
    this.youHaoTiShi = youHaoTiShi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordDiscernBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordDiscernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then adds the root by hand when asked. With attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_word_discern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordDiscernBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order. id is updated before each one, so when a break happens it
    // identifies the first view that was not found.
    missingId: {
      id = R.id.center_line;
      Guideline centerLine = rootView.findViewById(id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.decelerate_view;
      DetectionView decelerateView = rootView.findViewById(id);
      if (decelerateView == null) {
        break missingId;
      }

      id = R.id.discern_file_name;
      TextView discernFileName = rootView.findViewById(id);
      if (discernFileName == null) {
        break missingId;
      }

      id = R.id.discern_text;
      EditText discernText = rootView.findViewById(id);
      if (discernText == null) {
        break missingId;
      }

      id = R.id.discern_text_full;
      TextView discernTextFull = rootView.findViewById(id);
      if (discernTextFull == null) {
        break missingId;
      }

      id = R.id.discern_ydy_text_view;
      TextView discernYdyTextView = rootView.findViewById(id);
      if (discernYdyTextView == null) {
        break missingId;
      }

      id = R.id.edit_wan;
      TextView editWan = rootView.findViewById(id);
      if (editWan == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      // The include is fetched as a plain View because its contents are bound by the nested
      // binding class, not here.
      id = R.id.layout_bottom;
      View layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and throws its own
      // NullPointerException, naming the inner id, if one is absent. It also casts the include
      // root to LinearLayout.
      LayoutDiscernBottomBtnBinding binding_layoutBottom = LayoutDiscernBottomBtnBinding.bind(layoutBottom);

      id = R.id.layout_more_page;
      View layoutMorePage = rootView.findViewById(id);
      if (layoutMorePage == null) {
        break missingId;
      }
      // The second include is bound the same way. A missing inner view here ends binding before
      // nested_scr and the later views are looked up.
      LayoutDiscernMoreBottomBtnBinding binding_layoutMorePage = LayoutDiscernMoreBottomBtnBinding.bind(layoutMorePage);

      id = R.id.nested_scr;
      NestedScrollView nestedScr = rootView.findViewById(id);
      if (nestedScr == null) {
        break missingId;
      }

      id = R.id.reset_dis;
      ImageButton resetDis = rootView.findViewById(id);
      if (resetDis == null) {
        break missingId;
      }

      id = R.id.word_discern_back;
      ImageView wordDiscernBack = rootView.findViewById(id);
      if (wordDiscernBack == null) {
        break missingId;
      }

      id = R.id.word_discern_view_pager;
      ViewPager wordDiscernViewPager = rootView.findViewById(id);
      if (wordDiscernViewPager == null) {
        break missingId;
      }

      id = R.id.you_hao_ti_shi;
      ImageView youHaoTiShi = rootView.findViewById(id);
      if (youHaoTiShi == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if the layout's root is any
      // other type.
      return new ActivityWordDiscernBinding((LinearLayout) rootView, centerLine, decelerateView,
          discernFileName, discernText, discernTextFull, discernYdyTextView, editWan, guideLine,
          binding_layoutBottom, binding_layoutMorePage, nestedScr, resetDis, wordDiscernBack,
          wordDiscernViewPager, youHaoTiShi);
    }
    // Resolves the last id tried to its full resource name, so the message points at the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

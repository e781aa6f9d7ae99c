/*
 * Binds the fragment_home layout, whose root is a NestedScrollView, to typed fields. These are a
 * GsgdyView, a ViewPager, a plain View and two nested bindings for the sub-trees under layout1 and
 * layout2. bind looks up ids in a fixed order and throws on the first absent one. For layout1 and
 * layout2 it finds the sub-tree's root view and hands it to the nested class's bind. Any failure
 * inside those sub-trees therefore comes from that call, not from this class's message.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valrobex.scanner.R;
import com.valrobex.scanner.ui.view.GsgdyView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final GsgdyView gsView;

  @NonNull
  public final ViewPager homeViewPager;

  @NonNull
  public final LayoutHomeUpContentNewBinding layout1;

  @NonNull
  public final LayoutHomeBottomContentBinding layout2;

  @NonNull
  public final View view;

  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull GsgdyView gsView, @NonNull ViewPager homeViewPager,
      @NonNull LayoutHomeUpContentNewBinding layout1,
      @NonNull LayoutHomeBottomContentBinding layout2, @NonNull View view) {
    this.rootView = rootView;
    this.gsView = gsView;
    this.homeViewPager = homeViewPager;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.view = view;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the scroll view root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the NestedScrollView that bind casts.
    // Attaching is done afterwards through parent.addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Any break lands after this block with id set; the return inside is reached only once both
    // nested bindings have been built.
    missingId: {
      GsgdyView gsView = rootView.findViewById(R.id.gs_view);
      if (gsView == null) {
        id = R.id.gs_view;
        break missingId;
      }

      ViewPager homeViewPager = rootView.findViewById(R.id.home_view_pager);
      if (homeViewPager == null) {
        id = R.id.home_view_pager;
        break missingId;
      }

      // The sub-tree root is found as a plain View first, so its absence is reported here under
      // this layout's id before the nested bind is tried.
      View layout1;
      layout1 = rootView.findViewById(R.id.layout1);
      if (layout1 == null) {
        id = R.id.layout1;
        break missingId;
      }
      // An exception thrown by the nested bind is not caught here. It leaves this method directly,
      // and the lookups after it do not run.
      LayoutHomeUpContentNewBinding binding_layout1 = LayoutHomeUpContentNewBinding.bind(layout1);

      View layout2;
      layout2 = rootView.findViewById(R.id.layout2);
      if (layout2 == null) {
        id = R.id.layout2;
        break missingId;
      }
      LayoutHomeBottomContentBinding binding_layout2 = LayoutHomeBottomContentBinding.bind(layout2);

      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException after all
      // lookups have passed.
      return new FragmentHomeBinding((NestedScrollView) rootView, gsView, homeViewPager,
          binding_layout1, binding_layout2, view);
    }
    // The message names only the first absent id among gs_view, home_view_pager, layout1, layout2
    // and view, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

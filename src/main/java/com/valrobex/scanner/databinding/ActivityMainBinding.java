/*
 * Binds the main layout's views under a ConstraintLayout root: a ViewPager, the three app_*_page
 * LinearLayouts, their icon and text views, and one more LinearLayout. inflate creates the layout,
 * and bind resolves all eleven IDs. The binding exists only if each view is found; otherwise a
 * NullPointerException names the first missing one.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valrobex.scanner.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names follow the IDs in camel case, so app_gr_page becomes appGrPage. An ID already in
   * camel case, such as linearLayout, keeps its form.
   */
  @NonNull
  public final LinearLayout appGrPage;

  @NonNull
  public final LinearLayout appHomePage;

  @NonNull
  public final LinearLayout appWdPage;

  /**
   * Typed as ViewPager, so if the layout gives fragment_container another view type, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewPager fragmentContainer;

  @NonNull
  public final ImageView homePageIcon;

  @NonNull
  public final TextView homePageText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView userPageIcon;

  @NonNull
  public final TextView userPageText;

  @NonNull
  public final ImageView wdPageIcon;

  @NonNull
  public final TextView wdPageText;

  /**
   * Private: bind is the only caller, and only after every lookup has succeeded.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout appGrPage,
      @NonNull LinearLayout appHomePage, @NonNull LinearLayout appWdPage,
      @NonNull ViewPager fragmentContainer, @NonNull ImageView homePageIcon,
      @NonNull TextView homePageText, @NonNull LinearLayout linearLayout,
      @NonNull ImageView userPageIcon, @NonNull TextView userPageText,
      @NonNull ImageView wdPageIcon, @NonNull TextView wdPageText) {
    this.rootView = rootView;
    this.appGrPage = appGrPage;
    this.appHomePage = appHomePage;
    this.appWdPage = appWdPage;
    this.fragmentContainer = fragmentContainer;
    this.homePageIcon = homePageIcon;
    this.homePageText = homePageText;
    this.linearLayout = linearLayout;
    this.userPageIcon = userPageIcon;
    this.userPageText = userPageText;
    this.wdPageIcon = wdPageIcon;
    this.wdPageText = wdPageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate. Adding the root afterwards keeps root pointing at
    // the inflated layout that bind expects, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved, so the failure path can report it.
    int id;
    // A break from any failed lookup leaves this block and skips the constructor call.
    missingId: {
      id = R.id.app_gr_page;
      LinearLayout appGrPage = rootView.findViewById(id);
      if (appGrPage == null) {
        break missingId;
      }

      id = R.id.app_home_page;
      LinearLayout appHomePage = rootView.findViewById(id);
      if (appHomePage == null) {
        break missingId;
      }

      id = R.id.app_wd_page;
      LinearLayout appWdPage = rootView.findViewById(id);
      if (appWdPage == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      ViewPager fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_page_icon;
      ImageView homePageIcon = rootView.findViewById(id);
      if (homePageIcon == null) {
        break missingId;
      }

      id = R.id.home_page_text;
      TextView homePageText = rootView.findViewById(id);
      if (homePageText == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.user_page_icon;
      ImageView userPageIcon = rootView.findViewById(id);
      if (userPageIcon == null) {
        break missingId;
      }

      id = R.id.user_page_text;
      TextView userPageText = rootView.findViewById(id);
      if (userPageText == null) {
        break missingId;
      }

      id = R.id.wd_page_icon;
      ImageView wdPageIcon = rootView.findViewById(id);
      if (wdPageIcon == null) {
        break missingId;
      }

      id = R.id.wd_page_text;
      TextView wdPageText = rootView.findViewById(id);
      if (wdPageText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; bind on any other view type fails here with
      // ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, appGrPage, appHomePage,
          appWdPage, fragmentContainer, homePageIcon, homePageText, linearLayout, userPageIcon,
          userPageText, wdPageIcon, wdPageText);
    }
    // Reached only after a break. The readable name, for example one ending in :id/wd_page_text,
    // is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the activity_photo_search_problem layout, a ConstraintLayout with an
 * ActionBar, an ImageView and two HtmlTextView children from the htmltextview library, and keeps
 * final references to them. Both inflate overloads end in bind, which checks the four ids in order
 * and throws NullPointerException naming the first absent one.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.widget.ActionBar;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ActivityPhotoSearchProblemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBar actionBar;

  @NonNull
  public final ImageView problemIv;

  /**
   * Typed HtmlTextView, so the view at result_tv must be that class or a subclass, or the lookup
   * in bind throws ClassCastException.
   */
  @NonNull
  public final HtmlTextView resultTv;

  @NonNull
  public final HtmlTextView titleTv;

  private ActivityPhotoSearchProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBar actionBar, @NonNull ImageView problemIv, @NonNull HtmlTextView resultTv,
      @NonNull HtmlTextView titleTv) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.problemIv = problemIv;
    this.resultTv = resultTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoSearchProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoSearchProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the inflated root rather than parent; attaching, when
    // asked for, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_photo_search_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoSearchProblemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_bar;
      ActionBar actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.problem_iv;
      ImageView problemIv = rootView.findViewById(id);
      if (problemIv == null) {
        break missingId;
      }

      id = R.id.result_tv;
      HtmlTextView resultTv = rootView.findViewById(id);
      if (resultTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      HtmlTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new ActivityPhotoSearchProblemBinding((ConstraintLayout) rootView, actionBar,
          problemIv, resultTv, titleTv);
    }
    // Turns the numeric id left by the break into its resource name; getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

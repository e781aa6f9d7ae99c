/*
 * Binds the activity_file_slimming layout to four typed child fields plus its root. The inflate
 * overloads inflate the layout detached, attach it if asked, and then call bind. bind resolves
 * each id in turn and throws with the resource name of the first one not found. The fields are
 * final and assigned only by the private constructor.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.widget.ActionBar;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ActivityFileSlimmingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button completeBtn;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final HtmlTextView slimmingTv;

  @NonNull
  public final ActionBar t1;

  private ActivityFileSlimmingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button completeBtn, @NonNull Button shareBtn, @NonNull HtmlTextView slimmingTv,
      @NonNull ActionBar t1) {
    this.rootView = rootView;
    this.completeBtn = completeBtn;
    this.shareBtn = shareBtn;
    this.slimmingTv = slimmingTv;
    this.t1 = t1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileSlimmingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileSlimmingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means the root is never attached twice,
    // and bind sees the same root whether or not a parent was given.
    View root = inflater.inflate(R.layout.activity_file_slimming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileSlimmingBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.complete_btn;
      Button completeBtn = rootView.findViewById(id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.share_btn;
      // The two Buttons share a type, so only their ids keep completeBtn and shareBtn apart; the
      // order of these lookups decides which missing id is reported first.
      Button shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.slimming_tv;
      // The inferred type is the HtmlTextView class from the htmltextview library, so the view
      // with this id must be that class or a subclass, or the assignment throws
      // ClassCastException.
      HtmlTextView slimmingTv = rootView.findViewById(id);
      if (slimmingTv == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      // Built only after all four lookups return non-null, so every field of a returned binding
      // refers to a view; the cast requires the layout root to be a ConstraintLayout.
      return new ActivityFileSlimmingBinding((ConstraintLayout) rootView, completeBtn, shareBtn,
          slimmingTv, t1);
    }
    // Only the first absent id is reported; later lookups never run after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null references to the views of the activity_agreement_content_base layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind, which looks up each required
 * child by id and builds an immutable holder. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a caller gets either a fully filled binding
 * or none.
 */
package com.cx.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cx.user.R;

public final class ActivityAgreementContentBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actionBarView;

  @NonNull
  public final TextView agreementContent;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityAgreementContentBaseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actionBarView, @NonNull TextView agreementContent,
      @NonNull ImageView goBack, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.agreementContent = agreementContent;
    this.goBack = goBack;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementContentBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementContentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false because inflating with attach true would return the parent rather
    // than the layout root; the parent still supplies layout params. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_agreement_content_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementContentBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return and leaves id set to the failed lookup; if goBack is absent, the
    // message carries the resource name of R.id.goBack.
    missingId: {
      id = R.id.actionBarView;
      FrameLayout actionBarView = rootView.findViewById(id);
      if (actionBarView == null) {
        break missingId;
      }

      id = R.id.agreementContent;
      TextView agreementContent = rootView.findViewById(id);
      if (agreementContent == null) {
        break missingId;
      }

      id = R.id.goBack;
      ImageView goBack = rootView.findViewById(id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, not the missing-view
      // error.
      return new ActivityAgreementContentBaseBinding((LinearLayout) rootView, actionBarView,
          agreementContent, goBack, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

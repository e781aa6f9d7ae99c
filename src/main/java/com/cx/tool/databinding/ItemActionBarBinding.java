/*
 * Binds the item_action_bar layout, whose root is a RelativeLayout, to typed fields for its back
 * image, right image, right text and title text. The inflate overloads inflate the layout and pass
 * the root to bind. bind checks each child id in order and throws, naming the first one that is
 * absent. The root is also exposed as actionBarView, so that field and getRoot return the same
 * object.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;

public final class ItemActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout actionBarView;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  private ItemActionBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBarView, @NonNull ImageView goBack,
      @NonNull ImageView rightImage, @NonNull TextView rightText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.goBack = goBack;
    this.rightImage = rightImage;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and the root is attached below when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionBarBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      // This root cast runs before any lookup. A root that is not a RelativeLayout throws
      // ClassCastException even when child views are missing.
      RelativeLayout actionBarView = (RelativeLayout) rootView;

      // From here on, each absent child breaks to the error code. The lookup order goBack,
      // right_image, right_text, titleText decides which id is reported first.
      id = R.id.goBack;
      ImageView goBack = rootView.findViewById(id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemActionBarBinding((RelativeLayout) rootView, actionBarView, goBack, rightImage,
          rightText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

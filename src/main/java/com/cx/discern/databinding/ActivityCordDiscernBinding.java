/*
 * Binds the views of the activity_cord_discern layout, whose root is a ConstraintLayout, to typed
 * final fields so callers reach them without doing their own lookups. Either inflate overload
 * creates the layout and passes its root to bind, which finds the seven required children by id
 * and builds the instance. bind can also be called directly on a root that was inflated elsewhere.
 * Once built, the fields never change.
 */
package com.cx.discern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.discern.R;

public final class ActivityCordDiscernBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final TextView cordContentTv;

  @NonNull
  public final Button cordCopyBtn;

  @NonNull
  public final Button cordShareBtn;

  @NonNull
  public final Button cordTranBtn;

  @NonNull
  public final ImageView paperBack;

  @NonNull
  public final RelativeLayout title;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityCordDiscernBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottom,
      @NonNull TextView cordContentTv, @NonNull Button cordCopyBtn, @NonNull Button cordShareBtn,
      @NonNull Button cordTranBtn, @NonNull ImageView paperBack, @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.cordContentTv = cordContentTv;
    this.cordCopyBtn = cordCopyBtn;
    this.cordShareBtn = cordShareBtn;
    this.cordTranBtn = cordTranBtn;
    this.paperBack = paperBack;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCordDiscernBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent, and nothing adds it to a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCordDiscernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. Passing parent still lets the inflater build layout params for the
    // root from that parent's type. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_cord_discern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCordDiscernBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so the first null breaks out of the labeled block
    // with id naming that view. Views after it in this order are not looked up.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cord_content_tv;
      TextView cordContentTv = rootView.findViewById(id);
      if (cordContentTv == null) {
        break missingId;
      }

      id = R.id.cord_copy_btn;
      Button cordCopyBtn = rootView.findViewById(id);
      if (cordCopyBtn == null) {
        break missingId;
      }

      id = R.id.cord_share_btn;
      Button cordShareBtn = rootView.findViewById(id);
      if (cordShareBtn == null) {
        break missingId;
      }

      id = R.id.cord_tran_btn;
      Button cordTranBtn = rootView.findViewById(id);
      if (cordTranBtn == null) {
        break missingId;
      }

      id = R.id.paper_back;
      ImageView paperBack = rootView.findViewById(id);
      if (paperBack == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new ActivityCordDiscernBinding((ConstraintLayout) rootView, bottom, cordContentTv,
          cordCopyBtn, cordShareBtn, cordTranBtn, paperBack, title);
    }
    // getResourceName returns the full name, for example <package>:id/cord_copy_btn, so the
    // message shows which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

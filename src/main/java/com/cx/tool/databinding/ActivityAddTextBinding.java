/*
 * Holds typed references to the views of the activity_add_text layout, so each one is looked up by
 * id only once. inflate builds the layout and passes its root to bind. bind looks up each required
 * view in a fixed order and throws a NullPointerException naming the first id it cannot find;
 * otherwise it wraps all of them in one instance.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.view.PaletteView;
import com.cx.tool.widget.ActionBar;

public final class ActivityAddTextBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives, so that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView afterIv;

  @NonNull
  public final ImageView beforeIv;

  @NonNull
  public final RecyclerView colorRv;

  @NonNull
  public final Button confirmBtn;

  /**
   * Typed as the app's PaletteView, so callers can use its own methods without a cast.
   */
  @NonNull
  public final PaletteView editImageView;

  @NonNull
  public final ImageView exitIv;

  @NonNull
  public final Guideline guileLine;

  @NonNull
  public final Guideline guileLine2;

  @NonNull
  public final View line1;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final ActionBar t1;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final ImageView xgIv;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private ActivityAddTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView afterIv,
      @NonNull ImageView beforeIv, @NonNull RecyclerView colorRv, @NonNull Button confirmBtn,
      @NonNull PaletteView editImageView, @NonNull ImageView exitIv, @NonNull Guideline guileLine,
      @NonNull Guideline guileLine2, @NonNull View line1, @NonNull SeekBar sizeSeekBar,
      @NonNull ActionBar t1, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull ImageView xgIv) {
    this.rootView = rootView;
    this.afterIv = afterIv;
    this.beforeIv = beforeIv;
    this.colorRv = colorRv;
    this.confirmBtn = confirmBtn;
    this.editImageView = editImageView;
    this.exitIv = exitIv;
    this.guileLine = guileLine;
    this.guileLine2 = guileLine2;
    this.line1 = line1;
    this.sizeSeekBar = sizeSeekBar;
    this.t1 = t1;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.xgIv = xgIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent until it is
    // attached somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and then adds the view itself, so the parent only
    // supplies layout params and bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_add_text, parent, false);
    if (attachToParent) {
      // Passing a null parent together with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any missing view jump to the single error path below, with id still
    // holding the id that failed.
    missingId: {
      // Views are checked in this fixed order, so the first absent one decides which id is
      // reported.
      id = R.id.after_iv;
      ImageView afterIv = rootView.findViewById(id);
      if (afterIv == null) {
        break missingId;
      }

      id = R.id.before_iv;
      ImageView beforeIv = rootView.findViewById(id);
      if (beforeIv == null) {
        break missingId;
      }

      id = R.id.color_rv;
      RecyclerView colorRv = rootView.findViewById(id);
      if (colorRv == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.edit_image_view;
      PaletteView editImageView = rootView.findViewById(id);
      if (editImageView == null) {
        break missingId;
      }

      id = R.id.exit_iv;
      ImageView exitIv = rootView.findViewById(id);
      if (exitIv == null) {
        break missingId;
      }

      id = R.id.guile_line;
      Guideline guileLine = rootView.findViewById(id);
      if (guileLine == null) {
        break missingId;
      }

      id = R.id.guile_line2;
      Guideline guileLine2 = rootView.findViewById(id);
      if (guileLine2 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.size_seek_bar;
      SeekBar sizeSeekBar = rootView.findViewById(id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.xg_iv;
      ImageView xgIv = rootView.findViewById(id);
      if (xgIv == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have succeeded.
      return new ActivityAddTextBinding((ConstraintLayout) rootView, afterIv, beforeIv, colorRv,
          confirmBtn, editImageView, exitIv, guileLine, guileLine2, line1, sizeSeekBar, t1, tv1,
          tv2, xgIv);
    }
    // getResourceName turns the numeric id into its package:type/name form, such as
    // com.cx.tool:id/after_iv, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at once instead of leaving a null field, which is what lets every field
    // be marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one item_move_util row: a LinearLayout root holding a single TextView found by id. The
 * inflate methods inflate that layout and pass it to bind. bind either returns a binding with both
 * references non-null or throws a NullPointerException naming the missing id.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrobex.scanner.R;

public final class ItemMoveUtilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileMoveDirTv;

  private ItemMoveUtilBinding(@NonNull LinearLayout rootView, @NonNull TextView fileMoveDirTv) {
    this.rootView = rootView;
    this.fileMoveDirTv = fileMoveDirTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoveUtilBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), leaving the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoveUtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the row's LinearLayout. A true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_move_util, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoveUtilBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // With only one lookup, the code after this block runs exactly when file_move_dir_tv is
    // absent.
    missingId: {
      TextView fileMoveDirTv = rootView.findViewById(R.id.file_move_dir_tv);
      if (fileMoveDirTv == null) {
        id = R.id.file_move_dir_tv;
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new ItemMoveUtilBinding((LinearLayout) rootView, fileMoveDirTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

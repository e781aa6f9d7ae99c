/*
 * Binds the item_pdf layout, whose root is a LinearLayout, to typed fields for its date, name and
 * size text views, an image view and a nested ConstraintLayout frame. Both inflate overloads feed
 * the inflated root to bind, which resolves the five child ids in order. It returns a binding only
 * when all five are present. The first id that resolves to null ends the lookup and is reported by
 * resource name in a NullPointerException.
 */
package com.cx.tool.databinding;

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

import com.cx.tool.R;

public final class ItemPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemPdfDate;

  /**
   * This is a ConstraintLayout nested inside the LinearLayout root, found by id like the other
   * children rather than being the root itself.
   */
  @NonNull
  public final ConstraintLayout itemPdfFrame;

  @NonNull
  public final TextView itemPdfName;

  @NonNull
  public final TextView itemPdfSize;

  @NonNull
  public final ImageView pdfIc;

  private ItemPdfBinding(@NonNull LinearLayout rootView, @NonNull TextView itemPdfDate,
      @NonNull ConstraintLayout itemPdfFrame, @NonNull TextView itemPdfName,
      @NonNull TextView itemPdfSize, @NonNull ImageView pdfIc) {
    this.rootView = rootView;
    this.itemPdfDate = itemPdfDate;
    this.itemPdfFrame = itemPdfFrame;
    this.itemPdfName = itemPdfName;
    this.itemPdfSize = itemPdfSize;
    this.pdfIc = pdfIc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent for layout params, and the addView below
    // attaches only when requested.
    View root = inflater.inflate(R.layout.item_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.item_pdf_date;
      TextView itemPdfDate = rootView.findViewById(id);
      if (itemPdfDate == null) {
        break missingId;
      }

      // findViewById is generic, so a view with this id that is not a ConstraintLayout would fail
      // with ClassCastException at this assignment.
      id = R.id.item_pdf_frame;
      ConstraintLayout itemPdfFrame = rootView.findViewById(id);
      if (itemPdfFrame == null) {
        break missingId;
      }

      id = R.id.item_pdf_name;
      TextView itemPdfName = rootView.findViewById(id);
      if (itemPdfName == null) {
        break missingId;
      }

      id = R.id.item_pdf_size;
      TextView itemPdfSize = rootView.findViewById(id);
      if (itemPdfSize == null) {
        break missingId;
      }

      id = R.id.pdf_ic;
      ImageView pdfIc = rootView.findViewById(id);
      if (pdfIc == null) {
        break missingId;
      }

      return new ItemPdfBinding((LinearLayout) rootView, itemPdfDate, itemPdfFrame, itemPdfName,
          itemPdfSize, pdfIc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

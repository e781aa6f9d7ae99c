/*
 * Binds one item_edit_list row: a LinearLayout root with two ImageViews and three TextViews found
 * by id. It looks up the same five ids as ItemFileUtilBinding, against a different layout
 * resource. ItemFileListBinding looks up the same ids except choice_state_img. Both inflate
 * methods hand the inflated row to bind. bind either returns a binding whose fields are all
 * non-null or throws at the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;

import com.valrobex.scanner.R;

public final class ItemEditListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView choiceStateImg;

  @NonNull
  public final TextView fileListNumber;

  @NonNull
  public final TextView itemPdfDate;

  @NonNull
  public final TextView itemPdfName;

  @NonNull
  public final ImageView pdfIc;

  private ItemEditListBinding(@NonNull LinearLayout rootView, @NonNull ImageView choiceStateImg,
      @NonNull TextView fileListNumber, @NonNull TextView itemPdfDate,
      @NonNull TextView itemPdfName, @NonNull ImageView pdfIc) {
    this.rootView = rootView;
    this.choiceStateImg = choiceStateImg;
    this.fileListNumber = fileListNumber;
    this.itemPdfDate = itemPdfDate;
    this.itemPdfName = itemPdfName;
    this.pdfIc = pdfIc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root gets no layout params from a container. Using the
    // three-argument form with a container and attachToParent false sizes the row for that
    // container without adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the row's own LinearLayout;
    // addView then attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_edit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break leaves this block with id set to the first absent id in field order; reaching the
    // return means all five lookups found a view.
    missingId: {
      ImageView choiceStateImg = rootView.findViewById(R.id.choice_state_img);
      if (choiceStateImg == null) {
        id = R.id.choice_state_img;
        break missingId;
      }

      TextView fileListNumber = rootView.findViewById(R.id.file_list_number);
      if (fileListNumber == null) {
        id = R.id.file_list_number;
        break missingId;
      }

      TextView itemPdfDate = rootView.findViewById(R.id.item_pdf_date);
      if (itemPdfDate == null) {
        id = R.id.item_pdf_date;
        break missingId;
      }

      TextView itemPdfName = rootView.findViewById(R.id.item_pdf_name);
      if (itemPdfName == null) {
        id = R.id.item_pdf_name;
        break missingId;
      }

      ImageView pdfIc = rootView.findViewById(R.id.pdf_ic);
      if (pdfIc == null) {
        id = R.id.pdf_ic;
        break missingId;
      }

      // The row root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemEditListBinding((LinearLayout) rootView, choiceStateImg, fileListNumber,
          itemPdfDate, itemPdfName, pdfIc);
    }
    // The exception text ends with the id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one item_file_list row: a LinearLayout root with three TextViews and one ImageView found
 * by id. It uses the same ids as ItemEditListBinding except choice_state_img. Both inflate methods
 * end in bind. bind checks the four ids in order, throws a NullPointerException naming the first
 * absent one, and otherwise builds the binding through the private constructor.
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

public final class ItemFileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileListNumber;

  @NonNull
  public final TextView itemPdfDate;

  @NonNull
  public final TextView itemPdfName;

  @NonNull
  public final ImageView pdfIc;

  private ItemFileListBinding(@NonNull LinearLayout rootView, @NonNull TextView fileListNumber,
      @NonNull TextView itemPdfDate, @NonNull TextView itemPdfName, @NonNull ImageView pdfIc) {
    this.rootView = rootView;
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
  public static ItemFileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): detached, and with no parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that bind receives the row's own LinearLayout rather than the
    // parent; parent.addView afterwards needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.item_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Control reaches the return only when all four views exist; every other path breaks out with
    // id holding the first missing one.
    missingId: {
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

      // The root cast throws ClassCastException if the row's top view is not a LinearLayout.
      return new ItemFileListBinding((LinearLayout) rootView, fileListNumber, itemPdfDate,
          itemPdfName, pdfIc);
    }
    // For example, a row lacking both item_pdf_date and pdf_ic reports item_pdf_date, since it is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

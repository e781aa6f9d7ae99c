/*
 * Inflates or wraps the activity_photo_add_text layout, whose root is a RelativeLayout, and holds
 * typed final references to its eleven required children, including an EditText, a RecyclerView
 * and a custom ImageAddTextView2. All creation goes through bind, reached directly or from either
 * inflate overload; it finds each child by id and builds the binding through the private
 * constructor. If any child is missing, binding stops at that child and throws
 * NullPointerException with its resource name. A layout change that drops or renames one of these
 * ids therefore fails at bind time rather than later.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.view.ImageAddTextView2;

public final class ActivityPhotoAddTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addTextEditBtn;

  /**
   * Custom view class; the lookup in bind casts the found view to it, so the layout must declare
   * this class or a subclass at add_text_image_view.
   */
  @NonNull
  public final ImageAddTextView2 addTextImageView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final RecyclerView colorRv;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final TextView saveBtn;

  /**
   * Typed RelativeLayout in this layout, unlike the ActionBar bound under the same id name by
   * other bindings in this package.
   */
  @NonNull
  public final RelativeLayout t1;

  @NonNull
  public final EditText textInputEt;

  private ActivityPhotoAddTextBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addTextEditBtn, @NonNull ImageAddTextView2 addTextImageView,
      @NonNull ImageView backIv, @NonNull LinearLayout bottom, @NonNull RecyclerView colorRv,
      @NonNull TextView confirmBtn, @NonNull LinearLayout editLayout,
      @NonNull LinearLayout inputLayout, @NonNull TextView saveBtn, @NonNull RelativeLayout t1,
      @NonNull EditText textInputEt) {
    this.rootView = rootView;
    this.addTextEditBtn = addTextEditBtn;
    this.addTextImageView = addTextImageView;
    this.backIv = backIv;
    this.bottom = bottom;
    this.colorRv = colorRv;
    this.confirmBtn = confirmBtn;
    this.editLayout = editLayout;
    this.inputLayout = inputLayout;
    this.saveBtn = saveBtn;
    this.t1 = t1;
    this.textInputEt = textInputEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoAddTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not generated from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoAddTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the inflated root rather than parent, so bind always gets
    // the layout's own root; attaching, when asked for, happens via addView.
    View root = inflater.inflate(R.layout.activity_photo_add_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoAddTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id, looks up the view and breaks on null. Setting id before each findViewById
    // is what lets the code after the block report the right name.
    missingId: {
      id = R.id.add_text_edit_btn;
      TextView addTextEditBtn = rootView.findViewById(id);
      if (addTextEditBtn == null) {
        break missingId;
      }

      id = R.id.add_text_image_view;
      ImageAddTextView2 addTextImageView = rootView.findViewById(id);
      if (addTextImageView == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.color_rv;
      RecyclerView colorRv = rootView.findViewById(id);
      if (colorRv == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      LinearLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.t1;
      RelativeLayout t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.text_input_et;
      EditText textInputEt = rootView.findViewById(id);
      if (textInputEt == null) {
        break missingId;
      }

      return new ActivityPhotoAddTextBinding((RelativeLayout) rootView, addTextEditBtn,
          addTextImageView, backIv, bottom, colorRv, confirmBtn, editLayout, inputLayout, saveBtn,
          t1, textInputEt);
    }
    // Example: for a layout missing color_rv, four lookups succeed and the fifth breaks with id
    // equal to R.id.color_rv. getResourceName then yields a name of the form package:id/color_rv
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

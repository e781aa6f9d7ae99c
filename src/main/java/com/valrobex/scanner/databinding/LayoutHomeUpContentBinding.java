/*
 * Binds the layout_home_up_content layout to typed view references. The inflate methods turn the
 * layout resource into a view tree, optionally attach it to a parent, and pass the root to bind.
 * bind looks up five child views by ID and wraps them, together with the root, in a holder whose
 * fields are final. If any child ID is missing, bind throws instead of returning a partial
 * binding.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrobex.scanner.R;

public final class LayoutHomeUpContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fileSaoM;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout tableShiBie;

  @NonNull
  public final RelativeLayout wordShiBie;

  @NonNull
  public final LinearLayout zhengJianSaoM;

  private LayoutHomeUpContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fileSaoM, @NonNull ImageView image,
      @NonNull LinearLayout tableShiBie, @NonNull RelativeLayout wordShiBie,
      @NonNull LinearLayout zhengJianSaoM) {
    this.rootView = rootView;
    this.fileSaoM = fileSaoM;
    this.image = image;
    this.tableShiBie = tableShiBie;
    this.wordShiBie = wordShiBie;
    this.zhengJianSaoM = zhengJianSaoM;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeUpContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached, so its own layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeUpContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the root view itself is returned. Attaching is done by
    // hand below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_home_up_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeUpContentBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup being tried. After a break out of the labelled block,
    // it therefore names the first view that was not found.
    int id;
    missingId: {
      id = R.id.file_sao_m;
      LinearLayout fileSaoM = (LinearLayout) rootView.findViewById(id);
      if (fileSaoM == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.table_shi_bie;
      LinearLayout tableShiBie = (LinearLayout) rootView.findViewById(id);
      if (tableShiBie == null) {
        break missingId;
      }

      id = R.id.word_shi_bie;
      RelativeLayout wordShiBie = (RelativeLayout) rootView.findViewById(id);
      if (wordShiBie == null) {
        break missingId;
      }

      id = R.id.zheng_jian_sao_m;
      LinearLayout zhengJianSaoM = (LinearLayout) rootView.findViewById(id);
      if (zhengJianSaoM == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other type throws
      // ClassCastException here.
      return new LayoutHomeUpContentBinding((LinearLayout) rootView, fileSaoM, image, tableShiBie,
          wordShiBie, zhengJianSaoM);
    }
    // Converts the numeric ID into its resource name, so the exception message identifies the
    // absent view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

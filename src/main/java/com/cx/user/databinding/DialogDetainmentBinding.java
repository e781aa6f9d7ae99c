/*
 * Binds the dialog_detainment layout, exposing its seventeen required child views and its
 * ConstraintLayout root as final fields. inflate builds the tree and forwards its root to bind.
 * bind looks each id up in a fixed order and stops at the first one absent. It either constructs
 * the binding through the private constructor or throws a NullPointerException naming that id. No
 * listeners, text or data are set here; callers fill and wire the views after binding.
 */
package com.cx.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.user.R;

public final class DialogDetainmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * buyBtn is the only field typed Button; closeDialogIv, next to it, is an ImageView.
     */
    @NonNull
    public final Button buyBtn;

    @NonNull
    public final ImageView closeDialogIv;

    /**
     * goods1 to goods3 and tv1 to tv4 are distinct TextViews matched only by id. Their numbering
     * means nothing to the binding beyond the lookup sequence in bind.
     */
    @NonNull
    public final TextView goods1;

    @NonNull
    public final TextView goods2;

    @NonNull
    public final TextView goods3;

    @NonNull
    public final ImageView iv1;

    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayout layout2;

    @NonNull
    public final TextView limeTimeTv;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv3;

    @NonNull
    public final TextView tv4;

    /**
     * wxPayFrame, wxPayImg, zfbPayFrame and zfbPayImg use the same R ids as the matching fields of
     * ActivityVipNewBinding. The lookups start from this dialog's root, so each binding only sees
     * the views inside its own tree.
     */
    @NonNull
    public final LinearLayout wxPayFrame;

    @NonNull
    public final ImageView wxPayImg;

    @NonNull
    public final LinearLayout zfbPayFrame;

    @NonNull
    public final ImageView zfbPayImg;

    /**
     * Parameters follow the same order as the lookups in bind. Many adjacent parameters share a
     * type, such as goods1 to goods3 and tv1 to tv4, so a transposed argument would compile yet
     * bind the wrong view.
     */
    private DialogDetainmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button buyBtn,
            @NonNull ImageView closeDialogIv, @NonNull TextView goods1, @NonNull TextView goods2,
            @NonNull TextView goods3, @NonNull ImageView iv1, @NonNull LinearLayout layout1,
            @NonNull LinearLayout layout2, @NonNull TextView limeTimeTv, @NonNull TextView tv1,
            @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
            @NonNull LinearLayout wxPayFrame, @NonNull ImageView wxPayImg, @NonNull LinearLayout zfbPayFrame,
            @NonNull ImageView zfbPayImg) {
        this.rootView = rootView;
        this.buyBtn = buyBtn;
        this.closeDialogIv = closeDialogIv;
        this.goods1 = goods1;
        this.goods2 = goods2;
        this.goods3 = goods3;
        this.iv1 = iv1;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.limeTimeTv = limeTimeTv;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.wxPayFrame = wxPayFrame;
        this.wxPayImg = wxPayImg;
        this.zfbPayFrame = zfbPayFrame;
        this.zfbPayImg = zfbPayImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDetainmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDetainmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attachToRoot is false lets LayoutInflater create LayoutParams for
        // the root without adding it; adding is left to the attachToParent check.
        View root = inflater.inflate(R.layout.dialog_detainment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDetainmentBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        missingId: {
            // bind receives the root itself, and findViewById checks that view and then its
            // descendants, so the ids may sit at any depth under the dialog root.
            id = R.id.buy_btn;
            Button buyBtn = rootView.findViewById(id);
            if (buyBtn == null) {
                break missingId;
            }

            id = R.id.close_dialog_iv;
            ImageView closeDialogIv = rootView.findViewById(id);
            if (closeDialogIv == null) {
                break missingId;
            }

            id = R.id.goods1;
            TextView goods1 = rootView.findViewById(id);
            if (goods1 == null) {
                break missingId;
            }

            id = R.id.goods2;
            TextView goods2 = rootView.findViewById(id);
            if (goods2 == null) {
                break missingId;
            }

            id = R.id.goods3;
            TextView goods3 = rootView.findViewById(id);
            if (goods3 == null) {
                break missingId;
            }

            id = R.id.iv1;
            ImageView iv1 = rootView.findViewById(id);
            if (iv1 == null) {
                break missingId;
            }

            id = R.id.layout1;
            LinearLayout layout1 = rootView.findViewById(id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout2;
            LinearLayout layout2 = rootView.findViewById(id);
            if (layout2 == null) {
                break missingId;
            }

            // The layout id is lime_time_tv and the field is limeTimeTv. Renaming the id in the
            // layout removes R.id.lime_time_tv and stops this line from compiling.
            id = R.id.lime_time_tv;
            TextView limeTimeTv = rootView.findViewById(id);
            if (limeTimeTv == null) {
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

            id = R.id.tv3;
            TextView tv3 = rootView.findViewById(id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.tv4;
            TextView tv4 = rootView.findViewById(id);
            if (tv4 == null) {
                break missingId;
            }

            id = R.id.wx_pay_frame;
            LinearLayout wxPayFrame = rootView.findViewById(id);
            if (wxPayFrame == null) {
                break missingId;
            }

            id = R.id.wx_pay_img;
            ImageView wxPayImg = rootView.findViewById(id);
            if (wxPayImg == null) {
                break missingId;
            }

            id = R.id.zfb_pay_frame;
            LinearLayout zfbPayFrame = rootView.findViewById(id);
            if (zfbPayFrame == null) {
                break missingId;
            }

            id = R.id.zfb_pay_img;
            ImageView zfbPayImg = rootView.findViewById(id);
            if (zfbPayImg == null) {
                break missingId;
            }

            // The arguments must line up one-to-one with the constructor's parameters. The root is
            // cast only now, after all seventeen lookups passed.
            return new DialogDetainmentBinding((ConstraintLayout) rootView, buyBtn, closeDialogIv, goods1, goods2,
                    goods3, iv1, layout1, layout2, limeTimeTv, tv1, tv2, tv3, tv4, wxPayFrame, wxPayImg, zfbPayFrame,
                    zfbPayImg);
        }
        // id names the first missing view in lookup order. For example, a layout lacking both tv2
        // and zfb_pay_img reports tv2, because the break at tv2 ends the block before zfb_pay_img
        // is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

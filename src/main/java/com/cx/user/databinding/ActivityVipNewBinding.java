/*
 * Gives typed, non-null access to the views of the activity_vip_new layout, so calling code never
 * looks them up by id itself. Either inflate overload creates the layout's view tree and hands its
 * root to bind. bind finds each required child by id and passes them all to the private
 * constructor, and it can also be called directly on a tree that already exists. Once built, the
 * object only holds references, all in final fields. A tree missing any required id produces a
 * NullPointerException naming that id, never a binding with null fields.
 */
package com.cx.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cx.user.R;

/**
 * Instances come only from bind, since the constructor is private. Every public field points into
 * the same tree that getRoot returns, so re-inflating the layout needs a new binding.
 */
public final class ActivityVipNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView createUserTv;

    @NonNull
    public final HorizontalScrollView horV;

    @NonNull
    public final TextView monthBtn;

    @NonNull
    public final ImageView monthIv;

    /**
     * payTv is typed Button, whereas monthBtn, yearBtn and perpetualBtn are TextView fields. Code
     * using them must follow these declared types, not the names.
     */
    @NonNull
    public final Button payTv;

    @NonNull
    public final ConstraintLayout payWayLayout;

    @NonNull
    public final TextView perpetualBtn;

    @NonNull
    public final ImageView perpetualIv;

    /**
     * powerLayout is an ImageView despite its name, so without a cast only ImageView and View
     * methods can be called on it.
     */
    @NonNull
    public final ImageView powerLayout;

    /**
     * The three primaryPrice fields are separate TextViews whose suffixes come from the ids
     * primary_price18, primary_price60 and primary_price68. The binding itself puts no text in any
     * of them.
     */
    @NonNull
    public final TextView primaryPrice18;

    @NonNull
    public final TextView primaryPrice60;

    @NonNull
    public final TextView primaryPrice68;

    @NonNull
    public final LinearLayout userPlLayout;

    /**
     * The binding sets nothing on userPlRv or vipUseRv; any adapter or layout manager they have
     * comes from the layout XML or from the caller.
     */
    @NonNull
    public final RecyclerView userPlRv;

    @NonNull
    public final ImageView vImg1;

    @NonNull
    public final ImageView vImg2;

    @NonNull
    public final ImageView vImg3;

    @NonNull
    public final TextView vText1;

    @NonNull
    public final TextView vText2;

    @NonNull
    public final TextView vText3;

    @NonNull
    public final ImageView vipBackIv;

    @NonNull
    public final ConstraintLayout vipMonthLayout;

    @NonNull
    public final ConstraintLayout vipPerpetualLayout;

    @NonNull
    public final RecyclerView vipUseRv;

    @NonNull
    public final ConstraintLayout vipYearLayout;

    @NonNull
    public final LinearLayout wxPayFrame;

    @NonNull
    public final ImageView wxPayImg;

    @NonNull
    public final TextView yearBtn;

    @NonNull
    public final ImageView yearIv;

    @NonNull
    public final LinearLayout zfbPayFrame;

    @NonNull
    public final ImageView zfbPayImg;

    /**
     * Stores each argument unchanged. The parameter order must match the call in bind exactly,
     * because many neighbouring parameters share a type (runs of ImageView and TextView), so a
     * swap would still compile but wire the wrong view to a field.
     */
    private ActivityVipNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView createUserTv,
            @NonNull HorizontalScrollView horV, @NonNull TextView monthBtn, @NonNull ImageView monthIv,
            @NonNull Button payTv, @NonNull ConstraintLayout payWayLayout, @NonNull TextView perpetualBtn,
            @NonNull ImageView perpetualIv, @NonNull ImageView powerLayout, @NonNull TextView primaryPrice18,
            @NonNull TextView primaryPrice60, @NonNull TextView primaryPrice68, @NonNull LinearLayout userPlLayout,
            @NonNull RecyclerView userPlRv, @NonNull ImageView vImg1, @NonNull ImageView vImg2,
            @NonNull ImageView vImg3, @NonNull TextView vText1, @NonNull TextView vText2, @NonNull TextView vText3,
            @NonNull ImageView vipBackIv, @NonNull ConstraintLayout vipMonthLayout,
            @NonNull ConstraintLayout vipPerpetualLayout, @NonNull RecyclerView vipUseRv,
            @NonNull ConstraintLayout vipYearLayout, @NonNull LinearLayout wxPayFrame, @NonNull ImageView wxPayImg,
            @NonNull TextView yearBtn, @NonNull ImageView yearIv, @NonNull LinearLayout zfbPayFrame,
            @NonNull ImageView zfbPayImg) {
        this.rootView = rootView;
        this.createUserTv = createUserTv;
        this.horV = horV;
        this.monthBtn = monthBtn;
        this.monthIv = monthIv;
        this.payTv = payTv;
        this.payWayLayout = payWayLayout;
        this.perpetualBtn = perpetualBtn;
        this.perpetualIv = perpetualIv;
        this.powerLayout = powerLayout;
        this.primaryPrice18 = primaryPrice18;
        this.primaryPrice60 = primaryPrice60;
        this.primaryPrice68 = primaryPrice68;
        this.userPlLayout = userPlLayout;
        this.userPlRv = userPlRv;
        this.vImg1 = vImg1;
        this.vImg2 = vImg2;
        this.vImg3 = vImg3;
        this.vText1 = vText1;
        this.vText2 = vText2;
        this.vText3 = vText3;
        this.vipBackIv = vipBackIv;
        this.vipMonthLayout = vipMonthLayout;
        this.vipPerpetualLayout = vipPerpetualLayout;
        this.vipUseRv = vipUseRv;
        this.vipYearLayout = vipYearLayout;
        this.wxPayFrame = wxPayFrame;
        this.wxPayImg = wxPayImg;
        this.yearBtn = yearBtn;
        this.yearIv = yearIv;
        this.zfbPayFrame = zfbPayFrame;
        this.zfbPayImg = zfbPayImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVipNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach. parent is still passed so LayoutInflater can
        // build LayoutParams from the root's layout_ attributes, and attaching is left to addView
        // below.
        View root = inflater.inflate(R.layout.activity_vip_new, parent, false);
        // With attachToParent true, parent must not be null, or parent.addView throws a
        // NullPointerException; the Nullable annotation does not guard this case.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the inflated root, not on parent, so the lookups stay inside this layout
        // even after it has been added to a larger tree.
        return bind(root);
    }

    @NonNull
    public static ActivityVipNewBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        // The labeled block gives every failed lookup one exit: break skips the return and lands
        // on the error code, so the binding is constructed only when all lookups succeed.
        missingId: {
            id = R.id.create_user_tv;
            // findViewById is generic, so assigning to the declared local type casts the result.
            // If the view with this id has another class, a ClassCastException is thrown here
            // instead of the missing-view error.
            TextView createUserTv = rootView.findViewById(id);
            if (createUserTv == null) {
                break missingId;
            }

            id = R.id.hor_v;
            HorizontalScrollView horV = rootView.findViewById(id);
            if (horV == null) {
                break missingId;
            }

            // Lookups run in a fixed order and stop at the first miss. For example, if
            // create_user_tv and hor_v exist but month_btn does not, the break happens here with
            // id equal to R.id.month_btn, and later ids are never checked even if they are missing
            // too.
            id = R.id.month_btn;
            TextView monthBtn = rootView.findViewById(id);
            if (monthBtn == null) {
                break missingId;
            }

            id = R.id.month_iv;
            ImageView monthIv = rootView.findViewById(id);
            if (monthIv == null) {
                break missingId;
            }

            id = R.id.pay_tv;
            Button payTv = rootView.findViewById(id);
            if (payTv == null) {
                break missingId;
            }

            id = R.id.pay_way_layout;
            ConstraintLayout payWayLayout = rootView.findViewById(id);
            if (payWayLayout == null) {
                break missingId;
            }

            id = R.id.perpetual_btn;
            TextView perpetualBtn = rootView.findViewById(id);
            if (perpetualBtn == null) {
                break missingId;
            }

            id = R.id.perpetual_iv;
            ImageView perpetualIv = rootView.findViewById(id);
            if (perpetualIv == null) {
                break missingId;
            }

            id = R.id.power_layout;
            ImageView powerLayout = rootView.findViewById(id);
            if (powerLayout == null) {
                break missingId;
            }

            id = R.id.primary_price18;
            TextView primaryPrice18 = rootView.findViewById(id);
            if (primaryPrice18 == null) {
                break missingId;
            }

            id = R.id.primary_price60;
            TextView primaryPrice60 = rootView.findViewById(id);
            if (primaryPrice60 == null) {
                break missingId;
            }

            id = R.id.primary_price68;
            TextView primaryPrice68 = rootView.findViewById(id);
            if (primaryPrice68 == null) {
                break missingId;
            }

            id = R.id.user_pl_layout;
            LinearLayout userPlLayout = rootView.findViewById(id);
            if (userPlLayout == null) {
                break missingId;
            }

            id = R.id.user_pl_rv;
            RecyclerView userPlRv = rootView.findViewById(id);
            if (userPlRv == null) {
                break missingId;
            }

            id = R.id.v_img1;
            ImageView vImg1 = rootView.findViewById(id);
            if (vImg1 == null) {
                break missingId;
            }

            id = R.id.v_img2;
            ImageView vImg2 = rootView.findViewById(id);
            if (vImg2 == null) {
                break missingId;
            }

            id = R.id.v_img3;
            ImageView vImg3 = rootView.findViewById(id);
            if (vImg3 == null) {
                break missingId;
            }

            id = R.id.v_text1;
            TextView vText1 = rootView.findViewById(id);
            if (vText1 == null) {
                break missingId;
            }

            id = R.id.v_text2;
            TextView vText2 = rootView.findViewById(id);
            if (vText2 == null) {
                break missingId;
            }

            id = R.id.v_text3;
            TextView vText3 = rootView.findViewById(id);
            if (vText3 == null) {
                break missingId;
            }

            id = R.id.vip_back_iv;
            ImageView vipBackIv = rootView.findViewById(id);
            if (vipBackIv == null) {
                break missingId;
            }

            id = R.id.vip_month_layout;
            ConstraintLayout vipMonthLayout = rootView.findViewById(id);
            if (vipMonthLayout == null) {
                break missingId;
            }

            id = R.id.vip_perpetual_layout;
            ConstraintLayout vipPerpetualLayout = rootView.findViewById(id);
            if (vipPerpetualLayout == null) {
                break missingId;
            }

            id = R.id.vip_use_rv;
            RecyclerView vipUseRv = rootView.findViewById(id);
            if (vipUseRv == null) {
                break missingId;
            }

            id = R.id.vip_year_layout;
            ConstraintLayout vipYearLayout = rootView.findViewById(id);
            if (vipYearLayout == null) {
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

            id = R.id.year_btn;
            TextView yearBtn = rootView.findViewById(id);
            if (yearBtn == null) {
                break missingId;
            }

            id = R.id.year_iv;
            ImageView yearIv = rootView.findViewById(id);
            if (yearIv == null) {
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

            // The cast to ConstraintLayout runs only after every lookup succeeds. A tree whose
            // root is another View type therefore fails here with a ClassCastException, not with
            // the missing-view message.
            return new ActivityVipNewBinding((ConstraintLayout) rootView, createUserTv, horV, monthBtn, monthIv,
                    payTv, payWayLayout, perpetualBtn, perpetualIv, powerLayout, primaryPrice18, primaryPrice60,
                    primaryPrice68, userPlLayout, userPlRv, vImg1, vImg2, vImg3, vText1, vText2, vText3, vipBackIv,
                    vipMonthLayout, vipPerpetualLayout, vipUseRv, vipYearLayout, wxPayFrame, wxPayImg, yearBtn, yearIv,
                    zfbPayFrame, zfbPayImg);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // exception names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning a partial binding keeps the NonNull promise on every
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Looks up the home step header's views once and passes them to its parent binding's constructor;
 * after that it binds nothing. The public constructor fills a 54-slot array with mapBindings from
 * the id table, and the private one casts each slot to the type the parent expects, in the
 * parent's argument order. The overrides that follow report no pending work, accept no variables
 * and ignore field changes, so the rebind the constructor schedules changes no view.
 */
package com.garrilix.walk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.common.widget.StatusBarHeightView;
import com.garrilix.common.widget.TuiAAdView;
import com.garrilix.walk.R;
import com.garrilix.walk.widget.GoldFlipTextView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

/** The home step header: the root by its tag (slot 0), the 53 other views by id. No variables. */
public class NewHomeMainStepTopLayoutBindingImpl extends NewHomeMainStepTopLayoutBinding {
    /**
     * A view whose id is not listed is skipped, and a listed id missing from the layout leaves its
     * slot null, so the parent gets null for that view.
     */
    private static final SparseIntArray IDS = new SparseIntArray();

    static {
        IDS.put(R.id.banner_bottom_space, 1);
        IDS.put(R.id.top_image, 2);
        IDS.put(R.id.background_image, 3);
        IDS.put(R.id.content_bottom_space, 4);
        IDS.put(R.id.flow_frame, 5);
        IDS.put(R.id.flow_reward_offset_space, 6);
        IDS.put(R.id.step_frame, 7);
        IDS.put(R.id.step_reward_offset_space, 8);
        IDS.put(R.id.reward_frame, 9);
        IDS.put(R.id.reward_banner_offset_space, 10);
        IDS.put(R.id.banner_frame, 11);
        IDS.put(R.id.banner_step_offset_space, 12);
        IDS.put(R.id.info_layout, 13);
        IDS.put(R.id.info_middle_guide, 14);
        IDS.put(R.id.step_container, 15);
        IDS.put(R.id.step_accent_icon, 16);
        IDS.put(R.id.progress_layout, 17);
        IDS.put(R.id.step_icon, 18);
        IDS.put(R.id.walk_animation, 19);
        IDS.put(R.id.gift_icon, 20);
        IDS.put(R.id.info_start_guide, 21);
        IDS.put(R.id.divider_view, 22);
        IDS.put(R.id.step_count_text, 23);
        IDS.put(R.id.step_cash_section, 24);
        IDS.put(R.id.ad_view, 25);
        IDS.put(R.id.ad_cnt_pos1, 26);
        IDS.put(R.id.ad_cnt_pos2, 27);
        IDS.put(R.id.ad_arrow_icon, 28);
        IDS.put(R.id.tv_title1, 29);
        IDS.put(R.id.tv_money1, 30);
        IDS.put(R.id.iv_money_bg_light, 31);
        IDS.put(R.id.tv_title2, 32);
        IDS.put(R.id.tv_money2, 33);
        IDS.put(R.id.iv_money_bg_dark, 34);
        IDS.put(R.id.tv_title3, 35);
        IDS.put(R.id.tv_money3, 36);
        IDS.put(R.id.iv_money_bg3, 37);
        IDS.put(R.id.cash_layout, 38);
        IDS.put(R.id.gold_layout, 39);
        IDS.put(R.id.task_layout, 40);
        IDS.put(R.id.sign_layout, 41);
        IDS.put(R.id.withdraw_button, 42);
        IDS.put(R.id.exchange_button, 43);
        IDS.put(R.id.help_button, 44);
        IDS.put(R.id.share_button, 45);
        IDS.put(R.id.status_bar_height, 46);
        IDS.put(R.id.gold_text, 47);
        IDS.put(R.id.gold_flip_text, 48);
        IDS.put(R.id.cash_flip_text, 49);
        IDS.put(R.id.notice_flipper, 50);
        IDS.put(R.id.bottom_layout, 51);
        IDS.put(R.id.side_button, 52);
        // The last slot is 53, so with slot 0 the array needs 54 entries; a new id would take slot
        // 54 and the count in the public constructor would have to grow to 55.
        IDS.put(R.id.extra_button, 53);
    }

    public NewHomeMainStepTopLayoutBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 54, null, IDS));
    }

    private NewHomeMainStepTopLayoutBindingImpl(DataBindingComponent component, View root, Object[] b) {
        // Argument order is the parent's, not slot order: the root b[0] comes fourth, after b[1]
        // to b[3], so from b[4] on slot n is view argument n + 1; step_count_text, slot 23, is the
        // 24th. A view whose class differs from its cast throws ClassCastException here.
        super(component, root, 0,
            (View) b[1],
            (ImageView) b[2],
            (ImageView) b[3],
            (ConstraintLayout) b[0],
            (View) b[4],
            (FrameLayout) b[5],
            (View) b[6],
            (FrameLayout) b[7],
            (View) b[8],
            (FrameLayout) b[9],
            (View) b[10],
            (FrameLayout) b[11],
            (View) b[12],
            (LinearLayout) b[13],
            (Guideline) b[14],
            (ConstraintLayout) b[15],
            (ImageView) b[16],
            (ShapeLinearLayout) b[17],
            (ImageView) b[18],
            (LottieAnimationView) b[19],
            (ImageView) b[20],
            (Guideline) b[21],
            (View) b[22],
            (TextView) b[23],
            (ConstraintLayout) b[24],
            (TuiAAdView) b[25],
            (TextView) b[26],
            (TextView) b[27],
            (ImageView) b[28],
            (TextView) b[29],
            (TextView) b[30],
            (ImageView) b[31],
            (TextView) b[32],
            (TextView) b[33],
            (ImageView) b[34],
            (TextView) b[35],
            (TextView) b[36],
            (ImageView) b[37],
            (ConstraintLayout) b[38],
            (ConstraintLayout) b[39],
            (ConstraintLayout) b[40],
            (ConstraintLayout) b[41],
            (ShapeTextView) b[42],
            (ShapeTextView) b[43],
            (ShapeTextView) b[44],
            (ShapeTextView) b[45],
            (StatusBarHeightView) b[46],
            (TextView) b[47],
            (GoldFlipTextView) b[48],
            (GoldFlipTextView) b[49],
            (ViewFlipper) b[50],
            (ShapeLinearLayout) b[51],
            (ShapeTextView) b[52],
            (ShapeTextView) b[53]);
        rootLayout.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can find it from the view.
        setRootTag(root);
        // Schedules one rebind pass; with executeBindings empty it changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports nothing waiting, since no variable or field ever needs binding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id, those in BindingVariables included, is refused, so a caller setting a variable
        // gets false and the binding keeps no value.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable is registered; false asks for no rebind either
        // way.
        return false;
    }

    /**
     * Empty, so any rebind pass leaves every view as the code holding the binding set it.
     */
    @Override
    protected void executeBindings() {
    }
}

/*
 * Builds the challenge home binding. sIncludes places include_win_home_title at slot 1 under the
 * view in slot 0, and the thirteen ids take slots 2 to 14. The base then casts them in that order.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;

public class FramentAnswerWinHomeBindingImpl extends FramentAnswerWinHomeBinding {
    private static final IncludedLayouts sIncludes = new IncludedLayouts(15);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"include_win_home_title"}, new int[]{1},
                new int[]{R.layout.include_win_home_title});
        int[] ids = {R.id.fl_status_bar, R.id.refresh_layout, R.id.scl_music_switch, R.id.iv_music_switch,
                R.id.rv_withdraw, R.id.stv_scroll_tip, R.id.stv_rule, R.id.cl_go_answer, R.id.iv_shake_tip,
                R.id.vf_rolling_info, R.id.tv_pass_tip, R.id.tv_pass_time, R.id.tpb_pass_progressbar};
        // Offset by 2 because slot 1 belongs to the include; for example, fl_status_bar gets 2 and
        // tpb_pass_progressbar gets 14.
        for (int i = 0; i < ids.length; i++) sViewsWithIds.put(ids[i], i + 2);
    }

    public FramentAnswerWinHomeBindingImpl(DataBindingComponent component, View root) {
        // Fifteen slots: the include's parent at 0, the include at 1 and the ids at 2 to 14.
        super(component, root, mapBindings(component, root, 15, sIncludes, sViewsWithIds));
        setRootTag(root);
    }
}

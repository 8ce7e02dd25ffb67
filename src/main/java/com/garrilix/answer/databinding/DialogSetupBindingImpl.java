/*
 * Binds the setup dialog. Close, the music switch and the rules link get listeners numbered 1 to 3
 * by slot, and clicks go to the matching handler method. setMusicOn updates the switch text view's
 * selected state and its label, while the toggling itself is left to the handler.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;

import unnamed.BindingClickListener;

/** Close, the music switch (shows musicOn) and the rules link call the click handler. */
public class DialogSetupBindingImpl extends DialogSetupBinding implements BindingClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.music_switch, 2);
        sViewsWithIds.put(R.id.rules_button, 3);
    }

    private final TextView musicSwitch;

    public DialogSetupBindingImpl(DataBindingComponent component, View root) {
        // The array is sized 4 for slot 0 and the three numbered ids.
        this(component, root, mapBindings(component, root, 4, null, sViewsWithIds));
    }

    private DialogSetupBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        musicSwitch = (TextView) bindings[2];
        for (int i = 1; i <= 3; i++) ((View) bindings[i]).setOnClickListener(new BindingClickListener(this, i));
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @Override
    public void setMusicOn(boolean musicOn) {
        musicSwitch.setSelected(musicOn);
        // Selected state and label change together: true gives 已开启, false gives 已关闭.
        musicSwitch.setText(musicOn ? "已开启" : "已关闭");
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View v) {
        // Without a handler clicks do nothing, and any number other than 1 or 2 opens the rules.
        if (mClickHandler == null) return;
        if (sourceId == 1) mClickHandler.onCloseClick();
        else if (sourceId == 2) mClickHandler.onMusicToggleClick();
        else mClickHandler.onRulesClick();
    }
}

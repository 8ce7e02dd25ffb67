/*
 * Abstract binding for the setup dialog that holds its click handler; subclasses show the music
 * state through setMusicOn, which this class does not store.
 */
package com.garrilix.answer.databinding;

import android.view.View;

import com.garrilix.answer.mvvm.ui.dialog.SetupDialog;
import com.garrilix.walk.databinding.BindingBase;

public abstract class DialogSetupBinding extends BindingBase {
    protected SetupDialog.ClickHandler mClickHandler;

    protected DialogSetupBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public void setClickHandler(SetupDialog.ClickHandler clickHandler) {
        mClickHandler = clickHandler;
    }

    public SetupDialog.ClickHandler getClickHandler() {
        return mClickHandler;
    }

    /**
     * Only the view reflects the state; no getter returns it.
     */
    public abstract void setMusicOn(boolean musicOn);
}

package com.garrilix.answer.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.walk.databinding.BindingBase;

/** include_win_home_title, the challenge home's title bar; only its root is used. */
public class IncludeWinHomeTitleBindingImpl extends BindingBase {
    public IncludeWinHomeTitleBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }
}

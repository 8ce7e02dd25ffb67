package com.garrilix.answer.databinding;

import android.view.View;

import com.garrilix.walk.databinding.BindingBase;

/** The wallet's title row, included in fragment_user_wallet; only its root is used. */
public class IncludeWalletTitleBinding extends BindingBase {
    public IncludeWalletTitleBinding(Object component, View root) {
        super(component, root, 0);
    }
}

// Stand-in for XPopup's BottomPopupView: the impl layout along the bottom of the shade.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        // The container is a plain FrameLayout, so unlike XPopup's drag layout it can't be dragged
        // down to dismiss the popup.
        bottomPopupContainer = new FrameLayout(context);
        bottomPopupContainer.setClickable(true);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void initPopupContent() {
        if (bottomPopupContainer.getChildCount() == 0) {
            bottomPopupContainer.addView(LayoutInflater.from(getContext())
                    .inflate(getImplLayoutId(), bottomPopupContainer, false));
        }
    }

    @Override
    public View getPopupContentView() {
        return bottomPopupContainer;
    }

    @Override
    public View getPopupImplView() {
        return bottomPopupContainer.getChildAt(0);
    }
}

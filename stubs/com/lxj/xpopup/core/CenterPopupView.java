// Stand-in for XPopup's CenterPopupView: the impl layout in a container centred on the shade.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    protected View contentView;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        centerPopupContainer.setClickable(true);
        addView(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void initPopupContent() {
        if (centerPopupContainer.getChildCount() == 0) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
            centerPopupContainer.addView(contentView);
        }
        int maxWidth = getMaxWidth();
        // With no builder max width, the container here just wraps its content, while XPopup caps
        // a centre popup at a share of the screen width by default.
        if (maxWidth > 0) {
            LayoutParams params = (LayoutParams) centerPopupContainer.getLayoutParams();
            params.width = Math.min(maxWidth, getResources().getDisplayMetrics().widthPixels);
            centerPopupContainer.setLayoutParams(params);
        }
    }

    @Override
    public View getPopupContentView() {
        return centerPopupContainer;
    }

    @Override
    public View getPopupImplView() {
        return contentView;
    }
}

// Stand-in for TitleBar (com.hjq.bar), which no registry serves: a back item, a title and a right
// item in one row; taps go to the OnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * Reads no layout attributes, so a title or item text set in XML stays blank here, unlike
     * TitleBar, which applies them.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = addItem("返回", Gravity.START | Gravity.CENTER_VERTICAL);
        titleView = addItem("", Gravity.CENTER);
        titleView.setTextSize(18);
        rightView = addItem("", Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private TextView addItem(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(32, 0, 32, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        leftView.setOnClickListener(listener == null ? null : listener::onLeftClick);
        titleView.setOnClickListener(listener == null ? null : listener::onTitleClick);
        rightView.setOnClickListener(listener == null ? null : listener::onRightClick);
        return this;
    }
}

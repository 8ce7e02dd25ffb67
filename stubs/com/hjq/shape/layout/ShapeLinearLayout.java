// Stand-in for ShapeView's ShapeLinearLayout (com.hjq.shape), which no registry serves: a plain LinearLayout;
// layouts give it its background.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

public class ShapeLinearLayout extends android.widget.LinearLayout {
    public ShapeLinearLayout(Context context) {
        super(context);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for ShapeView's ShapeConstraintLayout (com.hjq.shape), which no registry serves: a plain ConstraintLayout;
// layouts give it its background.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

public class ShapeConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    public ShapeConstraintLayout(Context context) {
        super(context);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

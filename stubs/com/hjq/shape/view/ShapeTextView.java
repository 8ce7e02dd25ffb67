// Stand-in for ShapeView's ShapeTextView (com.hjq.shape), which no registry serves: a plain TextView;
// layouts give it its background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

public class ShapeTextView extends android.widget.TextView {
    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

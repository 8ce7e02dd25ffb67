// Stand-in for ShapeView's ShapeView (com.hjq.shape), which no registry serves: a plain View;
// layouts give it its background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

public class ShapeView extends android.view.View {
    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

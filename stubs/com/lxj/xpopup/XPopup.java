// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: the builder options
// the app calls, handed to the popup by asCustom.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private Boolean dismissOnBackPressed;
        private Boolean dismissOnTouchOutside;
        private Integer shadowBgColor;
        private int maxWidth;
        private int maxHeight;
        private boolean autoOpenSoftInput;
        private boolean moveUpToKeyboard;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        public Builder shadowBgColor(int color) {
            shadowBgColor = color;
            return this;
        }

        public Builder maxWidth(int width) {
            maxWidth = width;
            return this;
        }

        public Builder maxHeight(int height) {
            maxHeight = height;
            return this;
        }

        public Builder autoOpenSoftInput(boolean value) {
            autoOpenSoftInput = value;
            return this;
        }

        public Builder moveUpToKeyboard(boolean value) {
            moveUpToKeyboard = value;
            return this;
        }

        /** Hands the options to the popup and returns it; show() attaches it to the builder's activity. */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.applyOptions(context, dismissOnBackPressed, dismissOnTouchOutside, shadowBgColor,
                    maxWidth, maxHeight, autoOpenSoftInput || moveUpToKeyboard);
            return popup;
        }
    }
}

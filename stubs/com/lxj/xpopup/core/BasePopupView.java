// Stand-in for XPopup's BasePopupView: a popup laid over the activity's content, or over the
// topmost dialog fragment's dialog when one shows. It is a
// LifecycleOwner, started when shown and destroyed when dismissed; onCreate runs once per life,
// then onShow, onDismiss and onDestroy. A popup shown again after a dismissal begins a new life.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    /** The stand-in shows inside the activity's window, so there is no separate dialog. */
    public Dialog dialog;
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private Context hostContext;
    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private int shadowBgColor = Color.parseColor("#7F000000");
    private int builderMaxWidth;
    private int builderMaxHeight;
    private boolean created;
    private boolean showing;
    private OnBackPressedCallback backCallback;

    public BasePopupView(@NonNull Context context) {
        super(context);
        hostContext = context;
    }

    /** Called by XPopup.Builder.asCustom; null options keep their defaults. */
    public void applyOptions(Context context, Boolean backPressed, Boolean touchOutside, Integer shadowColor,
                             int maxWidth, int maxHeight, boolean softInput) {
        if (context != null) hostContext = context;
        if (backPressed != null) dismissOnBackPressed = backPressed;
        if (touchOutside != null) dismissOnTouchOutside = touchOutside;
        if (shadowColor != null) shadowBgColor = shadowColor;
        builderMaxWidth = maxWidth;
        builderMaxHeight = maxHeight;
        if (softInput) {
            Activity activity = findActivity(hostContext);
            if (activity != null) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public void onDestroy() {
    }

    protected int getMaxWidth() {
        return builderMaxWidth;
    }

    protected int getMaxHeight() {
        return builderMaxHeight;
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    public View getPopupImplView() {
        return getPopupContentView();
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * In this stub, show() attaches the popup and runs onShow before it returns. XPopup itself
     * shows through its own dialog window and calls onShow only once its show animation ends.
     */
    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(hostContext);
        if (activity == null || activity.isFinishing()) return this;
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = new LifecycleRegistry(this);
            created = false;
        }
        if (!created) {
            initPopupContent();
            created = true;
            setBackgroundColor(shadowBgColor);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
        }
        Dialog host = topDialog(activity);
        ViewGroup content = (host != null ? host.getWindow().getDecorView() : activity.getWindow().getDecorView())
                .findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        OnBackPressedDispatcher back = host instanceof ComponentDialog ? ((ComponentDialog) host).getOnBackPressedDispatcher()
                : activity instanceof ComponentActivity ? ((ComponentActivity) activity).getOnBackPressedDispatcher() : null;
        if (back != null) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (dismissOnBackPressed) dismiss();
                }
            };
            back.addCallback(backCallback);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        return this;
    }

    /**
     * Here the popup is removed and onDismiss runs at once. XPopup runs its dismiss animation
     * first and calls onDismiss only after that.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
    }

    /** A tap on the shade around the content dismisses the popup when the builder allows it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP that reaches this view dismisses the popup; only the subclasses' clickable
        // containers keep their own taps from it. XPopup instead checks the touch point against
        // the content's bounds.
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    /** The topmost showing dialog of the activity's dialog fragments: the popup shows over it. */
    private static Dialog topDialog(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return null;
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!(fragments.get(i) instanceof DialogFragment)) continue;
            Dialog dialog = ((DialogFragment) fragments.get(i)).getDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) return dialog;
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

package unnamed;

import android.view.View;

/** The click adapter of the hand-written bindings: forwards a click with the view's source id. */
public final class BindingClickListener implements View.OnClickListener {
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View v);
    }

    private final Listener listener;
    private final int sourceId;

    public BindingClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        listener._internalCallbackOnClick(sourceId, v);
    }
}

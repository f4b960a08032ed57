package app.base;

import app.colors.BaseStatusFragment;

import java.util.Map;

/**
 * Declares the callbacks of the list screens in Java, so that subclasses may take the event and
 * result maps with nullable or non-null values.
 */
public abstract class BaseScreenCallbacks extends BaseStatusFragment {

    public abstract void onEvent(String eventType, Map<String, Object> param);

    public abstract void onAction(String action, Map<String, Object> result);

    /**
     * Hands a result to the screen's own steps; subclasses that override this call super.
     */
    @Override
    public void onResultReceived(String type, String tag, Map<String, Object> result) {
        onScreenResult(type, tag, result);
    }

    protected abstract void onScreenResult(String type, String tag, Map<String, Object> result);
}

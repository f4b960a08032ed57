package app.screen.list;

import app.screen2.ItemFragment;

import java.util.Map;

/**
 * Passes the result callback of the list fragments on in Java, so that subclasses may take the
 * result map with nullable or non-null values.
 */
public abstract class BaseListCallbacks extends ItemFragment {

    /**
     * Hands a result to the list's own steps; subclasses that override this call super.
     */
    @Override
    public void onResult(String type, String tag, Map<String, Object> result) {
        onListResult(type, tag, result);
    }

    protected abstract void onListResult(String type, String tag, Map<String, Object> result);
}

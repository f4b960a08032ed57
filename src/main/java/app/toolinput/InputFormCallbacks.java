package app.toolinput;

import app.colors.BaseStatusFragment;

import java.util.Map;

/**
 * Declares the callbacks of the input forms in Java, so that subclasses may take the result map
 * with nullable or non-null values.
 */
public abstract class InputFormCallbacks extends BaseStatusFragment {

    public abstract void onErrorStatusReceived(Map<String, Object> param);

    public abstract void onResultReceived(Map<String, Object> param);

    public abstract void onValidateError(Map<String, Object> param);

    public abstract void onValidateSuccessResult(Map<String, Object> param);

    public abstract void onToolAction(String action, Map<String, Object> result);

    /**
     * Hands a result to the form's own steps; subclasses that override this call super.
     */
    @Override
    public void onResultReceived(String type, String tag, Map<String, Object> result) {
        onFormResult(type, tag, result);
    }

    protected abstract void onFormResult(String type, String tag, Map<String, Object> result);
}

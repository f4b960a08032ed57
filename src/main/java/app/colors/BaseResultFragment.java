package app.colors;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Declares the result callback of the status fragments in Java, so that subclasses may take the
 * result map with nullable or non-null values.
 */
public abstract class BaseResultFragment extends Fragment {

    public abstract void onResultReceived(String type, String tag, Map<String, Object> result);
}

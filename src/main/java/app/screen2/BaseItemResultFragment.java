package app.screen2;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Declares the result callback of the item fragments in Java, so that subclasses may take the
 * result map with nullable or non-null values.
 */
public abstract class BaseItemResultFragment extends Fragment {

    public abstract void onResult(String type, String tag, Map<String, Object> result);
}

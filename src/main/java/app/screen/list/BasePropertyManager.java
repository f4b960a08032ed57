package app.screen.list;

import android.content.Context;

import java.util.Map;

/**
 * Declares the list-building calls of the property managers in Java, so that subclasses may take
 * the parameter map with nullable or non-null values. The work is done by PropertyManager.
 */
public abstract class BasePropertyManager {

    public void loadProperties(Context context, String type, Map<String, Object> param) {
        addFactoryProperties(type, param);
    }

    public void reloadProperties(Context context, String type, Map<String, Object> param, int first, int end) {
        replaceFactoryProperties(type, param, first, end);
    }

    protected abstract void addFactoryProperties(String type, Map<String, Object> param);

    protected abstract void replaceFactoryProperties(String type, Map<String, Object> param, int first, int end);
}

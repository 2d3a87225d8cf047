// Stand-in for the Flutter engine's view search (ViewUtils): a test run on each view of a hierarchy.
package views;

import android.view.View;
import android.view.ViewGroup;

import app.helpers.MultiCallback;

public interface ViewFilter {
    boolean matches(View view);

    static boolean hasChildViewOfType(View root, Class[] types) {
        return traverse(root, new MultiCallback(types, 30));
    }

    static boolean traverse(View view, ViewFilter filter) {
        if (filter.matches(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (traverse(group.getChildAt(i), filter)) {
                    return true;
                }
            }
        }
        return false;
    }
}

package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding (not served by Maven Central): the interface that
 * PermissionX's generated dialog bindings implement.
 */
public interface ViewBinding {
    View getRoot();
}

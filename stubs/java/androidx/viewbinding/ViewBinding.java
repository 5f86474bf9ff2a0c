// Stand-in for androidx.viewbinding.ViewBinding (not served): the one member BaseDialog's bound type needs.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

// Stand-in for androidx.viewbinding.ViewBinding (no artifact is served): the interface that the
// generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}

// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif, served, but its classes
// load an Android-only native library that cannot run under Robolectric): an ImageView that shows
// the GifDrawable it is given.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif, served, but its classes
// load an Android-only native library that cannot run under Robolectric): shows the GIF's first
// frame, decoded by BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

    private boolean recycled;

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    /** The first frame is a still picture: there is no playback to stop. */
    public void stop() {
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** Frees the decoded frame. */
    public void recycle() {
        recycled = true;
        if (getBitmap() != null) getBitmap().recycle();
    }
}

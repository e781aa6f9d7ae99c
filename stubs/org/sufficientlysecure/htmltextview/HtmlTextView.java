// Stand-in for HtmlTextView (org.sufficientlysecure.htmltextview, not served by the registries this
// build reaches): a TextView that shows HTML through Html.fromHtml, with images from the given
// ImageGetter.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        setHtml(html, null);
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        // Links in the HTML can be followed.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}

/*
 * Passes each of the three standard view constructors straight to TextView, so it inflates from
 * layout XML and behaves exactly like TextView, with no state or drawing of its own.
 */
package bc.gn.volume.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the upgrade dialog. A plain TextView: no font is bundled for it.
 */
public class HelveticalTextView extends TextView {

    public HelveticalTextView(Context context) {
        super(context);
    }

    public HelveticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelveticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

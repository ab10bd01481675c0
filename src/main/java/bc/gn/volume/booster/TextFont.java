/*
 * Text view that loads fonts/SourceSansPro-Bold.ttf from assets when it is built with XML
 * attributes. Built in code with no attributes, it keeps the default typeface.
 */
package bc.gn.volume.booster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextFont extends AppCompatTextView {

    public TextFont(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        init(attributeset);
    }

    public TextFont(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init(attributeset);
    }

    public TextFont(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attributeset) {
        if (attributeset != null) {
            // Uses the same MyTextView styleable as UnderlineTextView, but reads none of its
            // values before recycling.
            TypedArray typedarray = getContext().obtainStyledAttributes(attributeset, R.styleable.MyTextView);
            String fontPath = "fonts/SourceSansPro-Bold.ttf";
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
            typedarray.recycle();
        }
    }
}

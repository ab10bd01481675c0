/*
 * Text view that, when built with XML attributes, sets a bold asset typeface and underlines the
 * text it holds at that moment. Built in code, it stays plain.
 */
package bc.gn.volume.booster.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import bc.gn.volume.booster.R;

public class UnderlineTextView extends TextView {

    public UnderlineTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(attributeSet);

    }

    public UnderlineTextView(Context context) {
        super(context);
        init(null);
    }

    public UnderlineTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    private void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.MyTextView);
            String fontPath = "Typo Quik Bold_Demo.otf";
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
            underlineText();
            typedArray.recycle();
        }
    }

    /**
     * One UnderlineSpan covers 0 to the length, e.g. 0 to 14 for "Privacy Policy". This runs only
     * from init, so text set later through setText is not underlined.
     */
    private void underlineText() {
        SpannableString spanString = new SpannableString(this.getText());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        setText(spanString);
    }
}

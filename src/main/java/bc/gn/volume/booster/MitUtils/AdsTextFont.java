/*
 * Text view that sets a bold typeface from an asset file when it is built with XML attributes.
 */
package bc.gn.volume.booster.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import bc.gn.volume.booster.R;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(attributeSet);
    }

    public AdsTextFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }


    public AdsTextFont(Context context) {
        super(context);
        init(null);
    }

    /**
     * A view built in code gets no attributes and keeps the default typeface. The styled array is
     * obtained and recycled, but none of its values are read.
     */
    private void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.MyMainTextView);
            String fontPath = "Typo Quik Bold_Demo.otf";
            // createFromAsset throws if the file is missing, so inflating the view would fail.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
            typedArray.recycle();
        }
    }
}

/*
 * A text view that sets a font loaded from the app's assets when it is built with layout
 * attributes. All three constructors pass their attributes to applyFont. The code-only constructor
 * passes null, so that view keeps the default typeface.
 */
package beauty.cam.mobile.number.locator.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import beauty.cam.mobile.number.locator.R;

public class TextFont extends AppCompatTextView {
    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public TextFont(Context context) {
        super(context);
        applyFont(null);
    }


    private void applyFont(AttributeSet attrs) {

        // the font is only applied when attributes are present
        if (attrs == null) {
            return;
        }


        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);

        // A new Typeface is created from the asset file each time such a view is built, and
        // createFromAsset throws if the file is not found in assets.
        Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(),"Gabriela.ttf");
        setTypeface(typeface);
        array.recycle();

    }

}

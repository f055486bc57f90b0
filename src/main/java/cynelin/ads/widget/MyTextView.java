/*
 * Each constructor calls applyCustomFont, passing null when no layout attributes exist; when the
 * hihiFontName attribute is set, that font file is loaded from the app assets under fonts/ and
 * applied as the typeface.
 */
package cynelin.ads.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import cynelin.ads.view.R;

public class MyTextView extends TextView{

    public MyTextView(Context context) {
        super(context);
        applyCustomFont(null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    /**
     * Use the custom attribute of the TextView from .xml layout
     * */
    private void applyCustomFont(AttributeSet attrs){
        // Views built in code have no attributes, so they keep the default typeface.
        if (attrs != null){
            TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.hihiTv);
            String fontName = attributeArray.getString(R.styleable.hihiTv_hihiFontName);
            if (fontName != null){
                // A name like title.ttf resolves to fonts/title.ttf; nothing is appended, so the
                // attribute must include the file extension.
                Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                setTypeface(customFont);
            }
            // Recycle only after reading the string, because the TypedArray must not be used once
            // recycled.
            attributeArray.recycle();
        }
    }
}

package com.pelvedex.imotracking.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvedex.imotracking.util.FontCache;

/**
 * TextView that overrides font with a custom font.
 * The Roboto variant is picked from the textStyle attribute.
 */
public class ImoTextView extends TextView {

    public ImoTextView(Context context) {
        super(context);
    }

    public ImoTextView(Context context, AttributeSet attrs) {
        // Layouts inflate through this constructor; the four-argument one applies the font.
        this(context, attrs, android.R.attr.textViewStyle, 0);
    }

    public ImoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the textStyle attribute; attrs must be non-null in this constructor.
        int fontType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);

        // This constructor does not chain to the four-argument one, so it applies the font itself.
        applyCustomFont(context, fontType);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImoTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int fontType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);

        applyCustomFont(context, fontType);
    }

    private void applyCustomFont(Context context, int fontType) {

        Typeface customFont = selectTypeface(context, fontType);
        setTypeface(customFont);
    }

    private Typeface selectTypeface(Context context, int fontType) {
        switch (fontType) {
            case Typeface.BOLD:
                return FontCache.getTypeface("Roboto-Bold.ttf", context);

            case Typeface.ITALIC:
                return FontCache.getTypeface("Roboto-Italic.ttf", context);

            case Typeface.BOLD_ITALIC:
                return FontCache.getTypeface("Roboto-BoldItalic.ttf", context);

            // Any unrecognised style falls through to the regular font.
            default:
            case Typeface.NORMAL:
                return FontCache.getTypeface("Roboto-Regular.ttf", context);
        }
    }
}

/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * Text in a font. Its buffer holds as many characters (line breaks aside) as its first text, and
 * a longer text is refused. Its box is estimated from the font size.
 */
public class Text extends Entity {
    private final IFont mFont;
    private final int mCharactersMaximum;
    private final TextOptions mTextOptions;
    private CharSequence mText;

    public Text(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
    }

    public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mFont = pFont;
        mTextOptions = pTextOptions;
        mCharactersMaximum = characters(pText);
        setText(pText);
    }

    private static int characters(CharSequence pText) {
        return pText.toString().replace("\n", "").length();
    }

    public CharSequence getText() { return mText; }

    public void setText(CharSequence pText) {
        if (characters(pText) > mCharactersMaximum)
            throw new IllegalArgumentException("Text '" + pText + "' exceeds the buffer of " + mCharactersMaximum + " characters");
        mText = pText;
        int longest = 0;
        String[] lines = pText.toString().split("\n", -1);
        for (String line : lines) longest = Math.max(longest, line.length());
        // An estimate: 5 characters at size 20 give 60; AndEngine measures the font's glyphs.
        mWidth = longest * mFont.getSize() * 0.6f;
        mHeight = lines.length * mFont.getSize();
    }
}

/*
 * Static cache that maps an asset path to its Typeface, creating each one on its first request and
 * returning that same object afterwards.
 */
package com.pelvedex.imotracking.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font from the app's assets once.
 */
public class FontCache {

    private static Map<String, Typeface> sFonts = new HashMap<>();

    public static synchronized Typeface getTypeface(String name, Context context) {
        Typeface typeface = sFonts.get(name);
        // A name not yet loaded is read from assets and stored; synchronized stops two threads
        // from loading the same name at once.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            sFonts.put(name, typeface);
        }
        return typeface;
    }
}

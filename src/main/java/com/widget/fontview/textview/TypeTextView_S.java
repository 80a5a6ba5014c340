/*
 * TextView drawn with a font from the app's assets. getTypeface_s loads the file on its first call
 * and keeps it in a static field, which later calls and other widget classes reuse whatever
 * context they pass.
 */
package com.widget.fontview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypeTextView_S extends TextView {
	
	public static Typeface typeface_s;
	
	public static Typeface getTypeface_s(Context context) {
		// The context matters only on this first load, since it supplies the AssetManager.
		if (typeface_s == null) {
			typeface_s = Typeface.createFromAsset(context.getAssets(),
					"fonts/Lantinghei_s.ttf");
		}
		return typeface_s;
	}
	
	public TypeTextView_S(Context context) {
		this(context, null);
	}

	public TypeTextView_S(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TypeTextView_S(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(getTypeface_s(context));
	}
}

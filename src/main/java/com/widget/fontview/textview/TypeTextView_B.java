/*
 * TextView drawn with a font from the app's assets. getTypeface_b loads the file on its first call
 * and keeps it in a static field, which later calls and other widget classes reuse whatever
 * context they pass.
 */
package com.widget.fontview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypeTextView_B extends TextView {

	public static Typeface typeface_b;

	public static Typeface getTypeface_b(Context context) {
		// The context matters only on this first load, since it supplies the AssetManager.
		if (typeface_b == null) {
			typeface_b = Typeface.createFromAsset(context.getAssets(),
					"fonts/Lantinghei_b.ttf");
		}
		return typeface_b;
	}

	public TypeTextView_B(Context context) {
		this(context, null);
	}

	public TypeTextView_B(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TypeTextView_B(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(getTypeface_b(context));
	}
}

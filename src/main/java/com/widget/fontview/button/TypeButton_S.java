/*
 * Button whose every constructor applies the single Typeface cached by TypeTextView_S, so all
 * these buttons share one font loaded once from assets.
 */
package com.widget.fontview.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.widget.fontview.textview.TypeTextView_S;

public class TypeButton_S extends Button {

	public TypeButton_S(Context context) {
		this(context, null);
	}

	public TypeButton_S(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TypeButton_S(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(TypeTextView_S.getTypeface_s(getContext()));
	}

}

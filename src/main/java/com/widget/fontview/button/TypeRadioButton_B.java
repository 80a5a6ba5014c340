/*
 * RadioButton whose constructors all end in the three-argument one, which applies the Typeface
 * cached by TypeTextView_B, shared with the other views using that font.
 */
package com.widget.fontview.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.widget.fontview.textview.TypeTextView_B;

public class TypeRadioButton_B extends RadioButton {

	public TypeRadioButton_B(Context context) {
		this(context, null);
	}

	public TypeRadioButton_B(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TypeRadioButton_B(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(TypeTextView_B.getTypeface_b(getContext()));
	}
}

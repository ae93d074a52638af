/*
 * A Button subclass that adds no behaviour; its one constructor hands the context and XML
 * attributes straight to Button.
 */
package com.calravio.pickit.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonWithText extends Button {

	public ButtonWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

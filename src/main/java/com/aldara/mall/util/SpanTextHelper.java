package com.aldara.mall.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Builds a text with coloured ranges and sets it on a TextView. */
public class SpanTextHelper {

	private SpannableString text = new SpannableString("");

	public void setText(String text) {
		this.text = new SpannableString(text);
	}

	public void setForegroundColor(int color, int start, int end) {
		text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public void applyTo(TextView view) {
		view.setText(text);
	}
}

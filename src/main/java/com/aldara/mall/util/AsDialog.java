/*
 * Base class for full-width alert dialogs built from one layout resource. A subclass passes the
 * layout id, calls open() to inflate, show and size the window, then wires up its views in
 * initSetting. close() dismisses the dialog.
 */
package com.aldara.mall.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.aldara.mall.common.core.CoreApplication;

public abstract class AsDialog extends AlertDialog {

	public AsDialog(Context context) {
		super(context);
	}

	public int layoutId;

	public AsDialog(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
	}

	public AsDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		this.layoutId = layoutId;
	}

	public void open() {
		View view = getLayoutInflater().inflate(layoutId, null);
		setView(view);
		show();
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = CoreApplication.ScreenW;
		window.setAttributes(params);
		window.setContentView(layoutId);
		// Runs last, after setContentView, so subclasses find their views in the window's final
		// content.
		initSetting(window);
	}

	public void close() {
		dismiss();
	}

	public abstract void initSetting(Window window);
}

/*
 * A dialog with the translucent theme, no title bar and a full-screen window.
 */
package com.sollelin.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.sollelin.android.R;

public class CustomizeDialog extends Dialog
{

	public CustomizeDialog(Context context) 
	{
		super(context, R.style.Theme_Dialog_Translucent);
		// Any exception from the window setup is printed and swallowed, so the dialog is still
		// created.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

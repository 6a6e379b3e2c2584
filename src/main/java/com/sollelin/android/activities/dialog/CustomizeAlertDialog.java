/*
 * A dialog with the translucent dialog theme and no title bar, which keeps the context it was made
 * with.
 */
package com.sollelin.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.sollelin.android.R;

public class CustomizeAlertDialog extends Dialog
{
	Context context;
	public CustomizeAlertDialog(Context context) 
	{
		super(context, R.style.Theme_Dialog_Translucent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context =context;
		
	}
}

/*
 * Shows a modal captcha dialog. Once the user types the displayed text exactly, it clears a stored
 * captcha flag in Prefs for the chosen video kind. showAlertDailog builds the dialog from the
 * prompt layout and fills tv_captcha through setCapcha. It also wires the refresh button to this
 * object's onClick, which draws a new string into the same TextView. The OK handler reads
 * tv_captcha at click time, so a refresh between showing and submitting changes what must be
 * typed.
 */
package com.sollelin.second_chance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.utils.Prefs;

public class PromptForCaptcha implements View.OnClickListener {
    Context context;
    /**
     * Set on each showAlertDailog call. setCapcha and the refresh click both write into it, so
     * neither may run before a dialog has been built.
     */
    TextView tv_captcha;
    Activity act;

    public PromptForCaptcha(Context contex, Activity act) {
        this.context = contex;
        this.act = act;
    }



    public void showAlertDailog(final WhichVideoWantToPlay whichVideoWantToPlay) {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompt, null);

        View btn_refersh = promptsView.findViewById(R.id.btn_refres);
        btn_refersh.setOnClickListener(this);
        tv_captcha = (TextView) promptsView.findViewById(R.id.tv_captcha);
        setCapcha();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        // set prompt layout to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        final DialogInterface.OnClickListener okListener =
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // compare the user input with the shown captcha
                                String enterText = userInput.getText().toString();
                                String captcha = tv_captcha.getText().toString();
                                // Empty input only shows a toast and keeps the dialog open. The
                                // match below is exact and case-sensitive, so any difference in
                                // letters or case falls to the final branch.
                                if (enterText == null || enterText.length() <= 0) {
                                    Toast.makeText(context, "Please type text in input box", Toast.LENGTH_SHORT).show();
                                } else if (enterText.equals(captcha)) {
                                    // Only a correct entry closes the dialog and clears the flag
                                    // for the chosen kind. The Cancel button closes the dialog
                                    // without touching Prefs.
                                    dialog.cancel();
                                    switch (whichVideoWantToPlay) {
                                        case FyberVideo:
                                            Prefs.setCapctchaFyber(context, false);
                                            break;
                                        case AdtoAppVideo:
                                            Prefs.setCapctchaAdtoApp(context, false);
                                            break;
                                    }

                                } else {
                                    Toast.makeText(context, "Please enter correct text", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        // The builder's OK listener is null and the real handler is attached here, after show(). A
        // builder listener would dismiss the dialog on every press, including wrong answers, and
        // getButton needs the shown dialog to hand back the button.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okListener.onClick(alertDialog, AlertDialog.BUTTON_POSITIVE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        setCapcha();
    }

    private void setCapcha() {
        String ca = Captcha.getRandomString();
        tv_captcha.setText(ca);
    }
    public enum WhichVideoWantToPlay {
        FyberVideo,
        AdtoAppVideo

    }

}

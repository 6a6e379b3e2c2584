// Stand-in for the Zendesk support SDK, which cannot be had here: only the members this project calls.
package com.zendesk.sdk.feedback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;

/**
 * The contact form: the help desk cannot be reached here, so the screen says so and sends
 * nothing.
 */
public class ContactZendeskActivity extends Activity {

    public static final String EXTRA_SUBJECT = "zendesk_request_subject";

    public static void startActivity(Context context, ZendeskFeedbackConfiguration configuration) {
        Intent intent = new Intent(context, ContactZendeskActivity.class);
        if (configuration != null) {
            intent.putExtra(EXTRA_SUBJECT, configuration.getRequestSubject());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("The support desk cannot be reached.");
        setContentView(text);
    }
}

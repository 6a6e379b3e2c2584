// Stand-in for the Zendesk support SDK, which cannot be had here: only the members this project calls.
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;

/**
 * The help centre: its articles cannot be fetched here, so the screen says so.
 */
public class SupportActivity extends Activity {

    public static final String EXTRA_CATEGORY_IDS = "zendesk_category_ids";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("The help centre cannot be reached.");
        setContentView(text);
    }

    public static class Builder {

        private ZendeskFeedbackConfiguration contactConfiguration;
        private long[] categoryIds;

        public Builder withContactConfiguration(ZendeskFeedbackConfiguration configuration) {
            this.contactConfiguration = configuration;
            return this;
        }

        public Builder withArticlesForCategoryIds(long... categoryIds) {
            this.categoryIds = categoryIds;
            return this;
        }

        /**
         * The category ids and contact subject go into the intent, but onCreate ignores them; the
         * real SDK lists help-centre articles for those categories.
         */
        public void show(Context context) {
            Intent intent = new Intent(context, SupportActivity.class);
            intent.putExtra(EXTRA_CATEGORY_IDS, categoryIds);
            if (contactConfiguration != null) {
                intent.putExtra(ContactZendeskActivity.EXTRA_SUBJECT, contactConfiguration.getRequestSubject());
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

// Stand-in for the Zendesk support SDK, which cannot be had here: only the members this project calls.
package com.zendesk.sdk.feedback;

public abstract class BaseZendeskFeedbackConfiguration implements ZendeskFeedbackConfiguration {
}

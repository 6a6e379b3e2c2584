/*
 * Sends invites in two ways. Facebook gets a text share intent aimed at the Facebook app. Twitter
 * runs a chain of steps: a background task loads every follower page, a dialog with a checkbox
 * list lets the user choose, a second background task sends direct messages, and a toast reports
 * the result. Every way the Twitter chain can end (load failure, no followers, Cancel, nothing
 * ticked, or sending done) calls finishTwitter.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.sollelin.android.adapter.MyAdapterFollower;
import com.sollelin.android.twitter.TwitterApp;
import com.sollelin.second_chance.InviteFriendsActivity;

import java.util.ArrayList;
import java.util.List;

import twitter4j.PagableResponseList;
import twitter4j.Twitter;
import twitter4j.User;

/**
 * Sends the invite text through Facebook or to chosen Twitter followers.
 */
public class InviteFriends {

	/**
	 * Request code of the Facebook share; the inviting screen records the result under it.
	 */
	private static final int REQUEST_CODE_FACEBOOK = 1;
	/**
	 * Setting this package on the intent limits the share to the Facebook app instead of showing a
	 * chooser.
	 */
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

	/**
	 * Opens the Facebook app's share screen with the text. Its result comes back to the activity's
	 * onActivityResult, which hands it to callbackManager.
	 */
	public void inviteFriendViaFacebook(Activity activity, String body, CallbackManager callbackManager) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, body);
		share.setPackage(FACEBOOK_PACKAGE);
		// resolveActivity returns null when that app isn't installed; calling
		// startActivityForResult anyway would throw ActivityNotFoundException.
		if (share.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivityForResult(share, REQUEST_CODE_FACEBOOK);
		} else {
			Toast.makeText(activity, "Facebook app not found", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads the signed-in user's followers, lets the user tick some, and sends each ticked follower
	 * InviteFriendsActivity.BODY as a direct message. A token obtained just for this invite
	 * (twterHasNotToken) is reset when the invite ends.
	 */
	public void inviteFriendsViaTwitter(final InviteFriendsActivity activity, final TwitterApp twitterApp,
			final boolean twterHasNotToken) {
		new AsyncTask<Void, Void, List<User>>() {
			@Override
			protected void onPreExecute() {
				activity.showDailog();
			}

			@Override
			protected List<User> doInBackground(Void... params) {
				List<User> followers = new ArrayList<User>();
				try {
					Twitter twitter = twitterApp.mTwitter;
					// Cursor -1 asks for the first page, and each page gives the next cursor until
					// 0 marks the last one. With cursors -1, then 5, then 0, two requests are
					// made.
					long cursor = -1;
					do {
						PagableResponseList<User> page = twitter.getFollowersList(twitter.getId(), cursor);
						followers.addAll(page);
						cursor = page.getNextCursor();
					} while (cursor != 0);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				return followers;
			}

			@Override
			protected void onPostExecute(List<User> followers) {
				activity.hideDialog();
				if (followers == null) {
					finishTwitter(twitterApp, twterHasNotToken);
					Toast.makeText(activity, "Twitter connection failed", Toast.LENGTH_LONG).show();
				} else if (followers.isEmpty()) {
					finishTwitter(twitterApp, twterHasNotToken);
					Toast.makeText(activity, "You have no followers to invite", Toast.LENGTH_LONG).show();
				} else {
					showFollowers(activity, twitterApp, twterHasNotToken, new ArrayList<User>(followers));
				}
			}
		}.execute();
	}

	private void showFollowers(final InviteFriendsActivity activity, final TwitterApp twitterApp,
			final boolean twterHasNotToken, final ArrayList<User> followers) {
		// The adapter's checked list is read later by index, so it must stay in the same order as
		// followers.
		final MyAdapterFollower adapter = new MyAdapterFollower(activity, followers);
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);

		new AlertDialog.Builder(activity)
				.setTitle("Invite followers")
				.setView(listView)
				.setPositiveButton("Invite", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<User> chosen = new ArrayList<User>();
						ArrayList<Boolean> checked = adapter.getCheckedData();
						// Pairs each checkbox with the follower at the same index. With followers
						// [a, b, c] and checked [true, false, true], chosen becomes [a, c].
						for (int i = 0; i < followers.size(); i++) {
							if (checked.get(i)) {
								chosen.add(followers.get(i));
							}
						}
						sendInvites(activity, twitterApp, twterHasNotToken, chosen);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishTwitter(twitterApp, twterHasNotToken);
					}
				})
				.setCancelable(false)
				.show();
	}

	private void sendInvites(final InviteFriendsActivity activity, final TwitterApp twitterApp,
			final boolean twterHasNotToken, final List<User> chosen) {
		// With nothing ticked, it ends here without any network call.
		if (chosen.isEmpty()) {
			finishTwitter(twitterApp, twterHasNotToken);
			Toast.makeText(activity, "No follower selected", Toast.LENGTH_SHORT).show();
			return;
		}
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				activity.showDailog();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				int sent = 0;
				// Each message has its own try, so one failed send doesn't stop the rest, and sent
				// counts only the successes. With 3 chosen and 1 failing, the toast says "Invited
				// 2 of 3 followers".
				for (User user : chosen) {
					try {
						twitterApp.mTwitter.sendDirectMessage(user.getId(), InviteFriendsActivity.BODY);
						sent++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return sent;
			}

			@Override
			protected void onPostExecute(Integer sent) {
				activity.hideDialog();
				finishTwitter(twitterApp, twterHasNotToken);
				Toast.makeText(activity, "Invited " + sent + " of " + chosen.size() + " followers",
						Toast.LENGTH_LONG).show();
			}
		}.execute();
	}

	private void finishTwitter(TwitterApp twitterApp, boolean twterHasNotToken) {
		if (twterHasNotToken) {
			twitterApp.resetAccessToken();
		}
	}
}

package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pre-roll player of the Google partner. The partner's ad tag answers with VAST, so the tag is
 * loaded and played by the SDK's own VAST player: the load starts once the listener is set, and
 * the listener hears loaded, shown, clicked, completed or failed from that player.
 */
class GoogleVideoController extends FrameLayout {

	private final MVDOMediaPlayer player;
	private boolean loadStarted;

	GoogleVideoController(Context context, String adTagUrl) {
		super(context);
		player = new MVDOMediaPlayer((Activity) context);
		player.setAdUrl(adTagUrl);
		addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	void setAdListener(ElmeliaPrerollAdListener listener) {
		player.setAdListener(listener);
		if (!loadStarted) {
			loadStarted = true;
			player.loadAd();
		}
	}

	void startToPlayAd() {
		player.startPlayback();
	}
}

/*
 * Drives one video ad. It takes VAST content data and builds either a VPAID player or a player
 * from the factory, attaches that player to the ad view, and turns player callbacks into tracking
 * events and listener notifications. User taps on the view's buttons arrive in onClick, which
 * routes them to skip, mute, click-through, replay or play requests. Playback state is split
 * between the boolean flags here and a PlayerState object, which receives the mute, play and
 * end-screen requests. The tracking callbacks rely on setContentData having created
 * trackingManager. reset releases the player, recycles both bitmaps, drops both listeners and
 * zeroes the progress fields.
 */
package tv.melsadex.sdk.adContent.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.adserver.adData.VastAdContentData;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.adContent.AdContent;
import tv.melsadex.sdk.adContent.display.utils.ImageDownloader;
import tv.melsadex.sdk.adContent.util.CountdownListener;
import tv.melsadex.sdk.adContent.util.CountdownManager;
import tv.melsadex.sdk.adContent.video.ui.player.MelsadexVideoPlayer;
import tv.melsadex.sdk.adContent.video.ui.player.MelsadexVideoPlayerFactory;
import tv.melsadex.sdk.adContent.video.ui.player.MelsadexVideoPlayerListener;
import tv.melsadex.sdk.adContent.video.ui.player.vpaidPlayer.VPAIDException;
import tv.melsadex.sdk.adContent.video.ui.player.vpaidPlayer.VPAIDPlayer;
import tv.melsadex.sdk.adContent.views.AdContentView;
import tv.melsadex.sdk.adContent.views.componentView.EndScreenView;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;
import tv.melsadex.sdk.util.ViewUtils;
import tv.melsadex.utils.MelsadexRes;

/**
 * Acts as its own click, image-download, player and end-screen listener, so the views and the
 * player call straight back into the methods below.
 */
public class VideoAdContent extends AdContent implements View.OnClickListener, ImageDownloader.ImageDownloaderCallback, MelsadexVideoPlayerListener, EndScreenView.EndScreenListener {


	/**
	 * resumeVideo, requestPause and the mute requests call it directly, so it has to be set before
	 * those run; reset sets it back to null.
	 */
	protected VideoAdContentListener listener;
	/**
	 * Created in setContentData from the VAST data; the billable tracking calls all go through it.
	 */
	protected BillableTrackingManager trackingManager;

	/**
	 * Passed to the end-screen CountdownManager and re-attached in onFullscreenDismissed; when
	 * that countdown runs out, countdownEndScreenFinished closes the ad.
	 */
	protected CountdownListener endScreenCountdownListener = new CountdownListener() {
		@Override
		@TargetApi(12)
		public void onCountdownFinished() {
			countdownEndScreenFinished();
		}
	};

	/**
	 * Playback position in whole seconds
	 */
	protected int elapsedSeconds;

	/**
	 * Cleared together with elapsedSeconds and seekOffset on reset and replay.
	 */
	protected long lastPosition;

	protected int seekOffset;

	/**
	 * Set in onVideoEnded and cleared in onFullscreenDismissed; while true, onVideoUnmuted does
	 * not pause, the sound countdown does not fire, requestSkip defers its stop steps, and mute
	 * changes update userMuted.
	 */
	protected boolean fullscreen = false;

	/**
	 * requestResume only resumes when both paused and blocked are false; within this class they
	 * are only cleared, by resetState.
	 */
	private boolean paused;

	private boolean blocked;

	/**
	 * Set once by onPlayerFinished and cleared by resetState and replay; while it is set, resume
	 * and pause requests are ignored and completion is not tracked again.
	 */
	private boolean finished;

	/**
	 * Armed by prepareAdStart when sound starts on a countdown; onPlayerProgress unmutes once the
	 * countdown is reached, and any manual tap on the sound button disarms it.
	 */
	private boolean soundCountdownPending = false;

	/**
	 * Records the mute choice made while fullscreen, so onFullscreenDismissed can track a mute or
	 * unmute when the player's actual state differs from it.
	 */
	private boolean userMuted = false;


	/**
	 * The content data cast to VastAdContentData; a non-null value of another type makes the cast
	 * in setContentData throw.
	 */
	protected VastAdContentData vastData;

	/**
	 * Filled asynchronously by BlurImage after onBlurRequested; showEndScreen uses it as the
	 * end-screen background, and reset recycles it.
	 */
	@Nullable
	private Bitmap blurredFrame;

	/**
	 * Created when an autoclose end screen is shown; null before that and after replay.
	 */
	@Nullable
	protected CountdownManager endScreenCountdownManager;

	protected PlaybackControl playbackControl;

	/**
	 * Holds the start-click and visibility-threshold state and receives play, mute and end
	 * requests; it is given this instance so it can call back.
	 */
	protected PlayerState playerState = new PlayerState(this);

	@Nullable
	protected MelsadexVideoPlayer videoPlayer;

	/**
	 * Bound to the context's main looper so the image-download callbacks post their view updates
	 * to the UI thread.
	 */
	protected Handler mainHandler;

	/**
	 * Kept so a logo that downloads before setView can still be applied when the view arrives, and
	 * again after expanding.
	 */
	private Bitmap brandLogoBitmap;

	public VideoAdContent(Context context, @NonNull MelsadexConfiguration configuration) {
		super(context, configuration);
		mainHandler = new Handler(context.getMainLooper());
	}
	
	@Override
	public void setContentData(AdContentData contentData) {
		super.setContentData(contentData);
		vastData 			= (VastAdContentData) contentData;
		// Each new content data gets its own tracking manager.
		trackingManager 	= new BillableTrackingManager((VastAdContentData) contentData);
	}
	
	/**
	 * Clears only the three flags that block playback; fullscreen, userMuted and the progress
	 * counters are reset separately.
	 */
	protected void resetState() {
		paused = false;
		blocked = false;
		finished = false;
	}

	
	public void setListener(VideoAdContentListener listener) {
		this.listener = listener;
	}

	

	//=========================================================//
	//							Load 						   //
	//=========================================================//

	@Override
	public void loadAd(AdContentData contentData, boolean autoPlay) {
		super.loadAd(contentData, autoPlay);

		// Anything other than VAST data with a media file builds no player and reports no error.
		if(contentData!=null && contentData instanceof VastAdContentData && contentData.getMediaFile()!=null){

			// Only an apiFramework of exactly "VPAID" selects the VPAID player with the VAST
			// parameters; any other value, or null, goes to the factory, which also receives
			// autoPlay.
			if(contentData.getMediaFile().apiFramework!=null && contentData.getMediaFile().apiFramework.equals("VPAID")){
				videoPlayer = new VPAIDPlayer(context, contentData.getMediaFile(), ((VastAdContentData)contentData).getParameters(), this);
			}else{
				videoPlayer = MelsadexVideoPlayerFactory.createPlayer(context, getContentData().getMediaFile(), this, autoPlay);
			}

			// A null player is reported to adContentListener as an InstantiationException, and
			// nothing else is set up.
			if(videoPlayer==null){

				if(adContentListener != null){
					adContentListener.adPlayerError(new InstantiationException("Unable to instantiate player"));
				}

			} else {

				// Asynchronously load the brand logo
				if (contentData.getContentComponents() != null
						&& contentData.getContentComponents().getBrandLogo().isDisplay()
						&& !TextUtils.isEmpty(contentData.getContentValues().getLogoUrl())) {
					// Runs only when the brand-logo component is displayed and a logo URL exists;
					// the result arrives in onBrandLogoDownloaded or onBrandLogoDownloadFailed.
					ImageDownloader.getInstance().download(contentData.getContentValues().getLogoUrl(), this);
				}


				//Configure player
				//if videoStart auto
				if(contentData.getContentBehavior() != null && contentData.getContentBehavior().getVideoStart().equals("auto")){
					// Only the exact value "auto" turns auto start on; otherwise the player keeps
					// the auto-start setting it was built with.
					videoPlayer.setAutoStart(true);
				}

				videoPlayer.init();

				//VPAIDPlayer : if player click is "click" -> enabledInteraction = true
				if(videoPlayer instanceof VPAIDPlayer && contentData.getContentBehavior() != null && contentData.getContentBehavior().getPlayerClick() != null && contentData.getContentBehavior().getPlayerClick().equals("click")){
					((VPAIDPlayer) videoPlayer).enabledVpaidInteraction(true);
				}

				// A VPAID player whose player click is "click" has its interaction enabled before
				// this preload; the main volume is applied after it.
				videoPlayer.preLoad();
				videoPlayer.setSoundVolume(contentData.getContentValues().getVolumeValues().mMain);

			}
		}

	}

	@Override
	public void setView(ViewGroup container) {
		super.setView(container);

		// Buttons are wired only for an AdContentView; any other container just has the player
		// attached.
		if(container instanceof AdContentView){

			AdContentView adcontentViewView = (AdContentView)container;
			//Set listeners
			if(adcontentViewView.getSoundButton() != null) adcontentViewView.getSoundButton().setOnClickListener(this);
			if(adcontentViewView.getCloseButton() != null) adcontentViewView.getCloseButton().setOnClickListener(this);
			if(adcontentViewView.getCallToActionButton() != null)adcontentViewView.getCallToActionButton().setOnClickListener(this);
			if(adcontentViewView.getCredits() != null) adcontentViewView.getCredits().setOnClickListener(this);
			// Both end-screen buttons lead to onClick, which tells them apart by resource id.
			if(adcontentViewView.getEndScreen() != null) adcontentViewView.getEndScreen().setReplayClickListener(this);
			if(adcontentViewView.getEndScreen() != null) adcontentViewView.getEndScreen().setCallClickListener(this);
			if(adcontentViewView.getPlaybutton() != null) adcontentViewView.getPlaybutton().setOnClickListener(this);
			if(adcontentViewView.getBrandLogo() != null) {
				adcontentViewView.getBrandLogo().setOnClickListener(this);
				// Applies a logo that finished downloading before the view existed; the second
				// argument is false here but true in the download callback and after expanding.
				if (brandLogoBitmap != null) {
					adcontentViewView.getBrandLogo().setImage(brandLogoBitmap, false);
				}
			}

		}

		if(videoPlayer!=null){
			videoPlayer.attach(context, container);
		}

		playerState.update();

	}
	
	@Override
	public void setType(int type) {
		super.setType(type);
		// The ad type is also stored as the content data's visibility value.
		if(contentData != null) contentData.setVisibility(type);
	}

	public void showEndScreen(){

		// Does nothing without a view or when the end screen is already showing, so repeated calls
		// do not restart its countdown.
		if(adContentView != null && !adContentView.endScreenIsVisible()){

			// The blurred frame is applied only to an end screen that does not autoclose and has a
			// countdown above zero.
			if(blurredFrame != null && !adContentView.getEndScreen().isAutoclose() && adContentView.getEndScreen().getCountDown()>0){
				adContentView.getEndScreen().updateImageBackground(blurredFrame);
			}

			// Fullscreen always uses end-screen mode 0; inline display uses the configured
			// endScreenMode.
			if(isFullscreen()){
				adContentView.showEndScreen(0);
			}else{
				adContentView.showEndScreen(configuration.endScreenMode);
			}

			// A new countdown starts only when none exists or the previous one has finished, so a
			// running countdown is kept.
			if(endScreenCountdownManager == null || endScreenCountdownManager.isFinished()){

				if(adContentView.getEndScreen().isAutoclose()){

					// Display donut
					adContentView.getEndScreen().getDonutProgress().setVisibility(View.VISIBLE);
					
					endScreenCountdownManager = new CountdownManager(adContentView.getEndScreen().getCountDown(),
							adContentView.getEndScreen().getDonutProgress(),
							endScreenCountdownListener);

					// When the view is below the visibility threshold, the countdown starts paused
					// and onViewVisibilityChanged resumes it later.
					if(playerState!=null && !playerState.isThresholdReached()) {
						endScreenCountdownManager.pause();
					}

				}else{
					// Hide donut
					adContentView.getEndScreen().getDonutProgress().setVisibility(View.INVISIBLE);
				}

			}

			if(videoPlayer!=null){
				videoPlayer.rewind();
				videoPlayer.pause();
			}

		}
	}

	//=========================================================//
	//							Actions						   //
	//=========================================================//

	//Players common actions

	public void resumeVideo(){

		// A finished ad is not restarted here; replay clears finished first.
		if (finished) return;

		if(videoPlayer!=null){

			// The listener is notified before start and must not be null whenever a player exists.
			listener.videoDidResume();

			videoPlayer.start();

			if(adContentView !=null && adContentView.getSoundButton()!=null) {
				adContentView.getSoundButton().setVumeterPlayback(true);
			}

		}

	}

	/**
	 * Unlike resumeVideo, this runs even when finished and without a player, so the vumeter is
	 * always switched off.
	 */
	public void pauseVideo(){

		if(videoPlayer!=null){
			videoPlayer.pause();
		}

		if(adContentView!=null && adContentView.getSoundButton()!=null) {
			adContentView.getSoundButton().setVumeterPlayback(false);
		}

	}

	@Override
	public void reset() {
		// Tears down in this order: end-screen countdown, both listeners, player, bitmaps,
		// PlayerState, counters, and finally the flags through resetState.
		super.reset();

		if(endScreenCountdownManager!=null) endScreenCountdownManager.cancel();
		listener = null;
		adContentListener = null;
		if(videoPlayer != null){
			videoPlayer.release();
			videoPlayer = null;
		}

		if(brandLogoBitmap!=null){
			// A recycled bitmap cannot be drawn again, so the field is nulled right after.
			brandLogoBitmap.recycle();
			brandLogoBitmap = null;
		}

		// The blurred frame is recycled only if not already recycled, and the field is nulled
		// either way.
		if(blurredFrame!=null && !blurredFrame.isRecycled()){
			blurredFrame.recycle();
		}
		blurredFrame = null;
		playerState.reset();
		elapsedSeconds  = 0;
		lastPosition = 0;
		seekOffset = 0;

		// Restores closeEnabled to true, the value requestResume needs in order to proceed.
		closeEnabled = true;
		userMuted = false;

		resetState();

	}

	public boolean isVideoPlaying(){
		if(videoPlayer!=null){
			return videoPlayer.isPlaying();
		}else{
			ConsoleLog.d("VideoAdContent", "#"+adContentId+" Null nativeVideoPlayer");
			return false;
		}
	}

	/**
	 * Without a player the ad counts as not muted, which also lets canShowSoundButton pass its
	 * mute check.
	 */
	@Override
	public boolean isMuted(){
		if(videoPlayer!=null){
			return videoPlayer.isMuted();
		}else{
			ConsoleLog.d("VideoAdContent", "#"+adContentId+" Null nativeVideoPlayer");
			return false;
		}
	}
	
	@Override
	public boolean isFullscreen(){
		return fullscreen;
	}

	@Override
	public boolean canShowSoundButton(){
		// True only for a visible, non-vumeter sound button showing its mute control, with the
		// player unmuted and either no player, a ratio of at most 1.01, or fullscreen. For
		// example, ratio 1.78 gives false inline, but the same ratio in fullscreen can give true.
		return (adContentView != null && adContentView.getSoundButton() != null &&
				(videoPlayer == null || !(videoPlayer.getRatio() > 1.01) || isFullscreen()) &&
				!isMuted() &&
				!adContentView.getSoundButton().isVumeterType() &&
				adContentView.getSoundButton().muteBtnIsVisible() &&
				adContentView.getSoundButton().getVisibility() == View.VISIBLE
		);
	}

	@Nullable
	public MelsadexVideoPlayer getVideoPlayer(){
		return videoPlayer;
	}

	@Override
	public void startCountdown(){
		// The countdown starts when there is no player, or when the player has not been released.
		if(videoPlayer==null || !videoPlayer.isReleased()) {
			super.startCountdown();
		}
	}

	@Override
	public void registerTextView(TextView tv, CountdownListener listener) {

		// Registration needs the view, its close button and a running countdownManager; without
		// any of them it only logs.
		if(adContentView!=null && adContentView.getCloseButton()!=null && countdownManager!=null){
			countdownManager.registerTextView(tv, listener);
		}else{
			ConsoleLog.v("VideoAdContent", "Unable to register TextView, null mAdContentVideoViews");
		}

	}

	/**
	 * Same as requestResume(false), so external playback control is respected.
	 */
	public void requestResumeDefault() {
		boolean overridePlaybackControl = false;
		requestResume(overridePlaybackControl);
		return;
	}

	/**
	 * Checks run in order: finished, start the countdown if none exists, external control unless
	 * overridden, autoplay player, closeEnabled, then paused and blocked. For example, with
	 * EXTERNAL control and no override, the countdown can still start but the video does not
	 * resume.
	 */
	public void requestResume(boolean overridePlaybackControl) {
		if (finished) return;
		ConsoleLog.v("VideoAdContent", "requestResume");

		if(countdownManager==null){
			startCountdown();
		}

		if(!overridePlaybackControl && playbackControl==PlaybackControl.EXTERNAL){
			ConsoleLog.w("VideoAdContent", "Melsadex Ad is curently managed by the publisher until next external requestResume");
			return;
		}

		// With an autoplay player the request ends here without resuming.
		if(videoPlayer!=null && videoPlayer.isAutoPlay()){
			return;
		}else if(!closeEnabled){
			ConsoleLog.w("VideoAdContent", "Container not ready, unable to requestResume");
			return;
		}

		if(!paused && !blocked) resumeVideo();

	}

	public void requestPause() {

		if (finished)return;
		ConsoleLog.v("VideoAdContent", "requestPause");

		// Pauses before telling the listener, which must be set.
		pauseVideo();
		listener.videoDidPause();

	}

	public void requestMute(boolean isUserAction){

		// The player mutes, tracks and notifies only if it is not muted yet; the fullscreen flag
		// and the button are updated even when it already was muted.
		if(getVideoPlayer()==null) return;

		if(!getVideoPlayer().isMuted()){
			ConsoleLog.d("VideoAdContent", "requestMute isUserAction:"+isUserAction);
			getVideoPlayer().mute();
			// Only user-initiated mutes are tracked.
			if(isUserAction) trackingManager.trackMute(context);
			listener.videoDidMute();
		}

		if(isFullscreen()) userMuted = true;

		if(adContentView!=null && adContentView.getSoundButton()!=null) {
			adContentView.getSoundButton().setMuted(true);
		}

	}

	public void requestUnmute(boolean isUserAction){

		if(getVideoPlayer()==null) return;

		if(getVideoPlayer().isMuted()){
			ConsoleLog.d("VideoAdContent", "requestUnmute isUserAction:"+isUserAction);
			// The configured mFadeDuration from the volume values is passed to the player's
			// unMute.
			getVideoPlayer().unMute(contentData.getContentValues().getVolumeValues().mFadeDuration);
			if(isUserAction) trackingManager.trackUnmute(context);
			listener.videoDidUnmute();
		}

		if(isFullscreen()) userMuted = false;

		if(adContentView!=null && adContentView.getSoundButton()!=null) {
			adContentView.getSoundButton().setMuted(false);
		}

	}

	@Override
	public void requestClose(){
		// Components are hidden before the stop events; hide-container and collapse are only sent
		// when listener is set, and collapse only in fullscreen.
		super.requestClose();
		if(adContentView != null) adContentView.hideComponents();

		if(listener!=null){
			listener.videoWillStop();
			listener.videoDidStop();
			if(adContentListener != null) adContentListener.adRequestHideContainer();
			if(isFullscreen() && externalListener!=null) externalListener.onEvent("collapse");
		}

	}
	
	@Override
	public void requestSkip(){
		// Skipping is tracked and reported first; inline it also stops the video and hides the
		// container, while in fullscreen those steps wait for onFullscreenDismissed, which checks
		// skipRequested.
		super.requestSkip();
		skipRequested = true;

		if(adContentListener != null) adContentListener.adDidSkip();
		if(adContentView != null) adContentView.hideComponents();
		trackingManager.trackSkip(context);

		if(externalListener != null) {
			externalListener.onAdSkipped();
		}

		if(!isFullscreen()){

			listener.videoWillStop();

			pauseVideo();

			listener.videoDidStop();

			if(adContentListener!=null) adContentListener.adRequestHideContainer();

			playerState.reset();

		}
	}

	//=========================================================//
	//									   Players Listener    	   //
	//=========================================================//


	
	/**
	 * Player View Listener
	 */

	@Override
	public void onViewVisibilityChanged(boolean isVisible) {

		// Visibility feeds PlayerState's threshold, and while the end screen is showing it also
		// pauses or resumes the end-screen countdown.
		playerState.setThresholdReached(isVisible);
		
		if(adContentView != null && adContentView.endScreenIsVisible() && endScreenCountdownManager != null){
			if(isVisible)endScreenCountdownManager.resume();
			else endScreenCountdownManager.pause();
		}

	}

	@Override
	public void notifyWillExpand() {
		super.notifyWillExpand();
		// Expanding and collapsing both start the logo animation; notifyDidExpand and collapse
		// stop it.
		if(adContentView!=null && adContentView.getBrandLogo()!=null){
			adContentView.getBrandLogo().setAnimating(true);
		}
	}

	@Override
	public void notifyWillCollapse() {
		super.notifyWillCollapse();
		if(adContentView!=null && adContentView.getBrandLogo()!=null){
			adContentView.getBrandLogo().setAnimating(true);
		}
	}

	@Override
	public void notifyDidExpand() {
		super.notifyDidExpand();
		if(adContentView!=null){
			adContentView.showComponents();
			if(adContentView.getBrandLogo()!=null){
				adContentView.getBrandLogo().setAnimating(false);
				// brandLogoBitmap is passed as it is, even when the download has not completed.
				adContentView.getBrandLogo().setImage(brandLogoBitmap , true);
			}
		}
	}

	@Override
	public void collapse() {
		// Reports playback progress as a whole percent of the duration, then resets. Example: a
		// duration of 30000 ms gives 30 s, and elapsedSeconds 12 gives round(12 / 30.0 * 100) =
		// 40; a zero duration divides by 1.0 instead.
		int lastadv;
		if(videoPlayer!=null && !videoPlayer.isReleased()){
			int durationInSec = (int) videoPlayer.getDuration() / 1000;
			lastadv = (int) Math.round(elapsedSeconds / (durationInSec >0 ? durationInSec : 1.0) * 100);
			// adContentListener is used without a null check here, so it must still be set.
			adContentListener.adDidCollapse(lastadv);
		}else{
			adContentListener.adDidCollapse(0);
		}

		if(adContentView!=null && adContentView.getBrandLogo()!=null){
			adContentView.getBrandLogo().setAnimating(false);
		}

		reset();
		
		// Cleared after reset; replay refuses to run while closeRequested is set.
		closeRequested=false;
	}

	@Override
	public void onVideoEnded() {
		// Here this callback enters fullscreen: the listener hears it first, then the flag is set
		// and the player switches over.
		super.onVideoEnded();
		listener.videoWillEnterFullscreen();
		fullscreen = true;

		if(videoPlayer!=null){
			videoPlayer.onGoInFullscreen();
		}

	}

	@Override
	public void onVideoMuted() {
		// Follows entry into fullscreen: the expand is tracked and sound is unmuted as a user
		// action, then userMuted is cleared.
		super.onVideoMuted();
		listener.videoDidEnterFullscreen();
		trackingManager.trackExpand(context);
		requestUnmute(true);
		userMuted = false;
	}

	public void onFullscreenDismissing(){

		// First half of leaving fullscreen; onFullscreenDismissed makes the state changes.
		if(listener!=null) listener.videoWillDismissFullscreen();
		if(videoPlayer!=null) videoPlayer.onComeBackFromFullscreen();

	}

	public void onFullscreenDismissed(){
		
		// Clears fullscreen and tracks the collapse, then settles what was deferred while in
		// fullscreen: a pending skip stops and resets the ad, and a mute state that differs from
		// userMuted is tracked.
		fullscreen = false;

		trackingManager.trackCollapse(context);

		if(listener!=null) {
			if(skipRequested){
				listener.videoDidDismissFullscreen(true);
				listener.videoWillStop();
			}else{
				listener.videoDidDismissFullscreen(false);
			}
		}

		// Track Mute & Ummute
		if(isMuted() && !userMuted){
			// Example: userMuted is false because the user unmuted in fullscreen, but the player
			// is now muted, so a mute is tracked.
			trackingManager.trackMute(context);
		}else if(!isMuted() && userMuted){
			trackingManager.trackUnmute(context);
		}
		
		// reset nulls both listeners, so they are used before it runs.
		if(skipRequested){
			listener.videoDidStop();
			adContentListener.adRequestHideContainer();
			reset();
		}

		// manage countdown after Melsadex Player fullscreen dismiss
		if(adContentView != null && adContentView.getEndScreen() != null && endScreenCountdownManager != null && !endScreenCountdownManager.isFinished()){
			//If countdown is paused
			if(endScreenCountdownManager.isPaused()){
				// A paused countdown is reconnected to the end screen's donut view; a running one
				// is removed and cancelled.
				endScreenCountdownManager.attachProgressView(adContentView.getEndScreen().getDonutProgress(), endScreenCountdownListener);
			}else{
				adContentView.getEndScreen().removeCountdown();
				endScreenCountdownManager.cancel();
			}
		}

	}
	
	@Override
	public void onVideoUnmuted() {
		// Outside fullscreen this callback pauses the video.
		if(!isFullscreen()) requestPause();
	}

	public void setPlayButtonVisible(boolean visible){
		if(adContentView!=null){
			if(visible){
				// getPlaybutton is not null-checked, so the view must have a play button.
				adContentView.getPlaybutton().setVisibility(View.VISIBLE);
			}else{
				adContentView.getPlaybutton().setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPlayerLoaded() {
		
		// Without behavior data the load is neither reported nor prepared.
		if(contentData == null || contentData.getContentBehavior() == null) return;
		
		ConsoleLog.v("VideoAdContent", "nativeVideoPlayerIsLoaded");
		if(adContentListener != null) adContentListener.adDidLoad();
		
		this.prepareAdStart();
		
	}
	

	@Override
	public void onPlayerViewAttached() {
		ConsoleLog.d("VideoAdContent","#"+adContentId+" nativeVideoPlayerViewAttached");
		if(adContentListener != null) adContentListener.adIsReady();
	}
	
	@Override
	public void onPlayerError(Exception e) {

		// Only VAST creatives track an error code, and the code is chosen by whether the exception
		// is a VPAIDException.
		if(contentData!=null && contentData.getCreativeDataType()!=null && contentData.getCreativeDataType().equals(AdContentData.CreativeDataType.CreativeDataVast)){
			if(e instanceof VPAIDException){
				contentData.trackErrorCode(context, 901);
			}else{
				contentData.trackErrorCode(context, 405);
			}
		}

		if(adContentListener != null) adContentListener.adPlayerError(e);
		// The player is released but the field is kept, so isReleased can guard later calls such
		// as startCountdown and prepareAdStart.
		if(videoPlayer!=null) videoPlayer.release();

	}

	@Override
	public void onPlayerImpression(){
		// Impression and creative view are tracked together on the same callback.
		trackingManager.trackImpression(context);
		trackingManager.trackCreativeView(context);
	}

	@Override
	public void onPlayerStarted(){
		// startClicked limits start tracking and videoDidStart to once per playthrough; replay
		// clears it.
		if(!playerState.isStartClicked()){
			playerState.setStartClicked(true);
			ConsoleLog.d("VideoAdContent","#"+adContentId+" nativeVideoPlayerDidStartPlaying");
			trackingManager.trackStart(context);
			if(listener!=null) listener.videoDidStart();
		}
	}

	@Override
    public void onPlayerPaused() {
        // Pauses caused by a skip are not tracked.
        if(videoPlayer!=null && !skipRequested) trackingManager.trackPause(context);
    }
	
	@Override
	public void onPlayerResumed() {
		// Resumes before the first start are not tracked.
		if(videoPlayer!=null && playerState.isStartClicked()) trackingManager.trackResume(context);
	}
	
	@Override
	public void onPlayerFirstQuartile() {
		if(contentData!=null) trackingManager.trackFirstQuartile(context);
	}
	
	@Override
	public void onPlayerMidpoint() {
		if(contentData!=null) trackingManager.trackMidpoint(context);
	}
	
	@Override
	public void onPlayerThirdQuartile() {
		if(contentData!=null) trackingManager.trackThirdQuartile(context);
	}

	@Override
	public void onPlayerTouched(boolean manual) {

		// A touch picks one action: on the end screen it stops the autoclose countdown; inline,
		// when the sound button cannot show, it follows the player-click behavior; otherwise it
		// opens the click-through URL. Touches after a skip are ignored.
		if(!skipRequested) {


			if (adContentView != null && adContentView.endScreenIsVisible()) {

				adContentView.getEndScreen().removeCountdown();
				if (endScreenCountdownManager != null) endScreenCountdownManager.cancel();

			}else if (!this.fullscreen && !canShowSoundButton()){

					ConsoleLog.d("VideoAdContent", "nativeVideoPlayerDidTouch : " + manual);

					// With "fullscreen" behavior, a ratio up to 1.01 reveals the sound button
					// instead of going fullscreen; for example, ratio 1.0 shows the button while
					// 1.78 enters fullscreen.
					if (contentData.getContentBehavior().getPlayerClick().equals("fullscreen")) {
						if(getVideoPlayer() != null && getVideoPlayer().getRatio() <= 1.01){
							showSoundButton();
						}else{
							onVideoEnded();
						}
					}else if(contentData.getContentBehavior().getPlayerClick().equals("click") && !TextUtils.isEmpty(contentData.getClickThroughUrl()) ){
						//Click setup in video creativity
						requestPause();
						openBrowser(contentData.getClickThroughUrl(), manual, true);
					}

			}else if (!TextUtils.isEmpty(contentData.getClickThroughUrl()) ){
				// Touches in fullscreen, or inline ones while the sound button can show, go
				// straight to the click-through URL.
				requestPause();
				openBrowser(contentData.getClickThroughUrl(), manual, true);
			}
		}
	}

	@Override
	public void onPlayerSurfaceDestroyed() {
		if(!skipRequested && listener != null){
			listener.videoSurfaceDestroyed();
		}
	}

	@Override
	public void onPlayerSizeChanged(int width, int height, float scale) {

		// The media file's size is overwritten with the scaled player size; for example, 640 x 360
		// at scale 1.5 becomes 960 x 540, and any fractions are truncated by the int cast.
		getContentData().getMediaFile().width = (int) (width*scale);
		getContentData().getMediaFile().height = (int) (height*scale);

		if(adContentView != null && videoPlayer!=null){
			// The view takes the player's new ratio and recomputes its size.
			adContentView.setRatio(videoPlayer.getRatio());
			adContentView.updateSize(null);
		}

	}

	@Override
	public void onPlayerFinished() {

		// finished prevents completion from being tracked twice; the stop events are sent only
		// when not in fullscreen.
		if(!finished) {

			ConsoleLog.v("VideoAdContent", "#"+adContentId+" nativeVideoPlayerFinishPlaying");
			trackingManager.trackComplete(context);
			finished = true;

			if(listener != null && !fullscreen){
				listener.videoWillStop();
				listener.videoDidStop();
			}

			playerState.requestEnd();

		}
	}

	
	@Override
	public void onPlayerProgress(long position) {

		if (videoPlayer!=null){

			// The cast applies to position before the division, so 12345 ms gives second 12.
			int tmp = (int) position / 1000;

			// Progress is tracked once per whole second rather than on every callback; for
			// example, 12345 ms and 12900 ms both fall in second 12 and are tracked once.
			if(elapsedSeconds != tmp){
				elapsedSeconds = tmp;
				trackingManager.trackProgress(context, position);
			}
			
			if(adContentView != null){
				if(adContentView.getProgressBar()!=null) adContentView.getProgressBar().setProgressAnimating(position, videoPlayer.getDuration());
				if(adContentView.getCallToActionButton()!=null) adContentView.getCallToActionButton().updateCountdown(position);
				// The sound button's own countdown only advances while canShowSoundButton is
				// false.
				if(adContentView.getSoundButton() !=null && !canShowSoundButton()) adContentView.getSoundButton().updateCountdown(position);
			}

			// The countdown unmute fires at most once and only inline, when the seconds played
			// reach mCountdown; with mCountdown 5 it fires at 5000 ms but not at 4999 ms, since
			// long division gives 4.
			if(soundCountdownPending && contentData.getContentBehavior().getSoundStart().mType.equals("countdown") && contentData.getContentBehavior().getSoundStart().mCountdown <= position/1000 && !fullscreen){
				playerState.requestUnmute(false);
				soundCountdownPending = false;
			}

		}
	}

	@Override
	public void onBlurRequested() {

		// A blur starts only when the end screen and media container exist and no unrecycled
		// blurred frame is held.
		if (adContentView != null && adContentView.getEndScreen()!=null && adContentView.getMediaContainer()!=null &&
				(blurredFrame==null || blurredFrame.isRecycled())
				) {

			Bitmap frame = null;
			if(videoPlayer!=null) {
				frame = videoPlayer.getCurrentFrame();
			}
			if(frame!=null) {
				// The blur runs on an AsyncTask, whose result is stored in blurredFrame on the UI
				// thread.
				new BlurImage().execute(frame);
			}
		}

	}

	@Override
	public void onClick(View v) {
		
		// Views are told apart by resource ids looked up by name on each click; the first matching
		// branch wins, so a vumeter-type sound button acts as a player touch instead of a mute
		// toggle.
		if(adContentView == null || context == null) return;
		
		int id = v.getId();
		
		if( id == MelsadexRes.getResId(context, "id", "melsadex_close_button") ){
			
			requestSkip();
			
		}else if( id == MelsadexRes.getResId(context, "id", "melsadex_sound_button") && adContentView.getSoundButton() != null && adContentView.getSoundButton().isVumeterType()){
			
			onPlayerTouched(false);
			
		}else if( id == MelsadexRes.getResId(context, "id", "melsadex_sound_button") ){ //User click on sound button
			
			if(isMuted()){
				// A manual toggle in either direction cancels any pending countdown unmute.
				playerState.requestUnmute(true);
				soundCountdownPending = false;
			}else{
				playerState.requestMute(true);
				soundCountdownPending = false;
			}
			
		}else if( id == MelsadexRes.getResId(context, "id", "melsadex_call_to_action_button") ){
			
			if(!TextUtils.isEmpty(contentData.getClickThroughUrl())){
				openBrowser(contentData.getClickThroughUrl(), false, true);
			}
			
		}else if( id == MelsadexRes.getResId(context, "id", "melsadex_credits") ){
			
			// The credits link is opened without click tracking, unlike the other links.
			openBrowser(contentData.getContentComponents().getCredits().getLink(), false, false);
			
		}else if( id == MelsadexRes.getResId(context, "id",  "melsadex_end_screen_replay_btn") ){
			
			replay();
			
		}else if( id == MelsadexRes.getResId(context, "id",  "melsadex_end_screen_call_btn") ){

			if(!TextUtils.isEmpty(contentData.getClickThroughUrl()))openBrowser(contentData.getClickThroughUrl(), false, true);

		}else if( id == MelsadexRes.getResId(context, "id", "melsadex_play_ad_button") ){
			
			// The play button hides itself before playback is requested.
			v.setVisibility(View.GONE);
			
			playerState.requestPlay();
			
		}else if( id == MelsadexRes.getResId(context, "id", "melsadex_brand_logo_button")
                && !TextUtils.isEmpty(contentData.getClickThroughUrl())){

            openBrowser(contentData.getClickThroughUrl(), false, true);

        }

	}

	@Override
	public void countdownEndScreenFinished(){

		// Reached through endScreenCountdownListener when the autoclose countdown ends.
		requestClose();

	}
	
	//Utils

	@Override
	protected void openBrowser(@NonNull String url, boolean manual, boolean trackBehaviour){
		super.openBrowser(url, manual, trackBehaviour);
		// Only links opened with trackBehaviour true count as clicks; credits pass false.
		if(trackBehaviour) trackingManager.trackClick(context);
	}

	public void showSoundButton(){
		// Showing the button first unmutes through PlayerState as a user action.
		playerState.requestUnmute(true);
		if(adContentView != null && adContentView.getSoundButton()!=null){
			adContentView.getSoundButton().setVisibility(View.VISIBLE);
			adContentView.getSoundButton().changeToMuteType(false);
		}
	}

	/**
	 * USER TAP ON REPLAY BTN
	 */
	protected void replay() {

		// Ignored without a view or player, or once a close has been requested. Otherwise it
		// restores the views and countdown, restarts the player, then either unmutes in fullscreen
		// or applies the same ratio rule as onPlayerTouched; the rewind is tracked last.
		if(adContentView == null || videoPlayer==null || closeRequested) return;

		playerState.requestHideEndscreen();
		playerState.setStartClicked(false);

		adContentView.resetViews(true);
		adContentView.configure(contentData);
		startCountdown();
		elapsedSeconds = 0;
		seekOffset = 0;
		lastPosition = 0;

		if(endScreenCountdownManager != null){
			endScreenCountdownManager.cancel();
			endScreenCountdownManager = null;
		}

		videoPlayer.restart();
		// getSoundButton is not null-checked here, so replay expects a sound button.
		adContentView.getSoundButton().setMuted(videoPlayer.isMuted());
		// finished and closeEnabled are restored so that requestResume and requestPause act again.
		finished = false;
		closeEnabled = true;

		if(isFullscreen()){
			requestUnmute(true);
		}else{
			if(getVideoPlayer() != null && getVideoPlayer().getRatio() <= 1.01){
				showSoundButton();
			}else{
				onVideoEnded();
			}
		}

		if(externalListener != null) {
			externalListener.notifyReplay();
		}

		trackingManager.trackRewind(context);

	}

	public void restoreContainer(){
		// Shows the container but hides its components; adContentListener must be set.
		adContentListener.adRequestShowContainer();
		if(adContentView != null) adContentView.hideComponents();
	}

	/**
	 * Configures the player state from the content behavior before playback starts.
	 */
	protected final void prepareAdStart(){

		// Stops for a released player, so a load reported after a player error does not configure
		// playback.
		if(contentData == null || contentData.getContentBehavior() == null || (videoPlayer != null && videoPlayer.isReleased()) ) return;

		playerState.configureBehavior();
		playerState.update();

		// Only the sound-start type "countdown" arms the delayed unmute in onPlayerProgress.
		if(contentData.getContentBehavior().getSoundStart().mType.equals("countdown")){
			soundCountdownPending = true;
		}

	}

	
	



	//=========================================================//
	//							Getters / Setters			   //
	//=========================================================//
	public void setPlaybackControl(PlaybackControl playbackControl){
		// With EXTERNAL, requestResume acts only when called with overridePlaybackControl true.
		this.playbackControl = playbackControl;
	}



	@Override
	public void onAdEvent(String eventName, String... args) {
		// Handles ad events by name; AdSkipped is accepted without action, and unknown names are
		// ignored.
		switch (eventName) {
			case "AdSkipped":
				break;
			case "AdVolumeChange":
				if(adContentView != null && adContentView.getSoundButton()!=null && videoPlayer!=null) {
					// The sound button is synced to the player's mute state after a volume change
					// event.
					adContentView.getSoundButton().setMuted(videoPlayer.isMuted());
				}
				break;
			case "AdClickThru":
				// args[0] is a URL and args[1] says whether to open it: true opens args[0], or the
				// content's click-through URL when args[0] is empty or the text "null"; false only
				// tracks the click. Fewer than two args do nothing.
				if(args.length>=2){
					if(Boolean.valueOf(args[1])){
						if(!TextUtils.isEmpty(args[0]) && !args[0].equals("null")){
							openBrowser(args[0], false, true);
						}else{
							if(contentData.getClickThroughUrl() != null) openBrowser(contentData.getClickThroughUrl(), false, true);
						}

					} else {
						trackingManager.trackClick(context);
					}
				}
				break;
		}
	}

	@Override
	public void onBrandLogoDownloaded(Bitmap bitmap) {
		// The bitmap is stored even when no view exists yet, so setView can apply it later.
		brandLogoBitmap = bitmap;
		if(brandLogoBitmap != null && adContentView != null && adContentView.getBrandLogo()!=null){
			// The view change is posted to the main thread through mainHandler.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					adContentView.getBrandLogo().setImage(brandLogoBitmap, true);
				}
			});
		}
	}

	@Override
	public void onBrandLogoDownloadFailed(Exception exception) {
		// On failure the stack trace is logged at warning level and the logo is hidden.
		ConsoleLog.w("VideoAdContent", "Unable to download brand logo, e: "
				+Log.getStackTraceString( exception ));
		// Hide brand logo
		if(adContentView != null && adContentView.getBrandLogo()!=null){
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					adContentView.getBrandLogo().setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Blurs the first frame off the UI thread with ViewUtils.blurBitmap and stores the result in
	 * blurredFrame back on the UI thread; a missing frame yields null.
	 */
	private class BlurImage extends AsyncTask<Bitmap, Integer, Bitmap> {

		/**
		 * Override this method to perform a computation on a background thread. The
		 * specified parameters are the parameters passed to {@link #execute}
		 * by the caller of this task.
		 *
		 * This method can call {@link #publishProgress} to publish updates
		 * on the UI thread.
		 *
		 * @param params The parameters of the task.
		 * @return A result, defined by the subclass of this task.
		 * @see #onPreExecute()
		 * @see #onPostExecute
		 * @see #publishProgress
		 */
		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			return blur(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			applyBlurredFrame(bitmap);
		}

		/**
		 * Only the first frame is used; a null array, an empty array or a null first frame returns
		 * null.
		 */
		protected Bitmap blur(Bitmap... frames) {
			Bitmap blurBitmap = null;
			if(frames!=null && frames.length>0 && frames[0]!=null){
				blurBitmap = ViewUtils.blurBitmap(frames[0], 9);
			}
			return blurBitmap;
		}

		protected void applyBlurredFrame(Bitmap bitmap) {
			// Stores the blurred bitmap, which showEndScreen later uses as the end-screen
			// background.
			super.onPostExecute(bitmap);
			blurredFrame = bitmap;
		}

	}
}

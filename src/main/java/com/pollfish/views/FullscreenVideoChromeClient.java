/*
 * Shows a WebView's fullscreen custom view inside a caller-supplied container, and gives page
 * script a prompt-based bridge to a Java object. onShowCustomView stores the frame, the callback
 * and the isFullscreen flag, adds the frame to the container and locks orientation.
 * onHideCustomView undoes these steps and clears that state; it runs directly, through
 * exitFullscreenIfShowing, or on video completion. The loading view is shown when WebView asks for
 * a progress view and hidden once a hooked VideoView is prepared, and FullscreenListener hears of
 * each change.
 */
package com.pollfish.views;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullscreenVideoChromeClient extends WebChromeClient implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	public static interface FullscreenListener {
		void onFullscreenChanged(boolean isFullscreen);
	}

	private WebViewHost webHost;
	/**
	 * -2 is a sentinel meaning no activity was given at construction; while it holds, the
	 * orientation lock and restore steps are skipped.
	 */
	private int originalOrientation = -2;
	private FullscreenListener listener;
	private boolean jsBridgeEnabled = false;
	private Object jsTarget;
	private String jsPromptPrefix;
	private View loadingView;
	private FrameLayout fullscreenContainer;
	private CustomViewCallback customViewCallback;
	private ViewGroup container;
	private VideoView videoView;
	private boolean isFullscreen;
	/**
	 * Held weakly so this client does not keep the activity alive; getActivity returns null once
	 * it is collected.
	 */
	private WeakReference activityRef;
	/**
	 * onShowCustomView applies this to the fullscreen frame only when it differs from white.
	 */
	private int backgroundColor = Color.WHITE;// white by default

	public FullscreenVideoChromeClient() {
		super();
	}

	public FullscreenVideoChromeClient(Activity presidingActivity,
			ViewGroup containerViewGroup, View progressView, WebViewHost host) {
		super();
		container = containerViewGroup;
		loadingView = progressView;
		webHost = host;

		isFullscreen = false;

		activityRef = new WeakReference(presidingActivity);

		if (presidingActivity != null) {
			originalOrientation = presidingActivity.getRequestedOrientation();
		}

	}

	// set listener
	public void setListener(FullscreenListener l) {
		listener = l;
	}

	// set js bridge
	public void setJsBridge(Object target, String promptPrefix, boolean enabled) {
		jsTarget = target;
		jsPromptPrefix = promptPrefix;
		jsBridgeEnabled = enabled;
	}

	// set loading view background color
	public void setBackgroundColor(String colorHexCode) {
		// Without a loading view the color is neither stored nor applied. On a parse failure the
		// view turns white, but backgroundColor keeps its previous value.
		if (loadingView != null) {
			try {
				backgroundColor = Color.parseColor(colorHexCode);
				loadingView.setBackgroundColor(Color.parseColor(colorHexCode));
			} catch (IllegalArgumentException e) {
				loadingView.setBackgroundColor(Color.WHITE);
			} catch (Exception e) {
				loadingView.setBackgroundColor(Color.WHITE);
			}
		}
	}

	// returns state
	public boolean isFullscreen() {
		return isFullscreen;
	}

	// return last presiding activity
	public Activity getActivity() {
		return this.activityRef != null ? (Activity) this.activityRef.get()
				: null;
	}

	// exit fullscreen immediately if there is any
	public boolean exitFullscreenIfShowing() {
		// Returns true only when a fullscreen view was showing and has now been hidden.
		if (isFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			if (webHost != null) {
				// Besides returning the spinner, this asks the page to run its playVideo function.
				webHost.loadUrl("javascript:Pollfish.mobile.interface.playVideo();");
			}
			return loadingView;
		} else {
			return super.getVideoLoadingProgressView();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		onHideCustomView();
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion, so a playback error also exits
		// fullscreen.
		return false;
	}

	@Override
	public void onHideCustomView() {
		// Orientation is restored even when nothing is fullscreen, and only on API 18 or later.
		if (originalOrientation != -2) {
			Activity activity = getActivity();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && activity != null)
				activity.setRequestedOrientation(originalOrientation);
		}

		if (isFullscreen) {
			if (videoView != null) {
				videoView.pause();
				videoView.stopPlayback();
				videoView.suspend();
			}
			// Needs the container from the four-argument constructor.
			container.removeView(fullscreenContainer);

			container.requestFocus();

			// Callbacks whose class name contains ".chromium." are not notified; any other
			// callback is told that the view is hidden.
			if (customViewCallback != null
					&& !customViewCallback.getClass().getName()
							.contains(".chromium.")) {
				customViewCallback.onCustomViewHidden();
			}

			// Cleared so that repeated hide calls only restore orientation, and
			// exitFullscreenIfShowing returns false.
			isFullscreen = false;
			fullscreenContainer = null;
			customViewCallback = null;

			if (listener != null)
				listener.onFullscreenChanged(false);
		}

	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		// Example with prefix "b:": the message b:{"name":"close","args":[1]} yields name "close".
		// The loop takes the first public, non-Object method named close, including inherited
		// ones, and calls it with the string "1". The prompt is then confirmed with
		// {"result":...}. When no method matches, it returns false and WebView handles the prompt
		// by default; a wrong argument count or type cancels it.
		if (jsBridgeEnabled && !TextUtils.isEmpty(message)
				&& message.startsWith(jsPromptPrefix)) {
			try {
				JSONObject json = new JSONObject(message
						.substring(jsPromptPrefix.length()));
				String name = json.getString("name");

				Class targetClass = jsTarget.getClass();
				for (Method method : targetClass.getMethods())
					if (method.getDeclaringClass() != Object.class
							&& method.getName().equals(name)) {
						JSONArray args = json.getJSONArray("args");
						Object[] params = new Object[args.length()];
						for (int i = 0; i < args.length(); i++)
							params[i] = args.get(i).toString();
						Object ret = method.invoke(jsTarget, params);
						JSONObject res = new JSONObject();
						res.put("result", ret);
						result.confirm(res.toString());
						return true;
					}
			} catch (IllegalArgumentException e) {
				result.cancel();
				return true;
			} catch (IllegalAccessException e) {
				result.cancel();
				return true;
			} catch (InvocationTargetException e) {
				result.cancel();
				return true;
			} catch (JSONException e) {
				result.cancel();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		if (loadingView != null) {
			// Hides the spinner once the hooked VideoView is ready to play.
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			CustomViewCallback callback) {
		// The requested orientation is ignored; the two-argument version handles everything.
		onShowCustomView(view, callback);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Views that are not FrameLayouts are ignored, so no state changes and the callback is not
		// stored.
		if (view instanceof FrameLayout) {
			FrameLayout frame = (FrameLayout) view;
			// Read before the frame is reparented, and used below to find a VideoView.
			View focusedChild = frame.getFocusedChild();

			this.isFullscreen = true;
			this.fullscreenContainer = frame;
			this.customViewCallback = callback;

			if (backgroundColor != Color.WHITE) {
				try {
					this.fullscreenContainer.setBackgroundColor(backgroundColor);
				} catch (IllegalArgumentException e) {
				} catch (Exception e) {
				}
			}

			this.container.addView(this.fullscreenContainer,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

			this.fullscreenContainer.setFocusable(true);
			this.fullscreenContainer.setFocusableInTouchMode(true);
			this.fullscreenContainer.bringToFront();
			this.fullscreenContainer.requestFocus();

			// Locks the current orientation while fullscreen; onHideCustomView restores the saved
			// one.
			if (originalOrientation != -2) {
				Activity activity = getActivity();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && activity != null)
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}

			// With a VideoView, this client receives its prepared, completion and error events, so
			// the end of playback exits fullscreen. Any other focused child is only brought
			// forward and focused.
			if (focusedChild instanceof VideoView) {
				videoView = (VideoView) focusedChild;
				videoView.setOnPreparedListener(this);
				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
			} else {
				if (focusedChild != null) {
					focusedChild.bringToFront();
					focusedChild.requestFocus();
				}
				if (webHost != null) {
					if (webHost.getSettings().getJavaScriptEnabled()) {
						if (focusedChild instanceof SurfaceView) {
						}
					}
				}
			}

			if (listener != null)
				listener.onFullscreenChanged(true);
		}
	}

}

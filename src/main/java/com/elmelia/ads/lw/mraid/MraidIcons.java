/*
 * Draws the MRAID and browser icons into bitmaps at runtime and holds the two scripts the MRAID
 * view puts into ad pages. Each icon constant renders itself on a square ARGB canvas sized from
 * the screen density, and getDrawable keeps one drawable per constant in a shared, locked map, so
 * later callers reuse the first bitmap. loadScript only picks between two fixed script strings: a
 * small event shim, or the full "mraid" object that forwards ad requests to the mraidAndroid
 * interface and exposes setters for the SDK to push state.
 */
package com.elmelia.ads.lw.mraid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import java.util.EnumMap;
import java.util.Map;

/**
 * The icons of the MRAID views and the in-app browser, drawn in code, and the JavaScript the
 * MRAID view puts into every ad page.
 */
class MraidIcons {

	/**
	 * Icon edge in dp before scaling; every shape below is placed as a fraction of the resulting
	 * pixel size.
	 */
	private static final int ICON_DP = 48;

	/**
	 * Icons are drawn in white (grey when disabled) on a transparent square; the close buttons
	 * sit on a dark circle, darker while pressed.
	 */
	enum MraidIcon {
		CLOSE_NORMAL,
		CLOSE_PRESS,
		LEFT_ARROW,
		UNLEFT_ARROW,
		RIGHT_ARROW,
		UNRIGHT_ARROW,
		REFRESH,
		SHARE;

		/**
		 * Shared by all contexts and guarded by its own lock. The first context to ask for an icon
		 * sets its density, and that same drawable instance is then returned to every later
		 * caller.
		 */
		private static final Map<MraidIcon, BitmapDrawable> cache = new EnumMap<>(MraidIcon.class);

		/**
		 * A new drawable of this icon, sized for the screen density.
		 */
		BitmapDrawable createDrawable(Context context) {
			// Scale factor from dp to pixels, e.g. 2.0 on an xhdpi screen.
			float density = context.getResources().getDisplayMetrics().density;
			// Rounds to the nearest pixel: density 2.0 gives 48 * 2 + 0.5 = 96.5, so 96 px, and
			// density 0.75 gives 36.5, so 36 px. The floor of 1 is there because
			// Bitmap.createBitmap rejects a zero width or height.
			int size = Math.max(1, (int) (ICON_DP * density + 0.5f));
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			draw(new Canvas(bitmap), size);
			return new BitmapDrawable(context.getResources(), bitmap);
		}

		/**
		 * The drawable of this icon, made once and then shared.
		 */
		BitmapDrawable getDrawable(Context context) {
			// Holding the lock across the check and the put means two threads asking at once build
			// the bitmap only once.
			synchronized (cache) {
				BitmapDrawable drawable = cache.get(this);
				if (drawable == null) {
					drawable = createDrawable(context);
					cache.put(this, drawable);
				}
				return drawable;
			}
		}

		private void draw(Canvas canvas, int size) {
			// Float copy so the fractional coordinates below are computed without integer
			// division.
			float s = size;
			Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setStrokeCap(Paint.Cap.ROUND);
			stroke.setStrokeJoin(Paint.Join.ROUND);
			// Stroke scales with the icon, e.g. 96 / 12 = 8 px at density 2.0.
			stroke.setStrokeWidth(s / 12f);
			// Only the two "UN" arrows are drawn grey; every other icon, including both close
			// states, uses white strokes.
			boolean disabled = this == UNLEFT_ARROW || this == UNRIGHT_ARROW;
			stroke.setColor(disabled ? Color.GRAY : Color.WHITE);

			switch (this) {
				case CLOSE_NORMAL:
				case CLOSE_PRESS: {
					Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
					// The pressed state differs only by fill alpha, 230 instead of 150, so the
					// circle darkens under the finger.
					fill.setColor(this == CLOSE_PRESS ? Color.argb(230, 0, 0, 0) : Color.argb(150, 0, 0, 0));
					// Radius is one pixel short of half the size so the anti-aliased edge stays
					// inside the bitmap instead of being clipped.
					canvas.drawCircle(s / 2, s / 2, s / 2 - 1, fill);
					canvas.drawLine(s * 0.32f, s * 0.32f, s * 0.68f, s * 0.68f, stroke);
					canvas.drawLine(s * 0.68f, s * 0.32f, s * 0.32f, s * 0.68f, stroke);
					break;
				}
				case LEFT_ARROW:
				case UNLEFT_ARROW: {
					Path path = new Path();
					path.moveTo(s * 0.6f, s * 0.25f);
					path.lineTo(s * 0.35f, s * 0.5f);
					path.lineTo(s * 0.6f, s * 0.75f);
					canvas.drawPath(path, stroke);
					break;
				}
				case RIGHT_ARROW:
				case UNRIGHT_ARROW: {
					Path path = new Path();
					path.moveTo(s * 0.4f, s * 0.25f);
					path.lineTo(s * 0.65f, s * 0.5f);
					path.lineTo(s * 0.4f, s * 0.75f);
					canvas.drawPath(path, stroke);
					break;
				}
				case REFRESH: {
					RectF oval = new RectF(s * 0.25f, s * 0.25f, s * 0.75f, s * 0.75f);
					// Angles run clockwise from 3 o'clock: starting at -60 and sweeping 300
					// degrees leaves a 60 degree gap at the top. The arrowhead drawn next sits
					// near the arc's starting end.
					canvas.drawArc(oval, -60, 300, false, stroke);
					Path head = new Path();
					head.moveTo(s * 0.62f, s * 0.2f);
					head.lineTo(s * 0.64f, s * 0.32f);
					head.lineTo(s * 0.76f, s * 0.3f);
					canvas.drawPath(head, stroke);
					break;
				}
				case SHARE: {
					Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
					dot.setColor(Color.WHITE);
					// Dot radius relative to size, about 8.7 px for a 96 px icon; the dots use a
					// fill paint, so they stay white for every state.
					float r = s / 11f;
					canvas.drawLine(s * 0.3f, s * 0.5f, s * 0.7f, s * 0.28f, stroke);
					canvas.drawLine(s * 0.3f, s * 0.5f, s * 0.7f, s * 0.72f, stroke);
					canvas.drawCircle(s * 0.3f, s * 0.5f, r, dot);
					canvas.drawCircle(s * 0.7f, s * 0.28f, r, dot);
					canvas.drawCircle(s * 0.7f, s * 0.72f, r, dot);
					break;
				}
			}
		}
	}

	/**
	 * The script put into an ad page. With mraid true it is the MRAID bridge: the "mraid" object
	 * the ad calls, passing requests to the SDK's "mraidAndroid" JavaScript interface, and the
	 * setters the SDK calls to tell the ad its state. With mraid false it is the event script of
	 * every ad: the hooks through which the SDK tells the page its visibility and the volume.
	 */
	static String loadScript(Activity activity, boolean mraid) {
		// mraid selects the bridge; otherwise every page gets the event shim. Both are returned as
		// fixed strings.
		return mraid ? MRAID_BRIDGE : EVENT_SCRIPT;
	}

	/**
	 * The vdoEventsReady flag makes a second injection a no-op, so stored visibility and volume
	 * are not reset. sdkVolume stays -1 until the SDK first reports a volume. Both setters store
	 * the value on window and then dispatch a CustomEvent on window, with the value as detail.
	 */
	private static final String EVENT_SCRIPT = "(function(){"
			+ "if(window.vdoEventsReady){return;}window.vdoEventsReady=true;"
			+ "function fire(name,detail){var e=document.createEvent('CustomEvent');"
			+ "e.initCustomEvent(name,false,false,detail);window.dispatchEvent(e);}"
			+ "window.sdkVisible=false;"
			+ "window.setSdkBoolforVisibility=function(visible){window.sdkVisible=!!visible;fire('vdoVisibility',window.sdkVisible);};"
			+ "window.sdkVolume=-1;"
			+ "window.fireVolumeChangeEvent=function(volume){window.sdkVolume=volume;fire('vdoVolumeChange',volume);};"
			+ "})();";

	/**
	 * The isBridge check keeps a second injection from replacing an existing bridge and losing its
	 * state and listeners. fire iterates over a copy of the listener list and swallows listener
	 * errors, so a listener that removes itself or throws does not stop the others. setViewable
	 * fires only when the boolean actually changes, and setCurrentPosition fires sizeChange only
	 * when width or height differs from the previous value. open and storePicture pass their URL
	 * percent-encoded.
	 */
	private static final String MRAID_BRIDGE = "(function(){"
			+ "if(window.mraid&&window.mraid.isBridge){return;}"
			+ "var bridge=window.mraidAndroid;"
			+ "var state='loading',placementType='inline',viewable=false;"
			+ "var listeners={};"
			+ "var supports={};"
			+ "var currentPosition={x:0,y:0,width:0,height:0},defaultPosition={x:0,y:0,width:0,height:0};"
			+ "var maxSize={width:0,height:0},screenSize={width:0,height:0};"
			+ "var expandProperties={width:-1,height:-1,useCustomClose:false,isModal:true};"
			+ "var orientationProperties={allowOrientationChange:true,forceOrientation:'none'};"
			+ "var resizeProperties=null;"
			+ "function fire(event,args){var list=listeners[event];if(!list){return;}"
			+ "list=list.slice(0);for(var i=0;i<list.length;i++){try{list[i].apply(null,args);}catch(e){}}}"
			+ "var mraid={isBridge:true,"
			+ "FEATURES:{SMS:'sms',PHONE:'tel',CALENDAR:'calendar',STORE_PICTURE:'storePicture',INLINE_VIDEO:'inlineVideo'},"
			+ "getVersion:function(){return '2.0';},"
			+ "addEventListener:function(event,listener){(listeners[event]=listeners[event]||[]).push(listener);},"
			+ "removeEventListener:function(event,listener){var list=listeners[event];if(!list){return;}"
			+ "if(!listener){delete listeners[event];return;}var i=list.indexOf(listener);if(i>=0){list.splice(i,1);}},"
			+ "getState:function(){return state;},"
			+ "getPlacementType:function(){return placementType;},"
			+ "isViewable:function(){return viewable;},"
			+ "supports:function(feature){return !!supports[feature];},"
			+ "getCurrentPosition:function(){return currentPosition;},"
			+ "getDefaultPosition:function(){return defaultPosition;},"
			+ "getMaxSize:function(){return maxSize;},"
			+ "getScreenSize:function(){return screenSize;},"
			+ "getExpandProperties:function(){return expandProperties;},"
			+ "setExpandProperties:function(p){for(var k in p){expandProperties[k]=p[k];}"
			+ "if(p&&p.useCustomClose!==undefined){bridge.useCustomClose(String(p.useCustomClose));}},"
			+ "getOrientationProperties:function(){return orientationProperties;},"
			+ "setOrientationProperties:function(p){for(var k in p){orientationProperties[k]=p[k];}"
			+ "bridge.setOrientationProperties(JSON.stringify(orientationProperties));},"
			+ "getResizeProperties:function(){return resizeProperties;},"
			+ "setResizeProperties:function(p){resizeProperties=p;bridge.setResizeProperties(JSON.stringify(p));},"
			+ "open:function(url){bridge.open(encodeURIComponent(url));},"
			+ "close:function(){bridge.close();},"
			+ "expand:function(url){bridge.expand(url||'');},"
			+ "resize:function(){bridge.resize();},"
			+ "useCustomClose:function(b){expandProperties.useCustomClose=!!b;bridge.useCustomClose(String(!!b));},"
			+ "createCalendarEvent:function(p){bridge.createCalendarEvent(JSON.stringify(p));},"
			+ "playVideo:function(url){bridge.playVideo(url);},"
			+ "storePicture:function(url){bridge.storePicture(encodeURIComponent(url));},"
			+ "impression:function(){bridge.adImpressionFire();},"
			+ "started:function(){bridge.adIsStarted();},"
			+ "mute:function(){bridge.callMute();},"
			+ "unmute:function(){bridge.callUnMute();},"
			// setters the SDK calls
			+ "setState:function(s){state=s;fire('stateChange',[s]);},"
			+ "setPlacementType:function(t){placementType=t;},"
			+ "setViewable:function(v){var changed=viewable!==!!v;viewable=!!v;if(changed){fire('viewableChange',[viewable]);}},"
			+ "setSupports:function(feature,value){supports[feature]=!!value;},"
			+ "setCurrentPosition:function(x,y,w,h){var old=currentPosition;currentPosition={x:x,y:y,width:w,height:h};"
			+ "if(old.width!==w||old.height!==h){fire('sizeChange',[w,h]);}},"
			+ "setDefaultPosition:function(x,y,w,h){defaultPosition={x:x,y:y,width:w,height:h};},"
			+ "setMaxSize:function(w,h){maxSize={width:w,height:h};},"
			+ "setScreenSize:function(w,h){screenSize={width:w,height:h};},"
			+ "triggerErrorEvent:function(message,action){fire('error',[message,action]);},"
			+ "triggerReadyEvent:function(){fire('ready',[]);}"
			+ "};"
			+ "window.mraid=mraid;"
			+ "})();";
}

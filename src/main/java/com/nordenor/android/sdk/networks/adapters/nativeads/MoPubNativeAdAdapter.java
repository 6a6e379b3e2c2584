/*
 * Connects the MoPub native ad SDK to the host's native ad pipeline. load() initializes MoPub if
 * needed and applies consent. It then requests an ad with the wanted assets and optional
 * targeting. On success it copies the static ad's texts and image URLs into the generic asset
 * store before notifying abstractNativeAdListener. prepareView() later binds the loaded NativeAd
 * to the host view: it wires event listeners, forwards host clicks into MoPub through reflection
 * and sets up the privacy icon. mopubNativeAd is set on load and cleared by destroy(), and most
 * binding work depends on it being non-null.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenor.android.sdk.managers.AdClientManagerHelper;
import com.nordenor.android.sdk.nativeads.AdClientMediaView;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.NativeAdNetworkAdapter;
import com.nordenor.android.sdk.nativeads.asset.AssetType;
import com.nordenor.android.sdk.nativeads.asset.ImageAsset;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.epomapps.android.consent.ConsentInformationManager;
import com.epomapps.android.consent.model.LocationStatus;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.common.util.Drawables;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;

import java.util.EnumSet;

public class MoPubNativeAdAdapter extends NativeAdNetworkAdapter
{
	private MoPubNative moPubNative;
	/**
	 * Set only in onNativeLoad and cleared in destroy(); prepareView, the host click listener and
	 * sendImpressionsFromSupportNetwork skip their MoPub calls while it is null.
	 */
	private NativeAd mopubNativeAd;
	
	private MoPubAdRenderer moPubAdRenderer;
	
	private String adUnitId;
	/**
	 * Set to true just before recordImpression is invoked and cleared in onImpression, so a second
	 * reflective call cannot start while the first is pending.
	 */
	private boolean isSendingImpression         = false;
	
	/**
	 * Throws for any context that is not an Activity, so an adapter only exists when getContext()
	 * is an Activity.
	 */
	public MoPubNativeAdAdapter(@NonNull Context context, @NonNull AdClientNativeAd nativeAd, String adUnitId) throws Exception
	{
		super(AdNetworkType.MO_PUB, context, nativeAd);

		this.adUnitId = adUnitId;

		if (context instanceof Activity == false)
		{
			throw new Exception("Context not is instance of Activity");
		}
	}
	
	@Override
	protected boolean loadInUiThread()
	{
		return true;
	}

	@Override
	protected void load() throws Exception
	{
		MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener()
		{
			@Override
			public void onNativeLoad(NativeAd nativeAd)
			{
				AdClientLog.d("AdClientSDK", "[MO_PUB] [NATIVE] onNativeLoad");

				// Stored before the type check, so destroy() can release it even when it is not a
				// StaticNativeAd; in that case neither onReceivedAd nor onFailedToReceiveAd is
				// called.
				mopubNativeAd = nativeAd;
				if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd)
				{
					StaticNativeAd staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();
					
					if (staticNativeAd != null)
					{
						// Assets are filled before onReceivedAd, so the listener sees them already
						// populated.
						fillStaticNativeAd(staticNativeAd);

						abstractNativeAdListener.onReceivedAd(getContext(), getNativeAd(), true);
					}
					else
					{
						abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), "Error of loading MoPub native ad");
					}
					
				}
			}

			@Override
			public void onNativeFail(NativeErrorCode errorCode)
			{
				// A null error code gives an empty log suffix but is passed to the listener as
				// null.
				AdClientLog.d("AdClientSDK", "[MO_PUB] [NATIVE] onNativeFail: " + (errorCode != null ? errorCode.toString() : ""));

				abstractNativeAdListener.onFailedToReceiveAd(getContext(), getNativeAd(), errorCode != null ? errorCode.toString() : null);
			}
		};

		// If MoPub is already initialized, consent is applied here before the request; otherwise
		// it is applied later from the initialization callback.
		initializeSdk(getContext());
		// Instantiate the MoPubNative.
		moPubNative = new MoPubNative(getContext(), adUnitId, moPubNativeNetworkListener);

		// Specify which of the native ad's assets you want Mo Pub to parse and load on your behalf.
		EnumSet<RequestParameters.NativeAdAsset> assetsSet = EnumSet.of(
			RequestParameters.NativeAdAsset.TITLE,
			RequestParameters.NativeAdAsset.TEXT,
			RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
			RequestParameters.NativeAdAsset.MAIN_IMAGE,
			RequestParameters.NativeAdAsset.ICON_IMAGE,
			RequestParameters.NativeAdAsset.STAR_RATING);
		RequestParameters.Builder requestParameters = new RequestParameters.Builder();

		// Targeting applies only when it is enabled for this context: location is passed directly,
		// while age and gender are joined into a comma-separated keyword string.
		if (AdClientManagerHelper.isTargetingEnabled(getContext()))
		{
			TargetingParams targetingParams = getNativeAd().getParamParser().getTargetingParams();

			if (targetingParams != null)
			{
				if (targetingParams.getLocation() != null)
				{
					requestParameters.location(targetingParams.getLocation());
				}

				StringBuilder sb = new StringBuilder();

				// Age 0 or below counts as unset. Example: age 30 with Gender.MALE gives
				// "m_age:30,m_gender:m"; any non-MALE gender alone gives "m_gender:f".
				if (targetingParams.getAge() > 0)
				{
					sb.append("m_age:").append(targetingParams.getAge());
				}

				if (targetingParams.getGender() != null)
				{
					if (sb.length() > 0)
					{
						sb.append(",");
					}

					sb.append("m_gender:").append(targetingParams.getGender() == Gender.MALE ? "m" : "f");
				}

				String keywords = sb.toString();

				// An empty string is not sent, for example when age is 0 and gender is null.
				if (keywords.length() > 0)
				{
					requestParameters.keywords(keywords);
				}
			}
		}
		requestParameters.desiredAssets(assetsSet);

		// The renderer draws nothing itself, and supports() limits it to StaticNativeAd. Actual
		// view binding happens through the host renderer in prepareView.
		moPubAdRenderer = new MoPubAdRenderer()
		{

			@NonNull
			@Override
			public View createAdView(@NonNull Context context, @Nullable ViewGroup parent)
			{
				return null;
			}

			@Override
			public void renderAdView(@NonNull View view, @NonNull BaseNativeAd baseNativeAd)
			{

			}

			@Override
			public boolean supports(@NonNull BaseNativeAd baseNativeAd)
			{
				return baseNativeAd != null && baseNativeAd instanceof StaticNativeAd;
			}
		};
		moPubNative.registerAdRenderer(moPubAdRenderer);

		moPubNative.makeRequest(requestParameters.build());
	}
	
	/**
	 * Copies MoPub values into the generic asset store. Image width and height are given as 0
	 * because only URLs are read. The rating is stringified, so 4.5 becomes "4.5", and a null
	 * rating stores null.
	 */
	private void fillStaticNativeAd(StaticNativeAd nativeAd)
	{
		this.addImageAsset(AssetType.ICON_IMAGE,
			new ImageAsset(nativeAd.getIconImageUrl(), 0, 0));

		this.addImageAsset(AssetType.MAIN_IMAGE,
			new ImageAsset(nativeAd.getMainImageUrl(), 0, 0));

		this.addTextAsset(AssetType.TITLE_TEXT,
			nativeAd.getTitle());

		this.addTextAsset(AssetType.DESCRIPTION_TEXT,
			nativeAd.getText());

		this.addTextAsset(AssetType.CALL_TO_ACTION_TEXT,
			nativeAd.getCallToAction());

		this.addTextAsset(AssetType.RATING,
			nativeAd.getStarRating() != null ? String.valueOf(nativeAd.getStarRating()) : null);

		// The privacy icon asset is added only when a click-through URL exists. Otherwise a null
		// asset is stored, even if an icon image URL is present.
		if (nativeAd.getPrivacyInformationIconClickThroughUrl() != null)
		{
			this.addImageAsset(AssetType.PRIVACY_ICON_IMAGE,
				new ImageAsset(nativeAd.getPrivacyInformationIconImageUrl(), 0, 0));
		}
		else
		{
			this.addImageAsset(AssetType.PRIVACY_ICON_IMAGE, null);
		}
	}

	@Override
	protected void pause()
	{
		
	}

	@Override
	protected void resume()
	{
		
	}

	@Override
	public void destroy()
	{
		// destroy MoPub native
		if (moPubNative != null)
		{
			// Each reference is nulled after it is destroyed, so a repeated destroy() does nothing
			// and the host click listener finds no ad.
			moPubNative.destroy();
			moPubNative = null;
		}

		if (mopubNativeAd != null)
		{
			mopubNativeAd.destroy();
			mopubNativeAd = null;
		}

		moPubAdRenderer = null;
	}

	@Override
	protected synchronized void prepareView(@NonNull View nativeAdView) throws Exception
	{
		// Clears views left by an earlier network binding, and releases any third-party view held
		// by the media view, before this ad is bound.
		AdClientNativeAdRenderer.removeAdNetworkAdView(nativeAdView, true);
		
		View supportNetworkMediaView =  getNativeAd().getRenderer().getViewByType(nativeAdView, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);

		if (supportNetworkMediaView != null && supportNetworkMediaView instanceof AdClientMediaView)
		{
			AdClientMediaView adClientMediaView = (AdClientMediaView) supportNetworkMediaView;

			if (adClientMediaView.hasThirdPartyView())
			{
				adClientMediaView.releaseThirdPartyView();
			}
		}
			
		if (mopubNativeAd != null)
		{
			mopubNativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener()
			{
				@Override
				public void onImpression(View view)
				{
					AdClientLog.d("AdClientSDK", "[MO_PUB] [NATIVE] onBannerImpression");

					// Marking impressions as sent makes sendImpressionsFromSupportNetwork skip all
					// further calls.
					setImpressionsSentBySupportNetwork(true);

					abstractNativeAdListener.onShowAdScreen(view.getContext(), getNativeAd());
						
					isSendingImpression = false;
				}

				@Override
				public void onClick(View view)
				{
					AdClientLog.d("AdClientSDK", "[MO_PUB] [NATIVE] onClick");

					StaticNativeAd staticNativeAd = (StaticNativeAd) mopubNativeAd.getBaseNativeAd();
					// The destination is opened, and the click reported to the listener, only when
					// the click destination URL is non-empty.
					if (!TextUtils.isEmpty(staticNativeAd.getClickDestinationUrl()))
					{
						NativeClickHandler nativeClickHandler = new NativeClickHandler(view.getContext());
						nativeClickHandler.openClickDestinationUrl(staticNativeAd.getClickDestinationUrl(), view);

						abstractNativeAdListener.onClickedAd(view.getContext(), getNativeAd());
					}
				}
			});

			// Host clicks are forwarded to NativeAd's non-public handleClick(View) through
			// reflection. A failure, such as a missing method, is only logged.
			getNativeAd().getRenderer().setOnClickListener(nativeAdView, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mopubNativeAd != null)
					{
						// Use reflection to call a method inside external library
						try
						{
							final java.lang.reflect.Method clickTrackersMethod = mopubNativeAd.getClass().getDeclaredMethod("handleClick", new Class[] { View.class, });
							// Access is enabled just for the call and switched off again
							// afterwards.
							clickTrackersMethod.setAccessible(true);
							clickTrackersMethod.invoke(mopubNativeAd, new Object[]{ nativeAdView });
							clickTrackersMethod.setAccessible(false);
						}
						catch (Exception e)
						{
							AdClientLog.e("AdClientSDK", "Error retrieving MoPub native clickTrackers: " + e.getMessage(), e);
						}
					}
				}
			});

			if (mopubNativeAd != null)
			{
				ImageView privacyIconImageView = (ImageView)getNativeAd().getRenderer().getViewByType(nativeAdView, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
				if (privacyIconImageView != null)
				{
					// A non-null click-through URL marks the network as owning the privacy icon.
					// When no icon image URL is given, MoPub's bundled privacy drawable is shown
					// in the host's image view.
					final String privacyUrl = ((StaticNativeAd) mopubNativeAd.getBaseNativeAd()).getPrivacyInformationIconClickThroughUrl();
					if (privacyUrl != null)
					{
						setSupportNetworkHasPrivacyIcon(true);
						if (((StaticNativeAd) mopubNativeAd.getBaseNativeAd()).getPrivacyInformationIconImageUrl() == null)
						{
							Drawable drawable = Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(nativeAdView.getContext());
							privacyIconImageView.setImageDrawable(drawable);
						}
						// Clicking opens the privacy URL through MoPub's UrlHandler, which here
						// allows native or in-app browser, share and deep-link actions and ignores
						// about: URLs.
						privacyIconImageView.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								(new UrlHandler.Builder())
									.withSupportedUrlActions(
										UrlAction.IGNORE_ABOUT_SCHEME,
										UrlAction.OPEN_NATIVE_BROWSER,
										UrlAction.OPEN_IN_APP_BROWSER,
										UrlAction.HANDLE_SHARE_TWEET,
										UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
										UrlAction.FOLLOW_DEEP_LINK)
									.build()
									.handleUrl(nativeAdView.getContext(), privacyUrl);
							}
						});
					}
					else
					{
						setSupportNetworkHasPrivacyIcon(false);
					}
				}
			}
		}
	}

	@Override
	public boolean isHasOwnMediaViewLogic()
	{
		return false;
	}

	@Override
	public synchronized void sendImpressionsFromSupportNetwork(@NonNull View nativeAdView)
	{
		// Blocked while a call is pending and after onImpression has marked impressions as sent,
		// so recording happens once per bound ad.
		if (isSendingImpression == false && isImpressionsSentBySupportNetwork() == false)
		{
			// Use reflection to call a method inside external library
			if (mopubNativeAd != null)
			{
				try
				{
					isSendingImpression = true;

					// Calls NativeAd's non-public recordImpression(View); the resulting
					// onImpression callback clears isSendingImpression.
					final java.lang.reflect.Method impressionTrackersMethod = mopubNativeAd.getClass().getDeclaredMethod("recordImpression", new Class[] { View.class, });
					impressionTrackersMethod.setAccessible(true);
					impressionTrackersMethod.invoke(mopubNativeAd, new Object[]{ nativeAdView });
					impressionTrackersMethod.setAccessible(false);
				}
				catch (Exception e)
				{
					AdClientLog.e("AdClientSDK", "Error retrieving MoPub native clickTrackers: " + e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public boolean waitForShowedMinimalTimeFromSupportNetwork()
	{
		return false;
	}

	
	/**
	 * Calls MoPub's initializeSdk only when it is not already initialized. Consent is applied in
	 * both cases: directly when already initialized, otherwise from the completion callback.
	 */
	private void initializeSdk(Context context)
	{
		if (MoPub.isSdkInitialized() == false)
		{
			MoPub.initializeSdk(context, new SdkConfiguration.Builder(adUnitId).build(), new SdkInitializationListener()
				{
					@Override
					public void onInitializationFinished()
					{
						setConsentInfoAboutUser(context);
					}
				});
		}
		else
		{
			setConsentInfoAboutUser(context);
		}
	}

	/**
	 * Maps the consent manager's status to grant or revoke. PERSONALIZED grants and
	 * NON_PERSONALIZED revokes. UNKNOWN grants only when the location status is NOT_IN_EEA. Any
	 * other status leaves status false and revokes. Nothing is done when MoPub returns no personal
	 * info manager.
	 */
	private void setConsentInfoAboutUser(Context context)
	{
		PersonalInfoManager mPersonalInfoManager = MoPub.getPersonalInformationManager();

		if (mPersonalInfoManager != null)
		{
			boolean status = false;
			switch (ConsentInformationManager.getInstance(context).getConsentStatus())
			{
				case UNKNOWN:
					if (ConsentInformationManager.getInstance(context).getLocationStatus() == LocationStatus.NOT_IN_EEA)
					{
						status = true;
					}
					else
					{
						status = false;
					}
					break;

				case NON_PERSONALIZED:
					status = false;
					break;

				case PERSONALIZED:
					status = true;
					break;

				default:
					break;
			}

			if (status)
			{
				mPersonalInfoManager.grantConsent();
			}
			else
			{
				mPersonalInfoManager.revokeConsent();
			}
		}
	}

}

package com.garrotor.advert.config;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;

import com.garrotor.advert.AdLoader2;
import com.garrotor.advert.MediatorNames;
import com.garrotor.advert.ServiceUtils;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.collectors.CipherCollectorBase;
import com.garrotor.advert.collectors.CollectorSettings;
import com.garrotor.advert.data.ConfigurationRequestSettings;
import com.garrotor.advert.data.SdkStore;
import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.internal.HttpClient2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a special Class that downloads the state of the SDK from the server.
 * 
 */
public final class ConfigFetcher extends CipherCollectorBase implements AdLoader2<RequestInfo, AdLoader2.AdLoadCallback<AdRequestConfig, AdRequestConfig>> {
	/** Partner Configuration Settings URL */
	private String url;

	/** Generated request URL */
	private String requestUrl;

	/** Cached configuration JSON */
	private String cachedConfig;

	/** Cipher used to decrypt the seed configuration */
	private Cipher cipher;

	/** Initialization keyword for de-crypting the response */
	private String partnerKeyword;

	/** Whether this component is fetching the configuration */
	private boolean fetching;

	/** Notify callback for when parsing is finished */
	private AdLoadCallback<AdRequestConfig, AdRequestConfig> listener;

	public boolean loadWithSettings(final Context context, final ComponentRegistry registry, CollectorSettings settings, long now, RequestInfo config, AdLoadCallback<AdRequestConfig, AdRequestConfig> listener) {
		return startFetch(context, config, listener);
	}
	
	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public boolean load(final Context context, final ComponentRegistry registry, final CollectorSettings settings, long now, final AdLoadCallback<AdRequestConfig, AdRequestConfig> listener) {
		return loadFromDevice(context, listener);
	}
	
	/**
	 * Fetches configuration settings from the Partner Server
	 * 
	 * @param context App's Context.
	 * @param listener A listener to notify of configuration settings status.
	 */
	private boolean loadFromDevice(final Context context, final AdLoadCallback<AdRequestConfig, AdRequestConfig> listener) {
		final RequestInfo requestInfo = new RequestInfo();

		requestInfo.partnerKeyword = ServiceUtils.getPartnerKeyword(context);

		final SdkStore sdk = getSdkComponent(context);

		if (sdk != null) {
			requestInfo.urlOverride = sdk.getAdminSettings(context).getAdminDiagnosticsEndpoint();
		}

		return startFetch(context, requestInfo, listener);
	}
	
	@Override
	public int getTimeout() {
		return 1000;
	}

	private boolean startFetch(final Context context, final RequestInfo config, final AdLoadCallback<AdRequestConfig, AdRequestConfig> listener) {
		this.partnerKeyword = config.partnerKeyword;
		
		if(!TextUtils.isEmpty(config.urlOverride)) {
			this.url = config.urlOverride;
		}

		if(!this.fetching) {
			this.fetching = true;
			this.listener = listener;

			try {
				new FetchTask(context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			catch(final Throwable e) {
				AdRequestConfig pConfigResponse = new AdRequestConfig();
				pConfigResponse.setOrientation(-1);
				pConfigResponse.setToken(e.getMessage());
				
				listener.onFailure(pConfigResponse);
				
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the stored configuration, if it is complete.
	 * 
	 * @param pContext App's context.
	 * @return ComponentRegistry read from storage, or null
	 */
	public ComponentRegistry readSeedTokenFrom(Context pContext) {
		ComponentRegistry config = readStoredConfig(pContext);

		return config;
	}
	
	public ConfigFetcher() {
		this.url = "https://sdkconfig.adserver.example/config";
		this.cachedConfig = ensureSeed();
	}
	
	String ensureSeed() {
		if(TextUtils.isEmpty(this.cachedConfig)) {
			cachedConfig = decrypt("");
		}
		
		return this.cachedConfig;
	}
	
	private synchronized Cipher getCipher() {
		if(this.cipher == null) {
			this.cipher = buildCipher(Cipher.DECRYPT_MODE);
		}
		
		return this.cipher;
	}
	
	@Nullable
	private synchronized String decrypt(@Nullable String pData) {
		String result = null;
		
		if(null != pData) {
			try {
				final Cipher cipher = getCipher();
			
				final byte[] decoded = Base64.decode(pData, Base64.CRLF);
				final byte[] plain = cipher.doFinal(decoded);
				
				result = new String(plain, "UTF-8");
			}
			catch(final Throwable e) { }
		}
		
		return result;
	}
	
	@Nullable
	private String getDefaultConfig() {
		String defaultConfig = null;
		
		try {
			defaultConfig = new String(Base64.decode("", Base64.CRLF), "UTF-8");
		}
		catch(final Exception e) { }
		
		return defaultConfig;
	}
	
	public ComponentRegistry readSeedToken() {
		ComponentRegistry retValue = parseCachedConfig();
		
		if(null == retValue) {
			this.cachedConfig = getDefaultConfig();
			
			retValue = parseCachedConfig();
		}
		
		if(retValue != null) {
			SessionState.sessionId = retValue.getCollectionConfig().getSessionId();
		}
		
		return retValue;
	}
	
	@Nullable
	private ComponentRegistry parseCachedConfig() {
		AdRequestConfig configResponse = null;
		
		try {
			configResponse = parseStream(new ByteArrayInputStream(this.cachedConfig.getBytes("UTF-8")));
		} 
		catch(final Exception e) { }

		return configResponse != null ? configResponse.getRegistry() : null;
	}
	
	/**
	 * Checks whether the stored settings report a configuration.
	 * 
	 * @param pContext App's Context.
	 * @return boolean True if configured, false otherwise.
	 */
	public static boolean isConfigured(final Context pContext) {
		boolean retValue = false;
		
		final SdkStore sdk = getSdkComponent(pContext);
		
		if(null != sdk) {
			final ConfigurationRequestSettings storage = sdk.getConfigRequestSettings(pContext);
		
			retValue = storage.hasResultKey();
		}
	
		return retValue;
	}
	
	/**
	 * Parses the response from the partner server into a ConfigurationSettings
	 * object.
	 * 
	 * @param pStream Data stream with the partner settings.
	 * @return AdRequestConfig Object with the partner settings.
	 * @throws IOException
	 */
	@NonNull
	@VisibleForTesting
	AdRequestConfig parseStream(final InputStream pStream) throws IOException {
		final AdRequestConfig configResponse = new AdRequestConfig();
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(pStream, "UTF-8"));

			final StringBuilder buffer = new StringBuilder();
			String line;

			while((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			final String response = buffer.toString();
			
			configResponse.setUserAgent(response);
			
			final ValidationResult parsed = parseConfig(response);
			
			if(!parsed.isValid()) {
				throw new JSONException("validation error");
			}
			
			final ComponentRegistry registry = parsed.response;
			
			if(null == registry.key) {
				registry.key = new PropertyKey();
				registry.key.typeCode = -1;
				registry.key.name = "Unknown status, status missing in response!";
			}
			
			configResponse.setOrientation(-1);
			
			if(0 == registry.key.typeCode) {
				registry.initComponents();
				
				configResponse.setRegistry(registry);
				configResponse.setOrientation(0);
			}

			configResponse.setRetryCount(registry.key.typeCode);
			configResponse.setErrorMessage(registry.key.name);
		}
		catch(final Throwable e) {
			configResponse.setOrientation(-1);
			configResponse.setToken(e.getMessage());
		}
		finally {
			if(null != reader) {
				try {
					reader.close();
				}
				catch(final IOException e) { }
			}

			if(null != pStream) {
				try {
					pStream.close();
				}
				catch(final IOException e) { }
			}
		}

		return configResponse;
	}
	
	@Nullable
	@VisibleForTesting
	synchronized String getStoredConfigString(final Context pContext) {
		final SdkStore sdk = getSdkComponent(pContext);
		
		if(null != sdk) {
			final ConfigurationRequestSettings storage = sdk.getConfigRequestSettings(pContext);
			
			return storage.getResultKey();
		}
		
		return null;
	}
	
	@Nullable
	private ComponentRegistry readStoredConfig(final Context pContext) {
		final String stored = getStoredConfigString(pContext);
		AdRequestConfig configResponse = null;
		
		if(!TextUtils.isEmpty(stored)) {
			try {
				configResponse = parseStream(new ByteArrayInputStream(stored.getBytes("UTF-8")));
			}
			catch(final IOException e) { }
		}

		return((null != configResponse) && isValid(configResponse.getRegistry())) ? configResponse.getRegistry() : null;
	}
	
	private boolean isValid(final ComponentRegistry config) {
		boolean retValue = (null != config);
		
		if(retValue) {
			retValue = ((null != config.getCollectionConfig()) &&
					(null != config.getVideoLoader()) &&
					(null != config.getProcessInfo()) &&
					(null != config.getLowBatteryConfig()) &&
					(null != config.getEventTracker()) &&
					(null != config.getLocationConfig()) && 
					(null != config.getBannerLoader()) && 
					(null != config.getImpressionTracker()) && 
					(null != config.getLogConfig()) && 
					(null != config.getNetworkMonitor()) &&
					(null != config.getInterstitialLoader()) &&
					(null != config.getViewabilityConfig()) &&
					(null != config.getViewabilityTracker()) && 
					(null != config.getMacroResolver()) && 
					(null != config.getPrefsStore())
				);
		}
		
		return retValue;
	}
	
	@WorkerThread
	@VisibleForTesting
	void saveConfig(final Context pContext, final String pConfig) {
		final SdkStore sdk = getSdkComponent(pContext);
		
		if(sdk != null) {
			final ConfigurationRequestSettings storage = sdk.getConfigRequestSettings(pContext);
			
			storage.edit(pContext).setResultKey(pConfig).save();
		}
	}
	
	@VisibleForTesting
	ValidationResult parseConfig(@NonNull final String pConfig) {
		final ValidationResult retValue = new ValidationResult();
		
		JSONObject config = null;
		
		config = ConfigParser.parseJsonObject(pConfig, retValue);
		
		if(config != null) {
			final String[] valid = {
					"status",
					"code",
					"message",
					"configs",
					"location_config",
					"battery_config",
					"device_config",
					"demographics_config",
					"settings_config",
					"heading_config",
					"processes_config",
					"supp_data_config",
					"viewability_config",
					"refresh_config",
					"log_config",
					"reporting_config",
					"proxy_config",
					"template_base_url_config",
					"application_details_config",
					"general_config",
					"integration_details_config",
					"notifications_config",
			};
			
			/* identify ALL invalid keys if any must "look" at retValue result... */
			ConfigParser.collectUnknownKeys(config, null, Arrays.asList(valid), retValue);
			
			final ComponentRegistry configResponse = new ComponentRegistry();
			
			/* validate duplicate keys */
			ConfigParser.checkDuplicateKeys(pConfig, Arrays.asList(valid), retValue);
			
			/* status group settings */
			final JSONObject status = ConfigParser.getJsonObject(config, null, "status", retValue);
			
			if(null != status) {
				final PropertyKey key = new PropertyKey();
				
				key.typeCode = ConfigParser.getJsonInt(status, "status", "code", retValue);
				key.name = ConfigParser.getJsonString(status, "status", "message", retValue);
				
				configResponse.key = key;
			}
			
			if(null == configResponse.key || configResponse.key.typeCode <= 0) {
				final JSONObject configs = ConfigParser.getJsonObject(config, null, "configs", retValue);

				if(null != configs) {
					// load each config as a raw string
					final ConfigBundle bundle = new ConfigBundle();
					
					bundle.locationConfig = configs.optString("location_config");
					
					ConfigParser.validatePropertyValue(bundle.locationConfig, "location_config", retValue);
					
					bundle.batteryConfig = configs.optString("battery_config");

					ConfigParser.validatePropertyValue(bundle.batteryConfig, "battery_config", retValue);

					bundle.deviceConfig = configs.optString("device_config");

					ConfigParser.validatePropertyValue(bundle.deviceConfig, "device_config", retValue);

					bundle.demographicsConfig = configs.optString("demographics_config");

					ConfigParser.validatePropertyValue(bundle.demographicsConfig, "demographics_config", retValue);

					bundle.settingsConfig = configs.optString("settings_config");

					ConfigParser.validatePropertyValue(bundle.settingsConfig, "settings_config", retValue);

					bundle.headingConfig = configs.optString("heading_config");

					ConfigParser.validatePropertyValue(bundle.headingConfig, "heading_config", retValue);

					bundle.processesConfig = configs.optString("processes_config");

					ConfigParser.validatePropertyValue(bundle.processesConfig, "processes_config", retValue);

					bundle.suppDataConfig = configs.optString("supp_data_config");

					ConfigParser.validatePropertyValue(bundle.suppDataConfig, "supp_data_config", retValue);

					bundle.viewabilityConfig = configs.optString("viewability_config");

					ConfigParser.validatePropertyValue(bundle.viewabilityConfig, "viewability_config", retValue);

					bundle.refreshConfig = configs.optString("refresh_config");

					ConfigParser.validatePropertyValue(bundle.refreshConfig, "refresh_config", retValue);

					bundle.logConfig = configs.optString("log_config");

					ConfigParser.validatePropertyValue(bundle.logConfig, "log_config", retValue);

					bundle.reportingConfig = configs.optString("reporting_config");

					ConfigParser.validatePropertyValue(bundle.reportingConfig, "reporting_config", retValue);

					bundle.proxyConfig = configs.optString("proxy_config");

					ConfigParser.validatePropertyValue(bundle.proxyConfig, "proxy_config", retValue);

					bundle.templateBaseUrlConfig = configs.optString("template_base_url_config");

					ConfigParser.validatePropertyValue(bundle.templateBaseUrlConfig, "template_base_url_config", retValue);

					bundle.applicationDetailsConfig = configs.optString("application_details_config");

					ConfigParser.validatePropertyValue(bundle.applicationDetailsConfig, "application_details_config", retValue);

					bundle.generalConfig = configs.optString("general_config");

					ConfigParser.validatePropertyValue(bundle.generalConfig, "general_config", retValue);

					bundle.integrationDetailsConfig = configs.optString("integration_details_config");

					ConfigParser.validatePropertyValue(bundle.integrationDetailsConfig, "integration_details_config", retValue);
					
					bundle.notificationsConfig = configs.optString("notifications_config");
					
					ConfigParser.validatePropertyValue(bundle.notificationsConfig, "notifications_config", retValue);
					
					configResponse.config = bundle;
				}
			}
			else {
				ConfigParser.collectUnknownKeys(config, null, Arrays.asList("status",
						"code",
						"message"), retValue);
			}

			retValue.response = configResponse;
		}
		
		return retValue;
	}
	
	@Nullable
	private static SdkStore getSdkComponent(@Nullable Context pContext) {
		SdkStore retValue = null;
		
		if(null != pContext) {
			try {
				final Method method = VerveAdSDK.class.getDeclaredMethod("", Context.class);
				
				method.setAccessible(true);
				
				retValue = (SdkStore)method.invoke(null, pContext);
			}
			catch(final Exception e) { }
		}
		
		return retValue;
	}
	
	static class FetchTask extends AsyncTask<Void, Void, AdRequestConfig> {
		/** App's Context. */
		private final WeakReference<Context> contextRef;
		private final WeakReference<ConfigFetcher> fetcherRef;

		/**
		 * Parametrized constructor.
		 * 
		 * @param pContext App's Context.
		 * @param fetcher Fetcher that started this task.
		 */
		FetchTask(final Context pContext, final ConfigFetcher fetcher) {
			super();

			this.contextRef = new WeakReference<>(pContext);
			this.fetcherRef = new WeakReference<>(fetcher);
		}

		@Override
		protected AdRequestConfig doInBackground(final Void... pArgs) {
			final Context context = this.contextRef.get();
			final ConfigFetcher fetcher = this.fetcherRef.get();
			AdRequestConfig configResponse = new AdRequestConfig();
			
			if(null == context || null == fetcher) {
				configResponse.setOrientation(-1);
				configResponse.setToken("Internal Error");
				
				return configResponse;
			}
	
			HttpURLConnection connection = null;
			
			try {
				final HttpClient2.HttpOptions options = new HttpClient2.HttpOptions();
				
				options.mode = 1;
				options.timeout = 10000;
				options.flags = 0;
				
				final SdkStore sdk = getSdkComponent(context);
				int startSequence = 1;
				
				if(null != sdk) {
					final ConfigurationRequestSettings storage = sdk.getConfigRequestSettings(context);
					
					if(null != storage) {
						startSequence = storage.nextSequenceId(context);
					}
				}
				
				fetcher.requestUrl = fetcher.buildUrl(context, startSequence);
				
				if(fetcher.requestUrl.startsWith("https")) {
					connection = HttpClient2.openSecure(fetcher.requestUrl, options);
				}
				else {
					connection = HttpClient2.openPlain(fetcher.requestUrl, options);
				}

				connection.setRequestProperty("User-Agent", AdUtils.getUserAgent(context));

				final int statusCode = connection.getResponseCode();
				
				if(statusCode < HttpURLConnection.HTTP_OK || statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
					configResponse = new AdRequestConfig();
					
					configResponse.setOrientation(-1);
					configResponse.setToken("Configuration request failed with status " + statusCode);
				}
				else {
					InputStream input;
					boolean encrypted = !fetcher.requestUrl.contains("");
					
					if(encrypted) {
						final Cipher cipher = createCipher(context, fetcher.partnerKeyword);
						
						if(null != cipher) {
							input = new CipherInputStream(new Base64InputStream(connection.getInputStream(), Base64.NO_WRAP), cipher);
						}
						else {
							input = connection.getInputStream();
						}
					}
					else {
						input = connection.getInputStream();
					}
	
					configResponse = fetcher.parseStream(input);
				}
			}
			catch(final Exception e) {
				configResponse.setToken(e.getMessage());
			}
			finally {
				if(null != connection) {
					connection.disconnect();
				}
			}
			
			int resultCode = -1;
			
			if(TextUtils.isEmpty(configResponse.getToken()) && (configResponse.getRetryCount() == 0)) {
				final String content = configResponse.getUserAgent();
				
				if((null != configResponse.getRegistry()) && !TextUtils.isEmpty(content)) {
					final String cached = fetcher.getStoredConfigString(context);
					
					if(TextUtils.isEmpty(cached) || !content.equals(cached)) {
						final ComponentRegistry copy = SdkComponentLoader.loadComponentRegistry(context);
						
						fetcher.saveConfig(context, content);
						
						reportToSdk(configResponse.getRegistry());
						MediatorNames.notifyConfig(context, copy, configResponse.getRegistry());
						
						resultCode = 0;
					}
					else {
						resultCode = 1;
					}
				}
			}
			
			configResponse.setOrientation(resultCode);

			return configResponse;
		}

		@Override
		protected void onPostExecute(AdRequestConfig pConfigResponse) {
			final ConfigFetcher fetcher = this.fetcherRef.get();

			if(null != fetcher && null != fetcher.listener) {
				if(pConfigResponse.hasToken()) {
					if(pConfigResponse.getRetryCount() > 0) {
					}

					fetcher.listener.onFailure(pConfigResponse);
				}
				else {
					fetcher.listener.onSuccess(pConfigResponse);
				}
				
				fetcher.fetching = false;
			}
		}
		
		/**
		 * Hands the new component registry to the SDK.
		 * @param pComponents
		 */
		private void reportToSdk(final ComponentRegistry pComponents) {
			try {
				final Method method = VerveAdSDK.class.getDeclaredMethod("hadfseq", ComponentRegistry.class);
				
				method.setAccessible(true);
				method.invoke(null, pComponents);
			}
			catch(final Exception e) { }
		}

		/**
		 * Creates the proper Cipher object to decrypt the partner configurations
		 * settings.
		 * 
		 * @param pContext App's context.
		 * @param pPartnerKeyword Initialization keyword.
		 * @return Cipher Decryption instance.
		 */
		@VisibleForTesting
		synchronized Cipher createCipher(@NonNull final Context pContext, @Nullable final String pPartnerKeyword) {
			Cipher cipher = null;

			try {
				cipher = Cipher.getInstance(new String(Base64.decode("", Base64.NO_WRAP), "UTF-8"));
				
				final String keyString = buildKeyMaterial();
				final String ivString = buildIv(pContext, null != pPartnerKeyword ? pPartnerKeyword : "");

				final byte[] keyBytes = new byte[16];
				final byte[] ivBytes = new byte[16];

				final int len1 = keyString.getBytes("UTF-8").length;
				final int length = keyString.getBytes("UTF-8").length > keyBytes.length ? keyBytes.length : len1;
				final int len2 = ivString.getBytes("UTF-8").length;
				final int length2 = ivString.getBytes("UTF-8").length > ivBytes.length ? ivBytes.length
						: len2;

				System.arraycopy(keyString.getBytes("UTF-8"), 0, keyBytes, 0, length);
				System.arraycopy(ivString.getBytes("UTF-8"), 0, ivBytes, 0, length2);

				final SecretKey clean = new SecretKeySpec(keyBytes, "AES");

				cipher.init(Cipher.DECRYPT_MODE, clean, new IvParameterSpec(ivBytes));
			}
			catch(final Throwable e) { }

			return cipher;
		}
		
		@VisibleForTesting
		String buildKeyMaterial() throws Exception {
			final StringBuilder builder = new StringBuilder();
			
			builder.append("ADSDK-");
			builder.append(Locale.getDefault().getCountry());
			builder.append("-");
			builder.append(padVersion("3.7.6"));
			builder.append("-");
			builder.append("AND".toUpperCase());
			
			return AdUtils.hexDigest(builder.toString().toUpperCase(), 16);
		}
		
		@VisibleForTesting
		String padVersion(@NonNull final String pVersion) {
			final StringBuilder builder = new StringBuilder();
			
			for(final String next : pVersion.split("\\.")) {
				if(next.length() == 1) {
					builder.append("0");
				}
				
				builder.append(next);
			}
			
			return builder.toString();
		}
		
		@VisibleForTesting
		String buildIv(final Context pContext, @NonNull final String pKeyword) throws Exception {
			final StringBuilder builder = new StringBuilder();
			
			builder.append(pContext.getPackageName());
			builder.append("-");
			builder.append(pKeyword);
		
			return AdUtils.hexDigest(builder.toString(), 16);
		}
	};
	
	@VisibleForTesting
	String buildUrl(final Context pContext, final int pSequence) {
		final StringBuilder builder = new StringBuilder();
		
		final StringBuilder newUrl = new StringBuilder();
		boolean hasFlag = false;
		
		int index = url.indexOf("");

		if(index > -1) {
			hasFlag = true;
		}
		else {
			index = this.url.indexOf("?");
		}
		
		if(index > -1) {
				newUrl.append(this.url.substring(0, index));
		}
		else {
				newUrl.append(this.url);
		}
		
		Uri.Builder uri = new Uri.Builder();
		
		uri.appendQueryParameter("platform", "android")
			.appendQueryParameter("osVersion", Build.VERSION.RELEASE)
			.appendQueryParameter("region", Locale.getDefault().getCountry())
			.appendQueryParameter("sdkVersion", "3.7.6")
			.appendQueryParameter("bundleID", pContext.getPackageName());

		if(!AdUtils.isEmpty(this.partnerKeyword)) {
			uri.appendQueryParameter("partnerKeyword", this.partnerKeyword);
		}
		
		uri.appendQueryParameter("", String.valueOf(pSequence));
		
		if(hasFlag) {
			uri.appendQueryParameter("", "1");
		}
		
		builder.append(newUrl.toString());
		builder.append(uri.build().toString());
		
		return builder.toString();
	}
	
}

package com.braneria.sdk.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.braneria.sdk.GSSdkInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static class that holds persistant and transient preferences for the application.
 * 
 */
public class Preferences {

	/**
	 * Keys are stored under their name(), so renaming a constant orphans values already persisted
	 * under the old name.
	 */
	public static enum Key {
		GUID, LOG_LEVEL, MRAID_JS_URL, WEB_VIEW_MODE, AD_SERVER_URL, SPLASH_DISPLAYED, 
		AD_REQUEST_URL, AD_REQUEST_EXTRA, AD_LOAD_TIME, AD_CLEAR_CACHE, AD_READY_TIME, 
		AD_PHASE_TIME, STOP_REQUESTING_ADS_ALWAYS_AND_FOREVER;
	};

    private static String SETTINGS_CONTENT_PROVIDER_PACKAGE = "com.braneria.settings.providers";
    private static String SETTINGS_CONTENT_PROVIDER = SETTINGS_CONTENT_PROVIDER_PACKAGE + ".SettingsContentProvider";

	private static SharedPreferences persistentPrefs;

	// These are the key/values that have been set programatically, but have not
	// been committed to persistent memory. The ad's script reaches them from its own thread.
	private static Map<String, String> transientPrefs = Collections.synchronizedMap(new HashMap<String, String>());
	
	/**
	 * Guards init(); once true, later calls with another Context are ignored.
	 */
	private static boolean initialized = false;

	// These are preferences that only get set once and should never get
	// replaced.
	private static final Set<Key> IMMUTABLE_KEYS = new HashSet<Key>();

	// These are preferences that can ONLY be set via SharedPreferences.
	private static final Set<Key> LOCAL_SOURCE_ONLY_KEYS = new HashSet<Key>();
	
	/**
	 * GUID and AD_SERVER_URL may be set by local put calls only, never by the settings provider or
	 * the script proxy.
	 */
	static
	{
		LOCAL_SOURCE_ONLY_KEYS.add(Key.GUID);
		LOCAL_SOURCE_ONLY_KEYS.add(Key.AD_SERVER_URL);
	}

	private static PreferencesProxy preferencesProxyInstance = null;

	/**
	 * Determine if we can put a key/value pair in the key/value store from the
	 * Local SharedPreferences source.
	 * 
	 * @param key
	 *            the key
	 * @return true if we can store it
	 */
	private static boolean canPutFromLocal(String key)
	{
		try
		{
			// Names outside Key throw IllegalArgumentException here and are treated as free-form
			// keys with no restrictions.
			Key enumKey = Key.valueOf(key);
			// An immutable key is refused only once it is present in either store; the first value
			// always goes in.
			if (!(IMMUTABLE_KEYS.contains(enumKey) && containsKey(enumKey)))
			{
				return true;
			}
		}
		catch (IllegalArgumentException e)
		{
			return true;
		}
		return false;
	}

	/**
	 * Determine if we can put a key/value pair in the key/value store from the
	 * remote settings content provider source.
	 * 
	 * @param key
	 *            the key
	 * @return true if we can store it
	 */
	private static boolean canPutFromRemote(String key)
	{
		try
		{
			Key enumKey = Key.valueOf(key);
			if (LOCAL_SOURCE_ONLY_KEYS.contains(enumKey))
			{
				return false;
			}
		}
		catch (IllegalArgumentException e)
		{
			// Ok, it is not an enum.
		}
		// Keys that pass the remote check must also pass the local rules.
		return canPutFromLocal(key);
	}

	/**
	 * Determine if a key is defined in this Preferences store.
	 * 
	 * @param key
	 *            the key
	 * @return true if it is contained
	 */
	public static boolean containsKey(Key key)
	{
		return containsKey(key.name());
	}
	
	/**
	 * Returns true if the store already has an entry for the key.
	 * 
	 * @param key
	 * @return true if the store already has an entry for the key
	 */
	public static boolean containsKey(String key)
	{
		// Requires init(); persistentPrefs is null until then, so this throws
		// NullPointerException.
		return (transientPrefs.containsKey(key) || persistentPrefs.contains(key));
	}

	/**
	 * Gets a value from the store with a default value.
	 * 
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            the default value
	 * @return the value, or the default value
	 */
	public static long get(String key, long defaultValue)
	{
		String value = get(key);
		if (value != null)
		{
			// A stored value that is not a decimal long throws NumberFormatException instead of
			// returning the default.
			return Long.parseLong(value);
		}
		else
		{
			return defaultValue;
		}
	}

	/**
	 * Gets a value from the store.
	 * 
	 * @param key
	 *            the key
	 * @return the value, or null
	 */
	public static String get(Key key)
	{
		return get(key.name());
	}

	/**
	 * Gets a value from the store.
	 * 
	 * @param key
	 *            the key
	 * @return the value, or null
	 */
	public static String get(String key)
	{
		// The transient value shadows the persisted one: persisted "a" plus transient "b" returns
		// "b" until persist moves it.
		return (transientPrefs.containsKey(key)) ? transientPrefs.get(key) : persistentPrefs.getString(key, null);
	}
	
	/**
	 * Returns the long representation of when the ad was loaded (in ms during phase 1). If not set, it will look for the 
	 * supplied defaultValue.
	 * @param defaultValue the value to return if the phase time is not set
	 * @return the time in ms
	 */
	public static long getAdLoadTime(long defaultValue)
	{
		return get(Key.AD_LOAD_TIME.name(), defaultValue);
	}

	/**
	 * Returns the long representation of when the ad was displayed (in ms during phase 2). If not set, it will look for the 
	 * supplied defaultValue.
	 * @param defaultValue the value to return if the phase time is not set
	 * @return the time in ms
	 */
	public static long getAdReadyTime(long defaultValue)
	{
		return get(Key.AD_READY_TIME.name(), defaultValue);
	}
	
	/**
	 * Gets the ad request extra params. If not set it returns null.
	 * @return the ad request extra params.
	 */
	public static String getAdRequestExtra()
	{
		// Reads only the persisted store, so a transient put of this key is not seen here.
		return persistentPrefs.getString(Key.AD_REQUEST_EXTRA.name(), null);
	}

	/**
	 * Gets the ad request url. If not set it returns null.
	 * @return the ad request url.
	 */
	public static String getAdRequestUrl()
	{
		return persistentPrefs.getString(Key.AD_REQUEST_URL.name(), null);
	}
	
	/**
	 * Gets a value from the store.
	 * 
	 * @return the value, or null
	 */
	public static String getAdServerUrl()
	{
		return get(Key.AD_SERVER_URL.name());
	}
	
	/**
	 * Gets a value from the store.
	 * 
	 * @return the value, or null
	 */
	public static String getGuid()
	{
		return get(Key.GUID.name());
	}

	/**
	 * Grabs values from the settings content provider.
	 * 
	 * @param context
	 */
	private static void getPreferencesFromContentProvider(Context context)
	{
		// Provider values are read only when the provider package exists and is signed with this
		// app's certificate.
		if (settingsContentProviderExists(context))
		{
			// The URI to query the content provider.
			Uri uri;
			// These are the columns in the same order as BaseColumns, Settings.Columns.KEY, and
			// Settings.Columns.VALUE.
			String[] projection = new String[] { "_id", "key", "value" };

			// These are the pieces of the Uri.
			String scheme = "content://";
			String authority = SETTINGS_CONTENT_PROVIDER;
			String path = "/settings";
			String uriString = scheme + authority + path;

			ContentResolver contentResolver = context.getContentResolver();
			Cursor cursor = null;
			try
			{
				uri = Uri.parse(uriString);
				// query returns null when the provider cannot be reached; nothing is read then.
				cursor = contentResolver.query(uri, projection, null, null, null);
				if (cursor != null)
				{
					if (cursor.moveToFirst())
					{
						int keyIndex = cursor.getColumnIndex("key");
						int valueIndex = cursor.getColumnIndex("value");

						boolean success;
						String key;
						String value;
						do
						{
							key = cursor.getString(keyIndex);
							value = cursor.getString(valueIndex);
							// Each row goes through the remote rules; rows with null values are
							// then dropped by put.
							if (canPutFromRemote(key))
							{
								// Provider values go to the transient map and are not written to
								// SharedPreferences.
								put(key, value);
							}
							success = cursor.moveToNext();
						}
						while (success);
					}
				}
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
	}

	/**
	 * One proxy is created on the first call and shared afterwards.
	 */
	static PreferencesProxy getProxy()
	{
		if (preferencesProxyInstance == null)
		{
			preferencesProxyInstance = new PreferencesProxy();
		}
		return preferencesProxyInstance;
	}

	/**
	 * Establish this Preferences store, and grab the stored values from shared
	 * preferences.
	 * 
	 * @param context
	 *            the Android context.
	 */
	public static void init(Context context)
	{
		if (!initialized)
		{
			// The file name carries the SDK version, so values persisted by another SDK version
			// are not read.
			persistentPrefs = context.getSharedPreferences("gs_preferences_" + GSSdkInfo.getVersion(), Context.MODE_PRIVATE);
			// Must follow the assignment above: the put checks call containsKey, which reads
			// persistentPrefs.
			getPreferencesFromContentProvider(context);
			// Set last, so an exception from the provider read leaves init able to run again.
			initialized = true;
		}
	}

	public static boolean isClearCache()
	{
		return persistentPrefs.getBoolean(Key.AD_CLEAR_CACHE.name(), false);
	}

	/**
	 * Persist a key-value pair in the store.
	 * 
	 * @param key
	 */
	public static void persist(String key)
	{
		if (transientPrefs.containsKey(key))
		{
			// commit writes synchronously; the transient copy is removed only afterwards, so get
			// keeps finding the value.
			persistentPrefs.edit().putString(key, transientPrefs.get(key)).commit();
			transientPrefs.remove(key);
		}
	}

	public static void persistAdRequestExtra(String s)
	{
		if (s != null)
		{
			persistentPrefs.edit().putString(Key.AD_REQUEST_EXTRA.name(), s).commit();
		}
	}
	
	public static void persistAdRequestUrl(String s)
	{
		if (s != null)
		{
			persistentPrefs.edit().putString(Key.AD_REQUEST_URL.name(), s).commit();
		}
	}
	
	/**
	 * Put a value into the store (as transient by default).
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void put(Key key, String value)
	{
		put(key.name(), value);
	}

	/**
	 * Put a value into the store (as transient by default).
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void put(String key, String value)
	{
		// Null values are ignored, so put can never remove or clear a key.
		if (value != null && canPutFromLocal(key))
		{
			transientPrefs.put(key, value);
		}
	}

	public static void setAdServerUrl(String s)
	{
		put(Key.AD_SERVER_URL.name(), s);
	}

	public static void setClearCache(boolean clear)
	{
		persistentPrefs.edit().putBoolean(Key.AD_CLEAR_CACHE.name(), clear).commit();
	}

	/**
	 * Sets the guid.
	 * 
	 * @param guid
	 *            the guid.
	 */
	public static void setGuid(String guid)
	{
		put(Key.GUID.name(), guid);
	}

	public static void setLogLevel(String level)
	{
		put(Key.LOG_LEVEL.name(), level);
	}

	/**
	 * Returns true if there is a content provider in another app found on the
	 * device that matches SETTINGS_CONTENT_PROVIDER, and that app is signed
	 * with the same certificate as this one.
	 * 
	 * @param context
	 *            the source app's Android context.
	 * @return true if there is a content provider in another app found on the
	 *         device that matches SETTINGS_CONTENT_PROVIDER, signed as this app is.
	 */
	private static boolean settingsContentProviderExists(Context context)
	{
		boolean isContentProviderFound = false;
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(SETTINGS_CONTENT_PROVIDER_PACKAGE, PackageManager.GET_PROVIDERS);
			ProviderInfo[] providers = packageInfo.providers;
			// Both packages must share a signing certificate; otherwise the provider is not read.
			if (providers != null && context.getPackageManager().checkSignatures(context.getPackageName(), SETTINGS_CONTENT_PROVIDER_PACKAGE) == PackageManager.SIGNATURE_MATCH)
			{
				for (ProviderInfo providerInfo : providers)
				{
					if (providerInfo.authority.equals(SETTINGS_CONTENT_PROVIDER))
					{
						isContentProviderFound = true;
						break;
					}
				}
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Don't do anything, because we'll end up just returning false.
		}
		return isContentProviderFound;
	}

	public static boolean shouldStopRequestingAds()
	{
		// Presence alone counts; any stored value stops ad requests.
		return containsKey(Key.STOP_REQUESTING_ADS_ALWAYS_AND_FOREVER.name());
	}

	public static void stopRequestingAds()
	{
		put(Key.STOP_REQUESTING_ADS_ALWAYS_AND_FOREVER, "true");
		// Persisted at once so the stop flag outlives the process.
		persist(Key.STOP_REQUESTING_ADS_ALWAYS_AND_FOREVER.name());
	}

	/**
	 * Proxy class that puts and gets values from persistent and transient Preferences.
	 * 
	 */
	static class PreferencesProxy {
		
		@JavascriptInterface
		public boolean containsKey(String key)
		{
			return Preferences.containsKey(key);
		}

		@JavascriptInterface
		public String get(String key)
		{
			return Preferences.get(key);
		}
		
		@JavascriptInterface
		public void put(String key, String value)
		{
			// Script puts follow the remote rules, so the page cannot set GUID or AD_SERVER_URL.
			if (canPutFromRemote(key))
			{
				Preferences.put(key, value);
			}
		}
		
		@JavascriptInterface
		public void setAdLoadTime(long timeInMillis)
		{
			// Stored as decimal text so getAdLoadTime can parse it back with Long.parseLong.
			Preferences.put(Key.AD_LOAD_TIME.name(), Long.toString(timeInMillis));
		}

		@JavascriptInterface
		public void setAdReadyTime(long timeInMillis)
		{
			Preferences.put(Key.AD_READY_TIME.name(), Long.toString(timeInMillis));
		}

	}

}

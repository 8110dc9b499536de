/*
 * Tests how Preferences takes settings from another app's content provider. A settings app is
 * installed with a provider that serves three rows, and the signatures of the two apps first
 * differ and later match. The test checks that remote values are accepted only when the signatures
 * match, that GUID and the ad server URL still stay unset, that persisted values land in shared
 * preferences named after the SDK version, and that the script proxy refuses some keys.
 */
package com.braneria.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.braneria.sdk.GSSdkInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest
{
    /**
     * The package and authority under which the installed settings app declares its provider.
     */
    private static final String PACKAGE = "com.braneria.settings.providers";
    private static final String AUTHORITY = PACKAGE + ".SettingsContentProvider";

    /** Another app's remote settings, as the device would hold them. */
    public static class RemoteSettings extends ContentProvider
    {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            // Each row holds an ID, a key and a value in the columns the caller names; the
            // selection and sort arguments are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1, "GUID", "remote-guid"});
            cursor.addRow(new Object[] {2, "AD_SERVER_URL", "http://remote.invalid"});
            cursor.addRow(new Object[] {3, "LOG_LEVEL", "debug"});
            return cursor;
        }

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
        {
            return 0;
        }
    }

    @Test
    public void remoteSettingsComeOnlyFromAnAppSignedAsThisOneKeepLocalOnlyKeysAndValuesPersist() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = PACKAGE;
        PackageInfo settingsApp = new PackageInfo();
        settingsApp.packageName = PACKAGE;
        settingsApp.providers = new ProviderInfo[] {provider};
        // The settings app and this app get different signatures, so the first init must reject
        // the remote rows.
        settingsApp.signatures = new Signature[] {new Signature("0b0b")};
        packageManager.installPackage(settingsApp);
        packageManager.getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[] {new Signature("0a0a")};
        // Registers the provider under the authority so that the resolver can reach it.
        Robolectric.setupContentProvider(RemoteSettings.class, AUTHORITY);

        Preferences.init(context);
        assertNull(Preferences.get("LOG_LEVEL"));

        // The store is started again, now with the settings app signed as this one is.
        packageManager.getInternalMutablePackageInfo(PACKAGE).signatures = new Signature[] {new Signature("0a0a")};
        // Init is guarded by a private static initialized flag, and resetting that flag by
        // reflection lets the next init read the provider again.
        Field initialized = Preferences.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Preferences.init(context);
        assertEquals("debug", Preferences.get("LOG_LEVEL"));
        // The provider served GUID and AD_SERVER_URL, yet both are still null, so those keys are
        // not taken from remote settings.
        assertNull(Preferences.getGuid());
        assertNull(Preferences.getAdServerUrl());

        Preferences.setGuid("local-guid");
        Preferences.persist("GUID");
        assertEquals("local-guid", Preferences.getGuid());
        // Persist writes the key into shared preferences whose file name ends with the SDK
        // version.
        assertEquals("local-guid", context.getSharedPreferences("gs_preferences_" + GSSdkInfo.getVersion(), Context.MODE_PRIVATE).getString("GUID", null));

        Preferences.PreferencesProxy proxy = Preferences.getProxy();
        proxy.put("AD_SERVER_URL", "http://script.invalid");
        proxy.put("MRAID_JS_URL", "http://example.com/mraid.js");
        // The proxy drops a write to AD_SERVER_URL but stores the write to MRAID_JS_URL.
        assertNull(proxy.get("AD_SERVER_URL"));
        assertEquals("http://example.com/mraid.js", proxy.get("MRAID_JS_URL"));
    }
}

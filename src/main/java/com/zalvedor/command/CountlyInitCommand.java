/*
 * Starts the analytics client with the AppKey and ServerUrl from the request, each defaulting to
 * an empty string, plus the activity, package and version from SessionManager and the device's
 * ANDROID_ID.
 */
package com.zalvedor.command;

import android.provider.Settings;

import org.json.JSONObject;

import analytics.tracking.api.client.AnalyticsClient;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;
import com.zalvedor.SessionManager;

public class CountlyInitCommand implements Command {

	@Override
	public String getName() {
		return "countly_init";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			String appKey = "";
			if(jsonObj.has("AppKey"))
				appKey = jsonObj.getString("AppKey");
			
			String serverUrl = "";
			if(jsonObj.has("ServerUrl"))
				serverUrl = jsonObj.getString("ServerUrl");
			
			// If SessionManager holds no activity, getContentResolver throws and nothing is
			// started.
			GameActivity act = SessionManager.getInstance().getActivity();
			String packageName = SessionManager.getInstance().getPackageName();
			String versionName = SessionManager.getInstance().getVersionName();
			String deviceName = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			// init must come before start; if either throws, setCountlyStarted(true) is skipped,
			// so the flag is only set after both succeed.
			AnalyticsClient.getInstance().init(act, serverUrl, appKey, versionName, packageName, deviceName);
			AnalyticsClient.getInstance().start();
			
			SessionManager.getInstance().setCountlyStarted(true);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

package com.zalvedor.command;

import com.chartboost.sdk.Chartboost;
import com.zalvedor.ChartboostManager;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Starts Chartboost with the given app id and app signature. Once the static
 * "inited" flag of the MoPub Chartboost interstitial adapter is set, further
 * calls to this command are ignored.
 */
public class ChartboostCreateCommand implements Command {

	@Override
	public String getName() {
		return "chartboost_create";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			String appId = jcmd.has("AppId") ? jcmd.getString("AppId") : "";
			String appSignature = jcmd.has("AppSignature") ? jcmd.getString("AppSignature") : "";
			GameActivity activity = ChartboostManager.getInstance().getActivity();
			
			// Class.forName throws instead of returning null, so if the adapter is missing the
			// else branch never runs and the error is only logged.
			Class<?> cls = Class.forName("com.mopub.mobileads.ChartboostInterstitial");
			if (cls != null) {
				// getDeclaredField does not make the field accessible, so a private flag makes
				// reading it throw.
				Field field = cls.getDeclaredField("inited");				
				if (!field.getBoolean(null)) {
					Chartboost.startWithAppId(activity, appId, appSignature);
					Chartboost.onCreate(activity);
					Chartboost.onStart(activity);
					// The flag is set only after the start calls succeed, so a failed start can be
					// tried again.
					field.setBoolean(null, true);
					ChartboostManager.getInstance().setStarted(true);
				}
			} else {
				Chartboost.startWithAppId(activity, appId, appSignature);
				Chartboost.onCreate(activity);
				Chartboost.onStart(activity);
				ChartboostManager.getInstance().setStarted(true);
			}
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}
}

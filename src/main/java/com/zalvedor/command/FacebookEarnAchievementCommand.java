/*
 * Posts an achievement for the active Facebook session: the request's url goes to the
 * me/achievements graph path, and FacebookRequestCallback reports the outcome under the request's
 * callback id.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

public class FacebookEarnAchievementCommand implements Command {

	/**
	 * Holds the parameters of the latest request only; each execute replaces it with a new Bundle.
	 */
	private Bundle params = null;
	
	@Override
	public String getName() {
		return "facebook_earn_achievement";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			// getString throws when url is missing, so such a request is only logged and no reply
			// is sent.
			String url = jsonObj.getString("url");
			
			if(url != null) {
				this.params = new Bundle();
				this.params.putString("achievement", url);
				
				FacebookRequestCallback callback = new FacebookRequestCallback(this, callbackId);
				
				Request request = new Request(Session.getActiveSession(), "me/achievements", params, HttpMethod.POST, callback);

		        // The request runs as an AsyncTask, so execute returns before the post completes.
		        RequestAsyncTask task = new RequestAsyncTask(request);
		        task.execute();
			} else {
				JSONObject responseObj = new JSONObject();
				try {
					responseObj.put("Response", this.getName() + "_response");
					responseObj.put("Type", 1);
					
					MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", responseObj.toString(0), "");
				} catch (Exception e) {
					ErrorLog.error(e.getMessage());
				}
			}
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

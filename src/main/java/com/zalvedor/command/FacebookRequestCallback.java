package com.zalvedor.command;

import com.facebook.Request;
import com.facebook.Response;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalvedor.ErrorLog;

/**
 * Reports the outcome of the achievement POST to the caller.
 */
class FacebookRequestCallback implements Request.Callback {
	
	final FacebookEarnAchievementCommand owner;
	private final int callbackId;
	
	FacebookRequestCallback(final FacebookEarnAchievementCommand owner, final int callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}
	
	@Override
	public void onCompleted(Response response) {
		// A failed request may carry no graph object: it then has no id and is reported as Type 0.
		JSONObject json = response.getGraphObject() == null ? new JSONObject() : response.getGraphObject().getInnerJSONObject();
		String objectId = null;
		try {
			objectId = json.getString("id");
		} catch (JSONException e) {
			objectId = null;
		}
		
		// Type 1 is sent on success, with no error and an id. Every other outcome is reported as
		// Type 0.
		if(response.getError() == null && objectId != null) {
			JSONObject jsonObj = new JSONObject();
			
			try {
				jsonObj.put("Response", this.owner.getName() + "_response");
				jsonObj.put("Type", 1);
				MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
			} catch (Exception e) {
				ErrorLog.error(e.getMessage());
			}
		} else {
			JSONObject jsonObj = new JSONObject();
			
			try {
				jsonObj.put("Response", this.owner.getName() + "_response");
				jsonObj.put("Type", 0);
				MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
			} catch (Exception e) {
				ErrorLog.error(e.getMessage());
			}
		}
	}
}

/*
 * Requests the current Tapjoy point balance and, as the notifier, replies under the stored
 * callback id: Type 0 with the total on success, Type 1 on failure.
 */
package com.zalvedor.command;

import com.zalvedor.MCDNativeCallbacks;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

public class TapjoyUpdatePointsCommand implements Command, TapjoyNotifier {

	/**
	 * Set on each execute and read by the notifier methods, so only the latest request's id is
	 * answered if two overlap.
	 */
	private int callbackId;
	
	@Override
	public String getName() {
		return "tapjoy_update_points";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		this.callbackId = callbackId;
		
		try {
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("Response", this.getName() + "_response");
			jsonObj.put("Type", 0);
			// Unlike TapjoySpendPointsCommand, this reply carries the total Tapjoy returned rather
			// than an amount from the request.
			jsonObj.put("Points", pointTotal);
			
			MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("Response", this.getName() + "_response");
			// The error text is dropped, so the caller sees only Type 1.
			jsonObj.put("Type", 1);
			
			MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

}

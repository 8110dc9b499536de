/*
 * Asks Tapjoy to spend the requested number of points and, as the spend notifier, replies under
 * the stored callback id: Type 0 with the points on success, Type 1 on failure.
 */
package com.zalvedor.command;

import com.zalvedor.MCDNativeCallbacks;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoySpendPointsNotifier;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

public class TapjoySpendPointsCommand implements Command,
		TapjoySpendPointsNotifier {

	private int callbackId;
	/**
	 * Holds the amount from the latest execute, which the success reply echoes; a missing Points
	 * spends 0.
	 */
	private int points = 0;
	
	@Override
	public String getName() {
		return "tapjoy_spend_points";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		this.callbackId = callbackId;
		
		try {
			if(jsonObj.has("Points"))
				this.points = jsonObj.getInt("Points");
			else
				this.points = 0;
			
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(this.points, this);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("Response", this.getName() + "_response");
			jsonObj.put("Type", 0);
			// The reply echoes the amount asked for, not pointTotal: a request for 50 reports
			// Points 50 whatever total Tapjoy returns.
			jsonObj.put("Points", this.points);
			
			MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("Response", this.getName() + "_response");
			// Failure replies carry no Points field and drop the error text.
			jsonObj.put("Type", 1);
			
			MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

}

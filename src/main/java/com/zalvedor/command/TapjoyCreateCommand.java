/*
 * Connects the Tapjoy SDK using the request's AppId and AppSecret, each defaulting to an empty
 * string, and the application context of the activity held by AppServices.
 */
package com.zalvedor.command;

import com.tapjoy.TapjoyConnect;

import java.util.Hashtable;

import org.json.JSONObject;

import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;

public class TapjoyCreateCommand implements Command {

	public String getName() {
		return "tapjoy_create";
	}

	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			String appID = "";
			String secret = "";
			
			if(jsonObj.has("AppId"))
				appID = jsonObj.getString("AppId");
			
			if(jsonObj.has("AppSecret"))
				secret = jsonObj.getString("AppSecret");
			
			GameActivity act = AppServices.getInstance().getActivity();
			
			Hashtable<String, String> connectFlags = new Hashtable<String, String>();
			// Passed as a connect flag so the SDK's logging is turned off.
			connectFlags.put("enable_logging","false");
			
			// No reply is sent, and failures are only logged.
			TapjoyConnect.requestTapjoyConnect(act.getApplicationContext(), appID, secret, connectFlags);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

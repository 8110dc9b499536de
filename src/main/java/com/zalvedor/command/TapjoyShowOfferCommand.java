/*
 * Shows the Tapjoy offers view and, acting as its view notifier, replies Type 0 under the
 * request's callback id once the view closes.
 */
package com.zalvedor.command;

import com.zalvedor.MCDNativeCallbacks;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyViewNotifier;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

public class TapjoyShowOfferCommand implements Command, TapjoyViewNotifier {

	/**
	 * Only the latest callback id is kept, so if execute runs again before the view closes, the
	 * close is reported under the newer id.
	 */
	private int callbackId;
	
	@Override
	public String getName() {
		return "tapjoy_show_offer";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		this.callbackId = callbackId;
		
		try {
			// The notifier is registered before showOffers so that the close of this view reaches
			// viewDidClose.
			TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(this);
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

	@Override
	public void viewDidClose(int viewType) {
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("Response", this.getName() + "_response");
			jsonObj.put("Type", 0);
			
			MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public void viewDidOpen(int viewType) {
	}

	@Override
	public void viewWillClose(int viewType) {
	}

	@Override
	public void viewWillOpen(int viewType) {
	}

}

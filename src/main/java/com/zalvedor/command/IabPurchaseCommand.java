/*
 * Handles iab_purchase: reads SKU (default empty) and Type (default 0), then starts a purchase on
 * the AppServices activity through its billing helper, with request code 10001 and an empty extra
 * string. The result goes to an IabPurchaseListener that holds the callback id and the type.
 */
package com.zalvedor.command;

import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;

import org.json.JSONObject;

public class IabPurchaseCommand implements Command {

	@Override
	public String getName() {
		return "iab_purchase";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			String sku = "";
			if (jcmd.has("SKU")) {
				sku = jcmd.getString("SKU");
			}
			int type = 0;
			if (jcmd.has("Type")) {
				type = jcmd.getInt("Type");
			}
			GameActivity activity = AppServices.getInstance().getActivity();
			AppServices.getInstance().getIabHelper().launchPurchase(activity, sku, 10001,  new IabPurchaseListener(this, callbackId, type), "");
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

	
}

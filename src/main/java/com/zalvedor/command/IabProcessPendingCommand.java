/*
 * Handles iab_process_pending_transactions by asking the AppServices billing helper for the
 * inventory, with the details flag false and no SKU list. The reply is sent by an
 * IabProcessPendingListener built with this command and the callback id.
 */
package com.zalvedor.command;

import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import org.json.JSONObject;

public class IabProcessPendingCommand implements Command {

	@Override
	public String getName() {
		return "iab_process_pending_transactions";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			AppServices.getInstance().getIabHelper().queryInventory(false, null, new IabProcessPendingListener(this, callbackId));
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

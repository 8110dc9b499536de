package com.zalvedor.command;

import com.zalvedor.AdManager;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import org.json.JSONObject;

/**
 * Shows the interstitial, or loads it when it is not ready, and does nothing while ads are disabled
 * or none was created.
 */
public class MopubShowInterstitialCommand implements Command {

	@Override
	public String getName() {
		return "mopub_show_interstitial";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			if (AdManager.getInstance().isEnabled() && AdManager.getInstance().getInterstitial() != null) {
				if (AdManager.getInstance().getInterstitial().f()) {
					AdManager.getInstance().getInterstitial().h();
				} else {
					AdManager.getInstance().getInterstitial().e();
				}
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

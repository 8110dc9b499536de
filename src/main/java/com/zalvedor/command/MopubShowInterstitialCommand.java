package com.zalvedor.command;

import com.zalvedor.AdManager;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import org.json.JSONObject;

/**
 * Works on the object stored through setBanner, and does nothing while ads are disabled or none
 * was created.
 */
public class MopubShowInterstitialCommand implements Command {

	@Override
	public String getName() {
		return "mopub_show_interstitial";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			if (AdManager.getInstance().isEnabled() && AdManager.getInstance().getBanner() != null) {
				if (AdManager.getInstance().getBanner().f()) {
					AdManager.getInstance().getBanner().h();
				} else {
					AdManager.getInstance().getBanner().e();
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

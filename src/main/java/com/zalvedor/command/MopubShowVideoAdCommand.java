/*
 * Handles mopub_show_videoad: while ads are enabled and a video ad exists, calls h() when f()
 * returns true and e() otherwise, the same branching the interstitial command uses.
 */
package com.zalvedor.command;

import com.zalvedor.AdManager;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import org.json.JSONObject;

public class MopubShowVideoAdCommand implements Command {

	@Override
	public String getName() {
		return "mopub_show_videoad";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			if (AdManager.getInstance().isEnabled() && AdManager.getInstance().getVideoAd() != null) {
				if (AdManager.getInstance().getVideoAd().f()) {
					AdManager.getInstance().getVideoAd().h();
				} else {
					AdManager.getInstance().getVideoAd().e();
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

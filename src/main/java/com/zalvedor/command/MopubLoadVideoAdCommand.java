/*
 * Handles mopub_load_videoad: calls e() on the video ad only while ads are enabled and mopub_init
 * created a video ad because VideoAdKey was non-empty. Otherwise nothing happens.
 */
package com.zalvedor.command;

import com.zalvedor.AdManager;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import org.json.JSONObject;

public class MopubLoadVideoAdCommand implements Command {

	@Override
	public String getName() {
		return "mopub_load_videoad";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			if (AdManager.getInstance().isEnabled() && AdManager.getInstance().getVideoAd() != null) {
				AdManager.getInstance().getVideoAd().e();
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

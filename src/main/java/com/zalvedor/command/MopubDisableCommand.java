/*
 * Handles mopub_disable. The AdManager flag it clears is the one the other mopub commands check
 * before touching the banner or the ads.
 */
package com.zalvedor.command;

import android.view.View;

import com.zalvedor.AdManager;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import org.json.JSONObject;

/**
 * Turns ads off for the other mopub commands and hides the banner.
 */
public class MopubDisableCommand implements Command {

	@Override
	public String getName() {
		return "mopub_disable";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			// The flag is cleared first, so it takes effect even when no banner exists and the
			// calls below throw; that exception is only logged.
			AdManager.getInstance().setEnabled(false);
			AdManager.getInstance().getBanner().setAutorefreshEnabled(false);
			AdManager.getInstance().getBanner().setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
		
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

	
}

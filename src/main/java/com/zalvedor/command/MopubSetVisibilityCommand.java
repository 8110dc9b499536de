/*
 * Handles mopub_set_visibility for the banner that mopub_init registered with AdManager.
 */
package com.zalvedor.command;

import android.view.View;

import com.zalvedor.AdManager;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import org.json.JSONObject;

/**
 * Shows or hides the banner, turning autorefresh on or off with it.
 */
public class MopubSetVisibilityCommand implements Command {

	@Override
	public String getName() {
		return "mopub_set_visibility";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			// Nothing happens once mopub_disable has cleared the enabled flag.
			if (AdManager.getInstance().isEnabled()) {
				// A missing Visibility counts as 1 and shows the banner. Any other value, such as
				// 0 or 2, hides it and stops autorefresh.
				int Visibility = jcmd.has("Visibility") ? jcmd.getInt("Visibility") : 1;
				if (Visibility == 1) {
					AdManager.getInstance().getBanner().setAutorefreshEnabled(true);
					AdManager.getInstance().getBanner().setVisibility(View.VISIBLE);
				} else {
					AdManager.getInstance().getBanner().setAutorefreshEnabled(false);
					AdManager.getInstance().getBanner().setVisibility(View.INVISIBLE);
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

/*
 * Forwards to SoundManager.stopAll, ignoring the request's fields and callback id; any failure is
 * only logged, and no reply is sent.
 */
package com.zalvedor.command;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.SoundManager;

public class StopAllSoundsCommand implements Command {

	@Override
	public String getName() {
		return "mcd_sound_stop_all";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			SoundManager.getInstance().stopAll();
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

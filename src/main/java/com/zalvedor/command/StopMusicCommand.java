/*
 * Calls MusicManager's stop, ignoring the request's fields and callback id; failures are only
 * logged, and no reply is sent.
 */
package com.zalvedor.command;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MusicManager;

public class StopMusicCommand implements Command {

	@Override
	public String getName() {
		return "mcd_music_stop";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			MusicManager.getInstance().stop();
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

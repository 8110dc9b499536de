/*
 * Handles mcd_sound_preload by calling SoundManager.getOrLoadSound with Path, or an empty string
 * when absent, and ignoring any result. Errors are only logged.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.SoundManager;

import org.json.JSONObject;

public class McdSoundPreloadCommand implements Command {

	@Override
	public String getName() {
		return "mcd_sound_preload";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			String path = jcmd.has("Path") ? jcmd.getString("Path") : "";
			SoundManager.getInstance().getOrLoadSound(path);
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

}

/*
 * Handles mcd_music_preload by passing Path, or an empty string when the key is absent, to
 * MusicManager.preload. Nothing is reported back, and errors are only logged.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MusicManager;

import org.json.JSONObject;

public class McdMusicPreloadCommand implements Command {

	@Override
	public String getName() {
		return "mcd_music_preload";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			String path = jcmd.has("Path") ? jcmd.getString("Path") : "";
			MusicManager.getInstance().preload(path);
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

}

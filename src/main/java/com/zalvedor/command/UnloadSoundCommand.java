/*
 * Passes the request's Path to SoundManager.unloadSound without sending a reply.
 */
package com.zalvedor.command;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.SoundManager;

public class UnloadSoundCommand implements Command {

	@Override
	public String getName() {
		return "mcd_sound_unload";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			String path = "";
			// A missing Path passes an empty string rather than failing; how that is handled is
			// left to SoundManager.
			if(jsonObj.has("Path"))
				path = jsonObj.getString("Path");
			
			SoundManager.getInstance().unloadSound(path);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

/*
 * Passes the request's SoundId to SoundManager.stopStream without replying.
 */
package com.zalvedor.command;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.SoundManager;

public class StopSoundCommand implements Command {

	@Override
	public String getName() {
		return "mcd_sound_stop";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			int soundID = 0;
			
			// A missing SoundId passes 0 rather than failing, while a value getInt cannot read
			// throws and nothing is stopped.
			if(jsonObj.has("SoundId"))
				soundID = jsonObj.getInt("SoundId");
			
			SoundManager.getInstance().stopStream(soundID);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

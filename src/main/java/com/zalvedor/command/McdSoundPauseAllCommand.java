/*
 * Handles mcd_sound_pause_all by calling pauseAll on the SoundManager singleton. Command data is
 * ignored, nothing is sent back, and errors are only logged.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.SoundManager;

import org.json.JSONObject;

public class McdSoundPauseAllCommand implements Command {

	@Override
	public String getName() {
		return "mcd_sound_pause_all";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			SoundManager.getInstance().pauseAll();
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

}

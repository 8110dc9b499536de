/*
 * Handles mcd_music_resume by calling resume on the MusicManager singleton. Command data is
 * ignored, nothing is sent back, and errors are only logged.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MusicManager;

import org.json.JSONObject;

public class McdMusicResumeCommand implements Command {

	@Override
	public String getName() {
		return "mcd_music_resume";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			MusicManager.getInstance().resume();
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

}

/*
 * Handles mcd_sound_resume_all by calling resumeAll on the SoundManager singleton. Command data is
 * ignored, nothing is sent back, and errors are only logged.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.SoundManager;

import org.json.JSONObject;

public class McdSoundResumeAllCommand implements Command {

	@Override
	public String getName() {
		return "mcd_sound_resume_all";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			SoundManager.getInstance().resumeAll();
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

}

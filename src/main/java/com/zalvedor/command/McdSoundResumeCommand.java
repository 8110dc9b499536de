/*
 * Handles mcd_sound_resume: reads SoundId, which defaults to 0 when absent, and passes it to
 * SoundManager.resumeStream. Nothing is reported back, and errors are only logged.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.SoundManager;

import org.json.JSONObject;

public class McdSoundResumeCommand implements Command {

	@Override
	public String getName() {
		return "mcd_sound_resume";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			int SoundId = 0;
			if (jcmd.has("SoundId")) {
				SoundId = jcmd.getInt("SoundId");
			}
			SoundManager.getInstance().resumeStream(SoundId);
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

}

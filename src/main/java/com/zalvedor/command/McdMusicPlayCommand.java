/*
 * Handles mcd_music_play: passes Path (default empty) to MusicManager.play and loops only when
 * Loop is exactly 1. A missing Loop, or any other value such as 2, passes false.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MusicManager;

import org.json.JSONObject;

public class McdMusicPlayCommand implements Command {

	@Override
	public String getName() {
		return "mcd_music_play";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			String path = jcmd.has("Path") ? jcmd.getString("Path") : "";
			int loop = jcmd.has("Loop") ? jcmd.getInt("Loop") : 0;
			MusicManager.getInstance().play(path, loop == 1);
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

}

/*
 * Handles the adwhirl_set_alignment command: execute only looks up the game activity from the
 * AdManager singleton and then returns. Any exception is logged by its message through ErrorLog,
 * and the command reports itself as async.
 */
package com.zalvedor.command;

import com.zalvedor.AdManager;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;

import org.json.JSONObject;

public class AdwhirlSetAlignmentCommand implements Command {

	@Override
	public String getName() {
		return "adwhirl_set_alignment";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			GameActivity activity = AdManager.getInstance().getActivity();
			
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

	
}

/*
 * Handles webview_set_pos: passes idx, x and y, each 0 when absent, to WebViewManager.setPos.
 * Nothing is sent back, and errors are only logged.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.WebViewManager;

import org.json.JSONObject;

public class WebviewSetPosCommand implements Command {

	@Override
	public String getName() {
		return "webview_set_pos";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			int idx = jcmd.has("idx") ? jcmd.getInt("idx") : 0;
			int x = jcmd.has("x") ? jcmd.getInt("x") : 0;
			int y = jcmd.has("y") ? jcmd.getInt("y") : 0;
			WebViewManager.getInstance().setPos(idx, x, y);
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}
}

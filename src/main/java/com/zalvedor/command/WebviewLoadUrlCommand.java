/*
 * Handles webview_load_url: passes idx (default 0) and the URL from the Path key (default empty)
 * to WebViewManager.loadUrl. Errors are only logged.
 */
package com.zalvedor.command;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.WebViewManager;

import org.json.JSONObject;

public class WebviewLoadUrlCommand implements Command {

	@Override
	public String getName() {
		return "webview_load_url";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			int idx = jcmd.has("idx") ? jcmd.getInt("idx") : 0;
			String url = jcmd.has("Path") ? jcmd.getString("Path") : "";
			WebViewManager.getInstance().loadUrl(idx, url);
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}
}

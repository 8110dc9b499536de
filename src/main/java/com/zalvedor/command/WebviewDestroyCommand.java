/*
 * Destroys the web view at the request's idx through WebViewManager, without a reply.
 */
package com.zalvedor.command;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.WebViewManager;

public class WebviewDestroyCommand implements Command {
	
	@Override
	public String getName() {
		return "webview_destroy";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			int idx = 0;
			
			// A missing idx destroys index 0 rather than failing, so any other view needs its idx
			// sent.
			if(jsonObj.has("idx"))
				idx = jsonObj.getInt("idx");
			
			WebViewManager.getInstance().destroyWebView(idx);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

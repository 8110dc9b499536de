/*
 * Creates a web view through WebViewManager at index idx with the request's rectangle and optional
 * JavaScript, and sends no reply.
 */
package com.zalvedor.command;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.WebViewManager;

public class WebviewCreateCommand implements Command {

	@Override
	public String getName() {
		return "webview_create";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			int idx = 0;
			int left = 0;
			int top = 0;
			int width = 0;
			int height = 0;
			String js = null;
			
			// Each missing number becomes 0 and a missing js stays null, so {"idx":1,"width":300}
			// calls createWebView(1, 0, 0, 300, 0, null).
			if(jsonObj.has("idx"))
				idx = jsonObj.getInt("idx");
			
			if(jsonObj.has("left"))
				left = jsonObj.getInt("left");
			
			if(jsonObj.has("top"))
				top = jsonObj.getInt("top");
			
			if(jsonObj.has("width"))
				width = jsonObj.getInt("width");
			
			if(jsonObj.has("height"))
				height = jsonObj.getInt("height");
			
			if(jsonObj.has("js"))
				js = jsonObj.getString("js");
			
			// A field that getInt or getString cannot read throws first, so no view is created and
			// the error is only logged.
			WebViewManager.getInstance().createWebView(idx, left, top, width, height, js);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

/*
 * Copies the request's Content string to the system clipboard, choosing the clipboard API by
 * platform level; a missing Content copies an empty string.
 */
package com.zalvedor.command;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

public class CopyToClipboardCommand implements Command {

	@Override
	public String getName() {
		return "system_copy_2_clipboard";
	}

	@SuppressWarnings("deprecation")
	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			Context context = MCDPlatformHelper.context();
			
			String content = "";
			if(jsonObj.has("Content"))
				content = jsonObj.getString("Content");
			
			// Below API level 11 only the text-only clipboard in android.text exists; from 11 on,
			// the content goes in as a plain-text ClipData labelled "mcd".
			if (Build.VERSION.SDK_INT < 11) {
		        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		        clipboard.setText(content);
		    } else {
		        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		        ClipData clip = ClipData.newPlainText("mcd", content);
		        clipboard.setPrimaryClip(clip);
		    }
		} catch (Exception e) {
			// Any failure is only logged; this command sends no reply.
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

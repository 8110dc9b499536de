/*
 * Handles system_show_dialog: reads Style, Title, Message and both button labels, then shows an
 * AlertDialog built on MCDPlatformHelper's context. The answer reaches native code later, from the
 * click listeners, not from execute.
 */
package com.zalvedor.command;

import android.app.AlertDialog;
import android.content.Context;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.R;

import org.json.JSONObject;

public class SystemShowDialogCommand implements Command {

	@Override
	public String getName() {
		return "system_show_dialog";
	}
	
	private void showDialog(int callbackId, int type, String title, String message, String button1, String button2) {
		Context context = MCDPlatformHelper.context();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Empty labels, including absent keys, fall back to the string resources mcd_button_ok and
		// mcd_button_cancel.
		if (button1.length() == 0) {
			button1 = context.getResources().getString(R.string.mcd_button_ok);
		}
		if (button2.length() == 0) {
			button2 = context.getResources().getString(R.string.mcd_button_cancel);
		}
		builder.setTitle(title);
		builder.setMessage(message)
		       .setPositiveButton(button1, new SystemShowDialogClickListener(this, callbackId));
		// Only Style 2 adds the second button, with a ResponseOnClickListener. The default Style
		// 1, or any other value, gives a one-button dialog.
		if (2 == type) {
			builder.setNegativeButton(button2, new ResponseOnClickListener(this, callbackId));
		}
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			int type = jcmd.has("Style") ? jcmd.getInt("Style") : 1;
			String title = jcmd.has("Title") ? jcmd.getString("Title") : "";
			String message = jcmd.has("Message") ? jcmd.getString("Message") : "";
			String button1 = jcmd.has("Button1") ? jcmd.getString("Button1") : "";
			String button2 = jcmd.has("Button2") ? jcmd.getString("Button2") : "";
			showDialog(callbackId, type, title, message, button1, button2);
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}
}

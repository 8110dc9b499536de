/*
 * Handles mcd_open_url: builds an ACTION_VIEW intent for the Url value (empty when absent) and
 * starts it from MCDPlatformHelper's context.
 */
package com.zalvedor.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

public class McdOpenUrlCommand implements Command {

	@Override
	public String getName() {
		return "mcd_open_url";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			String url = "";
			if (jcmd.has("Url")) {
				url = jcmd.getString("Url");
			}
			Context context = MCDPlatformHelper.context();
			final Intent openIntent = new Intent(Intent.ACTION_VIEW);
			openIntent.setData(Uri.parse(url));
			// When no activity can handle the URI, startActivity throws and the message is only
			// logged.
			context.startActivity(openIntent);
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}
}

/*
 * Button listener for SystemShowDialogCommand's dialogs that replies Type 2 under the stored
 * callback id when clicked.
 */
package com.zalvedor.command;

import android.content.DialogInterface;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

class ResponseOnClickListener implements DialogInterface.OnClickListener {
	
	final private int callbackId;
	
	final SystemShowDialogCommand owner;
	
	ResponseOnClickListener(final SystemShowDialogCommand owner, final int callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}
	
	/**
	 * The which argument is ignored, so every button this listener is attached to sends the same
	 * reply and the caller cannot tell them apart.
	 */
	public void onClick(DialogInterface dialog, int which) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("Response", this.owner.getName() + "_response");
			jsonObj.put("Type", 2);
			
			MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

}

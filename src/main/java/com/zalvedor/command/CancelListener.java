/*
 * Replies Type 2 with empty Input under the stored callback id when ShowKeyboardCommand's dialog
 * is cancelled rather than closed by a button.
 */
package com.zalvedor.command;

import android.content.DialogInterface;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

class CancelListener implements DialogInterface.OnCancelListener {
	
	private final int callbackId;
	final ShowKeyboardCommand owner;
	
	CancelListener(final ShowKeyboardCommand owner, final int callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("Response", this.owner.getName() + "_response");
			jsonObj.put("Input", "");
			jsonObj.put("Type", 2);
			
			// It holds no input field, unlike the button listeners, so it sends the reply without
			// hiding the soft keyboard.
			MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
		
	}

}

/*
 * Handles the Cancel button of ShowKeyboardCommand's text-entry dialog by sending a cancelled
 * reply under the request's callback id and then hiding the soft keyboard.
 */
package com.zalvedor.command;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	private final int callbackId;
	private final InputMethodManager imm;
	final ShowKeyboardCommand owner;
	private final EditText txtInput;
	
	CancelClickListener(final ShowKeyboardCommand owner, final int callbackId, final InputMethodManager imm, final EditText txtInput) {
		this.owner = owner;
		this.callbackId = callbackId;
		this.imm = imm;
		this.txtInput = txtInput;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("Response", this.owner.getName() + "_response");
			jsonObj.put("Input", "");
			// Type 2 with empty Input marks a cancel, the same reply CancelListener sends when the
			// dialog itself is cancelled.
			jsonObj.put("Type", 2);
			
			MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
			
			// Runs after the send, so if building or sending the reply throws, the keyboard stays
			// up and the error is only logged.
			this.imm.hideSoftInputFromWindow(this.txtInput.getWindowToken(), 0);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
		
	}

}

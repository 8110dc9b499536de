/*
 * Handles the OK button of ShowKeyboardCommand's text-entry dialog: it sends the typed text back
 * as a Type 1 reply under the request's callback id, then hides the soft keyboard.
 */
package com.zalvedor.command;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final ShowKeyboardCommand owner;
	private final int callbackId;
	private final InputMethodManager imm;
	private final EditText txtInput;
	
	ConfirmClickListener(final ShowKeyboardCommand owner, final EditText txtInput, final int callbackId, final InputMethodManager imm) {
		this.owner = owner;
		this.txtInput = txtInput;
		this.callbackId = callbackId;
		this.imm = imm;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("Response", this.owner.getName() + "_response");
			// Later edits have passed the field's length and character filters, but an untouched
			// initial Value was set before those filters were installed and is sent unchanged.
			jsonObj.put("Input", this.txtInput.getText().toString());
			jsonObj.put("Type", 1);
			
			MCDNativeCallbacks.appHandleSystemEvent(this.callbackId, "jni_cmd_response", jsonObj.toString(0), "");
			
			this.imm.hideSoftInputFromWindow(this.txtInput.getWindowToken(), 0);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
		
	}

}

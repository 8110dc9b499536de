/*
 * Click handler for the dialog's positive button: sends system_show_dialog_response with Type 1 to
 * native code as a jni_cmd_response event under the stored callback id.
 */
package com.zalvedor.command;

import android.content.DialogInterface;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import org.json.JSONObject;

class SystemShowDialogClickListener implements DialogInterface.OnClickListener {

    private final int callbackId;	
	private SystemShowDialogCommand command;

	SystemShowDialogClickListener(SystemShowDialogCommand command, int callbackId) {
    	this.command = command;
    	this.callbackId = callbackId;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		JSONObject jsonresponse;
		
		try {
			jsonresponse = new JSONObject();
			jsonresponse.put("Response", command.getName() + "_response");
			// Type 1 is sent whatever the which argument is, so this response alone does not tell
			// the buttons apart.
			jsonresponse.put("Type", 1);	// OK.
			MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", jsonresponse.toString(0), "");
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}

}

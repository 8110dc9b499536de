/*
 * Reports a friend-list reply for FacebookGetFriendlistCommand under request id -1, because the
 * callback keeps no tid. When users is non-null, it sends Type 0 with the raw inner graph object
 * under "Data". When the response carries an error, it sends Type 1. The two checks are
 * independent, so a reply with both users and an error produces two events.
 */
package com.zalvedor.command;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;

import java.util.List;

import org.json.JSONObject;

class UserListCallback implements Request.GraphUserListCallback {
	final FacebookGetFriendlistCommand command;

	UserListCallback(FacebookGetFriendlistCommand command) {
		this.command = command;
	}

	@Override
	public void onCompleted(List<GraphUser> users, Response response) {
		if (users != null) {
			try {
				JSONObject j = new JSONObject();
				// The whole inner JSON object of the reply is forwarded as is; the users list is
				// only used as the signal that the request returned data.
				JSONObject jobj = response.getGraphObject().getInnerJSONObject();
				j.put("Response", command.getName() + "_response");
				j.put("Type", 0);
				j.put("Data", jobj);
				MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", j.toString(0), "");
			} catch (Exception e) {
				ErrorLog.error(e.getMessage());
			}
		}
		if (response.getError() != null) {
			try {
				JSONObject j = new JSONObject();
				j.put("Response", command.getName() + "_response");
				j.put("Type", 1);
				MCDNativeCallbacks.appHandleSystemEvent(-1, "jni_cmd_response", j.toString(0), "");
			} catch (Exception e) {
				ErrorLog.error(e.getMessage());
			}
		}
	}
}

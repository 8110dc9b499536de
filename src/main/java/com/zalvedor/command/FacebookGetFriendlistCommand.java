/*
 * Asks the Facebook graph for the active session user's friends and hands the result to
 * UserListCallback.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONObject;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

public class FacebookGetFriendlistCommand implements Command {

	@Override
	public String getName() {
		return "facebook_get_friendlist";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			Request request =
					Request.newMyFriendsRequest(Session.getActiveSession(), new UserListCallback(this));
			
			Bundle params = new Bundle();
	        // Each friend is requested with name, id and a picture sized 100 by 100 pixels.
	        params.putString("fields", "name, id, picture.width(100).height(100)");
	        request.setParameters(params);
			
			// Runs asynchronously, so execute returns before any friend data arrives.
			request.executeAsync();
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

}

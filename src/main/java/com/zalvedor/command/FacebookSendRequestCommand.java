/*
 * Handles "facebook_sendrequest" by filling a Bundle from params and showing a requests WebDialog
 * on the current activity, with a SendRequestCallback built from this command and tid as its
 * completion listener. A missing param makes getString throw, so the failure is only logged and no
 * dialog is shown.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;

import org.json.JSONObject;

public class FacebookSendRequestCommand implements Command {

    private Bundle bundle = null;

    @Override
    public String getName() {
        return "facebook_sendrequest";
    }

    @Override
    public void execute(JSONObject params, int tid) {
        GameActivity currentActivity;
        try {
            currentActivity = AppServices.getInstance().getActivity();
            bundle = new Bundle();
            bundle.putString("message", params.getString("message"));
            bundle.putString("title", params.getString("title"));
            // "facebookIds" and "excludeIds" are passed through as single strings, so any list
            // they hold must already be formatted by the caller.
            bundle.putString("to", params.getString("facebookIds"));
            bundle.putString("exclude_ids", params.getString("excludeIds"));
            // frictionless is fixed at "1" for every request.
            bundle.putString("frictionless", "1");
            WebDialog dialog = new WebDialog.RequestsDialogBuilder(currentActivity, Session.getActiveSession(), bundle).setOnCompleteListener(new SendRequestCallback(this, tid)).build();
            dialog.show();
        } catch (Exception e) {
            ErrorLog.error(e.getMessage());
        }
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}

/*
 * Handles "facebook_post" by building a Bundle of post fields from params, then either showing a
 * feed WebDialog or sending a POST to "me/feed" in the background, depending on "withoutDialog".
 * Both paths attach a PostCallback holding tid, which sends the response when the dialog closes or
 * the request returns. A missing param makes getBoolean or getString throw, so the command only
 * logs and no response is sent for tid.
 */
package com.zalvedor.command;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;

import org.json.JSONObject;

public class FacebookPostCommand implements Command {

    private Bundle bundle = null;

    @Override
    public String getName() {
        return "facebook_post";
    }

    @Override
    public void execute(JSONObject params, int tid) {
        GameActivity currentActivity;
        try {
            currentActivity = AppServices.getInstance().getActivity();
            boolean withoutDialog = params.getBoolean("withoutDialog");
            bundle = new Bundle();
            bundle.putString("name", params.getString("name"));
            bundle.putString("caption", params.getString("caption"));
            bundle.putString("description", params.getString("description"));
            bundle.putString("link", params.getString("link"));
            bundle.putString("picture", params.getString("picture"));
            bundle.putString("actions", params.getString("actions"));
            // "fbId" must be present even when unused; an empty value leaves "to" out of the
            // bundle, and any other value is sent as the "to" field.
            if (!params.getString("fbId").equals("")) {
                bundle.putString("to", params.getString("fbId"));
            }
            if (!withoutDialog) {
                WebDialog dialog = new WebDialog.FeedDialogBuilder(currentActivity, Session.getActiveSession(), bundle).setOnCompleteListener(new PostCallback(this, tid)).build();
                dialog.show();
            } else {
//          post without dialog
                PostCallback postCallback = new PostCallback(this, tid);
                // Uses the same bundle as the dialog path; RequestAsyncTask runs the request off
                // the calling thread, and PostCallback.onCompleted reads the reply.
                Request request = new Request(Session.getActiveSession(), "me/feed", bundle, HttpMethod.POST, postCallback);
                RequestAsyncTask task = new RequestAsyncTask(request);
                task.execute();

            }
        } catch (Exception e) {
            ErrorLog.error(e.getMessage());
        }
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}

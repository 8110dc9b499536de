/*
 * Records an analytics event from the request's Key and Count, choosing among four recordEvent
 * overloads by whether Sum and Segments are present.
 */
package com.zalvedor.command;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.tracking.api.client.AnalyticsClient;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

public class CountlyRecordEventCommand implements Command {

	@Override
	public String getName() {
		return "countly_record_event";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			// Key and Count are read with getString and getInt, which throw when absent, so a
			// request missing either records nothing and only logs the error.
			if(jsonObj.has("Sum")) {
				if(jsonObj.has("Segments")) {
					// Segments is copied key by key into a string map; for example
					// {"Key":"win","Count":1,"Sum":9.5,"Segments":{"map":"desert"}} records win
					// once with sum 9.5 and map=desert.
					Map<String, String> segmentation = new HashMap<String, String>();
					JSONObject segments = jsonObj.getJSONObject("Segments");
					// names() returns null for an empty object, which then has no segments to add.
					JSONArray keys = segments.names();
					
					for(int i = 0; keys != null && i < keys.length(); i++) {
						segmentation.put(keys.getString(i), segments.getString(keys.getString(i)));
					}
					
					AnalyticsClient.getInstance().recordEvent(jsonObj.getString("Key"), segmentation, jsonObj.getInt("Count"), jsonObj.getDouble("Sum"));
				} else {
					AnalyticsClient.getInstance().recordEvent(jsonObj.getString("Key"), jsonObj.getInt("Count"), jsonObj.getDouble("Sum"));
				}
			} else {
				// Without Sum the event carries only its count, with or without a segment map
				// built the same way as above.
				if(jsonObj.has("Segments")) {
					Map<String, String> segmentation = new HashMap<String, String>();
					JSONObject segments = jsonObj.getJSONObject("Segments");
					JSONArray keys = segments.names();
					
					for(int i = 0; keys != null && i < keys.length(); i++) {
						segmentation.put(keys.getString(i), segments.getString(keys.getString(i)));
					}
					
					AnalyticsClient.getInstance().recordEvent(jsonObj.getString("Key"), segmentation, jsonObj.getInt("Count"));
				} else {
					AnalyticsClient.getInstance().recordEvent(jsonObj.getString("Key"), jsonObj.getInt("Count"));
				}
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

package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph object.
 */
public interface GraphObject
{
    JSONObject getInnerJSONObject();
}

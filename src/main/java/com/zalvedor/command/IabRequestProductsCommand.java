/*
 * Handles iab_request_products: copies the Products array of strings into a list and queries the
 * billing helper for those SKUs with the details flag true.
 */
package com.zalvedor.command;

import com.zalvedor.AppServices;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IabRequestProductsCommand implements Command {

	@Override
	public String getName() {
		return "iab_request_products";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		JSONArray jarray;
		List<String> products;
		try {
			// A missing Products key gives an empty list, and the query is still made.
			if (jcmd.has("Products")) {
				jarray = jcmd.getJSONArray("Products");
			} else {
				jarray = new JSONArray();
			}
			products = new ArrayList<String>();
			for (int i = 0; i < jarray.length(); i++) {
				products.add(jarray.getString(i));
			}
			// The same list goes to the listener, which reports the products in this order.
			AppServices.getInstance().getIabHelper().queryInventory(true, products, new IabRequestProductsListener(this, callbackId, products));
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
			
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

	
}

/*
 * Turns a SKU-details query result into an iab_request_products_response for native code, sent as
 * a jni_cmd_response event under the stored callback id. A failure sends Type 1; a success sends
 * Type 0 with a ProductList built from the requested ids.
 */
package com.zalvedor.command;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.billing.IabResult;
import com.zalvedor.billing.Inventory;
import com.zalvedor.billing.InventoryListener;
import com.zalvedor.billing.SkuDetails;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class IabRequestProductsListener implements InventoryListener {

	private int callbackId;
	/**
	 * Holds the requested SKUs in request order; the inventory is looked up by each of them.
	 */
	private List<String> productIds;
	private IabRequestProductsCommand command;

	public IabRequestProductsListener(IabRequestProductsCommand command, int callbackId, List<String> productIds) {
		this.command = command;
		this.callbackId = callbackId;
		this.productIds = productIds;
	}

	
	@Override
	public void onResponse(IabResult result, Inventory inventory) {
		
	 	JSONObject jsonresponse;
	 	
	 	if (result.isFailure()) {			
	 		try {
				jsonresponse = new JSONObject();
				jsonresponse.put("Response", command.getName() + "_response");
				jsonresponse.put("Type", 1);	// Error.
				MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", jsonresponse.toString(0), "");
			} catch (Exception e) {
				ErrorLog.log(e.getMessage());
			}
	 		return;
	 		
	 	} else {
	 		try {
		 		jsonresponse = new JSONObject();
		 		jsonresponse.put("Response", command.getName() + "_response");
		 		jsonresponse.put("Type", 0);	// OK.
		 		
		 		JSONArray jsonList = new JSONArray();
		 		JSONObject jsonObj;
		 		SkuDetails details;
		 		for (int i = 0; i < productIds.size(); i++) {
		 			details = inventory.getSkuDetails(productIds.get(i));
		 			// Ids the inventory has no details for are skipped, so ProductList can be
		 			// shorter than the request, or empty.
		 			if (details != null) {
		 				jsonObj = new JSONObject();
		 				jsonObj.put("ProductId", details.getProductId());
		 				jsonObj.put("ProductName", details.getProductName());
		 				jsonObj.put("Price", details.getPrice());
		 				
		 				// Parse the raw SKU JSON for the currency code and the price in micros.
		 				try {
		 					int n;
		 					// Gets the raw JSON by dropping the SkuDetails: prefix from the text
		 					// form of the details object.
		 					JSONObject det = new JSONObject(details.toString().substring("SkuDetails:".length(), details.toString().length()));
		 					String code = det.getString("price_currency_code");
		 					// Get price in code. 
		 					String pr = det.getString("price_amount_micros");
		 					int count;
		 					String s_pr = "";
		 					// Converts micros to a decimal string with six fraction digits. 990000
		 					// needs no padding and gives 0.990000; 5000 is padded to 005000 and
		 					// gives 0.005000; 1990000 is split into 1.990000.
		 					if (pr.length() <= 6) {
		 						count = 6 - pr.length();
		 						for (n = 0; n < count; n++) {
		 							pr = "0" + pr;
		 						}
		 						s_pr = "0." + pr;
		 					} else {
		 						s_pr = pr.substring(0, pr.length() - 6) + "." + pr.substring(pr.length() - 6, pr.length());
		 					}
		 					jsonObj.put("Code", code);
		 					jsonObj.put("PriceInCode", s_pr);
		 				} catch (Exception err) {
		 				}
		 				jsonList.put(jsonObj);
		 			}
		 		}
		 		
		 		jsonresponse.put("ProductList", jsonList);
		 		
				MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", jsonresponse.toString(0), "");
			} catch (Exception e) {
				ErrorLog.log(e.getMessage());
			}
	 	}
	
	}

}

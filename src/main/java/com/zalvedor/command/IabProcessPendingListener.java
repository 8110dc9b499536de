/*
 * Receives the inventory result for iab_process_pending_transactions and passes it to native code
 * through MCDNativeCallbacks as a jni_cmd_response event, under the stored callback id and with
 * Response set to the command name plus _response. A failed query sends only Type 1; a success
 * sends Type 0 with a PurchaseList.
 */
package com.zalvedor.command;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.billing.IabResult;
import com.zalvedor.billing.Inventory;
import com.zalvedor.billing.InventoryListener;
import com.zalvedor.billing.Purchase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class IabProcessPendingListener implements InventoryListener {

	private int callbackId;
	private IabProcessPendingCommand command;
	
	public IabProcessPendingListener(IabProcessPendingCommand command, int callbackId) {
		this.command = command;
		this.callbackId = callbackId;
	}

	
	@Override
	public void onResponse(IabResult result, Inventory inv) {
		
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
	 			List<Purchase> purchases = inv.getAllPurchases();
	 			JSONArray array = new JSONArray();
	 			JSONObject jo;
	 			Purchase p;
	 			// Each array entry carries only the orderId. SignedData and Signature go on the
	 			// top-level response and are overwritten on each pass, so with three purchases the
	 			// reply keeps only the third one's pair. With no purchases, PurchaseList is an
	 			// empty array and neither key is set.
	 			for (int i = 0; i < purchases.size(); i++) {
	 				jo = new JSONObject();
	 				p = purchases.get(i);
	 				jo.put("orderId", p.getOrderId());
	 				jsonresponse.put("SignedData", p.getSignedData());
	 				jsonresponse.put("Signature", p.getSignature());
	 				array.put(jo);
	 			}
	 			jsonresponse.put("PurchaseList", array);
				MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", jsonresponse.toString(0), "");
			} catch (Exception e) {
				ErrorLog.log(e.getMessage());
			}
	 	}
	 	
	}

}

/*
 * Receives a purchase result for iab_purchase and passes it to native code as a jni_cmd_response
 * event under the stored callback id, with Response set to iab_purchase_response.
 */
package com.zalvedor.command;

import com.zalvedor.ErrorLog;
import com.zalvedor.MCDNativeCallbacks;
import com.zalvedor.billing.IabResult;
import com.zalvedor.billing.Purchase;
import com.zalvedor.billing.PurchaseListener;

import org.json.JSONObject;

class IabPurchaseListener implements PurchaseListener {

	private int callbackId;
	private int type;
	private IabPurchaseCommand command;
	
	public IabPurchaseListener(IabPurchaseCommand command, int callbackId, int type) {
		this.command = command;
		this.callbackId = callbackId;
		this.type = type;
	}

	
	@Override
	public void onResponse(IabResult result, Purchase purchase) {

		JSONObject jsonresponse;
		
	 	// A failure sends only Type 1 and returns, so native code gets no purchase data in that
	 	// case.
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
				// On success the purchase's signed data and signature are passed on unchanged;
				// nothing in this class checks them, so any check is left to the receiver.
				jsonresponse.put("SignedData", purchase.getSignedData());
				jsonresponse.put("Signature", purchase.getSignature());
				MCDNativeCallbacks.appHandleSystemEvent(callbackId, "jni_cmd_response", jsonresponse.toString(0), "");
			} catch (Exception e) {
				ErrorLog.log(e.getMessage());
			}
 		}	
	}

}

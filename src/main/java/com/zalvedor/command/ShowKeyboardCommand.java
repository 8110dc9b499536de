/*
 * Opens a text-entry dialog configured from the request and reports the result through three
 * listeners sharing the request's callback id: ConfirmClickListener sends the typed text as Type
 * 1, while CancelClickListener and CancelListener send Type 2 with empty input. Title, Description
 * and Value are optional, but Password and Style are read with getInt, so omitting either throws
 * before any dialog is built; execute only logs that, and no reply is sent.
 */
package com.zalvedor.command;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.MCDPlatformHelper;
import com.zalvedor.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowKeyboardCommand implements Command {

	@Override
	public String getName() {
		return "system_show_ime_keyboard";
	}

	@Override
	public void execute(JSONObject jsonObj, int callbackId) {
		try {
			this.showDialog(jsonObj, callbackId);
		} catch (Exception e) {
			ErrorLog.error(e.getMessage());
		}
	}

	protected void showDialog(JSONObject params, int callbackId) throws JSONException {
		Context context = MCDPlatformHelper.context();
		InputMethodManager imm =  (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		String title = "";
		if(params.has("Title")) {
			title = params.getString("Title");
		}
		
		String message = "";
		if(params.has("Description")) {
			message = params.getString("Description");
		}
		
		String input = "";
		if(params.has("Value")) {
			input = params.getString("Value");
		}
		
		boolean password = (params.getInt("Password") == 1);
		int style = params.getInt("Style");
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		
		if (title != null && title.length() > 0) {
			alert.setTitle(title);
		}
		
		if (message != null && message.length() > 0) {
			alert.setMessage(message);
		}
		
		final EditText txtInput = new EditText(context);
		
		int type = InputType.TYPE_CLASS_TEXT;
		// Style 1 asks for a URI keyboard and 2 for an email keyboard; any other value leaves
		// plain text.
		if (style == 1) {
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
		} else if(style == 2) {
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		}
		
		// Variations are values, not flags, so the password variation replaces whatever style was
		// picked and the text is masked.
		if(password) {
			type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		
		txtInput.setInputType(type);
		txtInput.setText(input);
		
		// MaxLength and Filter both apply when present, the length filter first; for example
		// MaxLength 4 with Filter "0123456789" accepts at most four digits.
		List<InputFilter> inputFilters = new ArrayList<InputFilter>();
		
		if(params.has("MaxLength")) {
			int max = params.getInt("MaxLength");
			inputFilters.add(new InputFilter.LengthFilter(max));
		}
		
		if(params.has("Filter")) {
			String allowedChars = params.getString("Filter");
			inputFilters.add(new AllowedCharsFilter(this, allowedChars));
		}
		
		if(!inputFilters.isEmpty()) {
			InputFilter[] arrFilters = new InputFilter[inputFilters.size()];
			
			for(int i=0; i < inputFilters.size(); i++) {
				arrFilters[i] = inputFilters.get(i);
			}
			
			// The filters are set after setText, so the initial Value appears in full even if it
			// is longer than MaxLength or holds other characters; only later edits are checked.
			txtInput.setFilters(arrFilters);
		}
		
		alert.setView(txtInput);
		
		alert.setOnCancelListener(new CancelListener(this, callbackId));

		// The buttons get the input method manager so they can hide the keyboard after replying.
		alert.setPositiveButton(ResourceIds.mcd_button_ok, new ConfirmClickListener(this, txtInput, callbackId, imm));
		
		alert.setNegativeButton(ResourceIds.mcd_button_cancel, new CancelClickListener(this, callbackId, imm, txtInput));
		
		alert.show();
	}

	@Override
	public boolean isAsync() {
		return true;
	}
	
}

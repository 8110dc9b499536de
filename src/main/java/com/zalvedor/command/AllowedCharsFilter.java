/*
 * Input filter that rejects an edit inserting any character not in its allowed set.
 */
package com.zalvedor.command;

import android.text.InputFilter;
import android.text.Spanned;

class AllowedCharsFilter implements InputFilter {
	
	private final String allowedChars;
	
	final ShowKeyboardCommand owner;
	
	AllowedCharsFilter(final ShowKeyboardCommand owner, final String allowedChars) {
		this.owner = owner;
		this.allowedChars = allowedChars;
	}
	
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		boolean valid = true;
        
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);

            if (!this.allowedChars.contains(Character.toString(c))) {
            	valid = false;
            }
        }

        // Null keeps the edit and "" drops all of it: with "0123456789", pasting "12a" inserts
        // nothing, while deletions have an empty range and pass.
        return valid ? null : "";
	}

}

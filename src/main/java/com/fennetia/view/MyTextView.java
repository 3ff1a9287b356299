/*
 * Inflates the mytextview layout into itself and keeps the delete button's visibility in step with
 * the field's text. Its visibility changes after every edit, including the one made by
 * setEdittextEmpty. The two button listeners are passed to the views found in the inflated layout.
 */
package com.fennetia.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennetia.R;

/**
 * Search bar from layout mytextview: a search button on the left, the text field, and a delete
 * button on the right, shown while the field holds text.
 */
public class MyTextView extends LinearLayout {
	private EditText editSearch;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mytextview, this);
		editSearch = (EditText) findViewById(R.id.edit_search);
		// Declared final so the watcher below can reach it.
		final View delete = findViewById(R.id.delete_image);
		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// GONE also frees the button's space when the field is empty.
				delete.setVisibility(s.length() > 0 ? VISIBLE : GONE);
			}
		});
	}

	public void setLeftBtnClickListener(OnClickListener listener) {
		findViewById(R.id.btnSearch).setOnClickListener(listener);
	}

	public void setRightBtnClickListener(OnClickListener listener) {
		// This listener does not clear the text on its own. A caller that calls setEdittextEmpty
		// from it also hides the button, through afterTextChanged.
		findViewById(R.id.delete_image).setOnClickListener(listener);
	}

	public void setEdittextEmpty() {
		// Triggers the watcher, which hides the delete button.
		editSearch.setText("");
	}
}

package com.fennetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennetia.R;

/**
 * Search bar from layout mytextview: a search button on the left, the text field, and a delete
 * button on the right.
 */
public class MyTextView extends LinearLayout {
	private EditText editSearch;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mytextview, this);
		editSearch = (EditText) findViewById(R.id.edit_search);
	}

	public void setLeftBtnClickListener(OnClickListener listener) {
		findViewById(R.id.btnSearch).setOnClickListener(listener);
	}

	public void setRightBtnClickListener(OnClickListener listener) {
		findViewById(R.id.delete_image).setOnClickListener(listener);
	}

	public void setEdittextEmpty() {
		editSearch.setText("");
	}
}

/*
 * Shows an about screen. loadXML sets the about_page layout, and initView then binds the layout's
 * image views, which only works once that layout is set. The phone image is the only view that
 * gets a click handler: tapping it starts a call. getIntentData and setData do nothing.
 */
package com.fennetia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.fennetia.BaseActivity;
import com.fennetia.R;

/**
 * 关于我们
 */
public class AboutPageActivity extends BaseActivity {
	
	
	private ImageView title,text;
	
	private ImageView address;
	private ImageView phone;
	private ImageView sina;
	
	/* (非 Javadoc)
	 * @see com.fennetia.BaseActivity#getIntentData()
	 */
	@Override
	protected void getIntentData() {

	}

	/* (非 Javadoc)
	 * @see com.fennetia.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		title = (ImageView) findViewById(R.id.about_title_img);
		text = (ImageView) findViewById(R.id.about_title_text);
		address = (ImageView) findViewById(R.id.about_title_address);
		phone = (ImageView) findViewById(R.id.about_title_phone);
		// ACTION_CALL places the call at once rather than opening the dialer. Android needs the
		// CALL_PHONE permission for this, and startActivity throws SecurityException without it.
		phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打电话功能
				Intent intent = new Intent(Intent.ACTION_CALL); 
				intent.setData(Uri.parse("tel:055501234567")); 
				startActivity(intent);
			}
		});
		sina = (ImageView) findViewById(R.id.about_title_sina);
	}

	/* (非 Javadoc)
	 * @see com.fennetia.BaseActivity#loadXML()
	 */
	@Override
	protected void loadXML() {
		setContentView(R.layout.about_page);

	}

	/* (非 Javadoc)
	 * @see com.fennetia.BaseActivity#setData()
	 */
	@Override
	protected void setData() {
	}

}

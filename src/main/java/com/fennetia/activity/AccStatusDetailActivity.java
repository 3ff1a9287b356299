/*
 * Shows an account status detail as a header view above a list of steps. The id from the intent is
 * passed to a background task, which fetches the detail and hands it to setList on the UI thread.
 * onResume starts the fetch only while accDetail is null, and the task sets accDetail only on a
 * successful reply. A failed load is therefore tried again on the next resume, and a loaded one is
 * not fetched again.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.widget.ListView;

import com.fennetia.BaseActivity;
import com.fennetia.R;
import com.fennetia.adapter.AccStatusDetailAdapter;
import com.fennetia.bean.AccStatusDetailResult;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.view.AccStatusDetailListHeaderView;

import java.io.IOException;

/***
 * 公积金详情
 */
public class AccStatusDetailActivity extends BaseActivity {

	private String tag = "AccStatusDetailActivity";
	
	private AccStatusDetailListHeaderView header;
	private ListView listView;
	private AccStatusDetailAdapter adapter;
	private String id;
	public AccStatusDetailResult accDetail;
	
	@Override
	protected void getIntentData() {
		// id is null if the intent has no "id" extra, and it is passed to the task as params[0]
		// unchanged.
		id = getIntent().getStringExtra("id");
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.acc_status_detail_list);
	}

	@Override
	protected void loadXML() {
		setContentView(R.layout.acc_status_detail);
	}

	@Override
	protected void setData() {
		header = new AccStatusDetailListHeaderView(this);
		listView.addHeaderView(header);
		adapter = new AccStatusDetailAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (accDetail==null) {
			new GetAccStatusDetailTask(this).execute(id);
		}
	}

	/**
	 * The header gets the result even when it is null or has no steps. With at least one step, the
	 * first step is marked isShowing and the second, if present, preShowing before all steps are
	 * added. For example, with three steps, step 0 is showing, step 1 is preShowing and step 2 is
	 * left unmarked.
	 */
	public void setList(AccStatusDetailResult result){
		header.setData(result);
		if (result != null&&result.getSteps()!=null&&result.getSteps().size()>0) {
			result.getSteps().get(0).isShowing = true;
			if (result.getSteps().size()>1) {
				result.getSteps().get(1).preShowing= true;
			}
			adapter.adItem(result.getSteps());
		}
	}


	/***
	 * 获取公积金账户状态
     *
     */
    public class GetAccStatusDetailTask extends LanbeliaAsyncTask<String, String, AccStatusDetailResult> {

        public GetAccStatusDetailTask(Activity context) {
            super(context);
        }

        @Override
        protected AccStatusDetailResult doInBackground(String... params) {
        	AccStatusDetailResult result = null;
            try {
                // Runs off the UI thread. A reply counts as a success only when getResult() equals
                // "1"; a null or other reply sets the server error text.
                result = netLib.getAccStatusDetail(params[0]);
                if (result != null && "1".equals(result.getResult())) {
                	accDetail = result;
                } else {
                    errorStr = getResources().getString(R.string.exception_server);
                }
            } catch (IOException e) {
                e.printStackTrace();
                errorStr = getResources().getString(R.string.exception_net);
            }
            return result;
        }

        @Override
        protected void onPostExecute(AccStatusDetailResult result) {
            super.onPostExecute(result);
            // A non-null errorStr means the fetch failed, so only a message is shown and the list
            // is left unchanged.
            if (errorStr != null) {
                showText(AccStatusDetailActivity.this, errorStr);
            } else {
                setList(result);
            }
        }
    }
}

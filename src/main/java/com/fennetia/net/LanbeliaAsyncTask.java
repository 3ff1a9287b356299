package com.fennetia.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * AsyncTask that shows a LoadingDialog while it runs, when asked. doInBackground leaves an error
 * text in errorStr; the subclasses' onPostExecute shows it.
 */
public abstract class LanbeliaAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected String errorStr;
	private final LoadingDialog dialog;
	private final String loadingMessage;

	public LanbeliaAsyncTask(Activity activity) {
		this(activity, true);
	}

	public LanbeliaAsyncTask(Activity activity, boolean showDialog) {
		this(activity, null, true, true, showDialog, "");
	}

	/**
	 * With an onCancelListener the dialog can be cancelled, which cancels the task too; otherwise
	 * (isBlock) it stays until the task ends.
	 */
	public LanbeliaAsyncTask(Activity activity, final DialogInterface.OnCancelListener onCancelListener,
			boolean showError, boolean isBlock, boolean show, String loadingMessage) {
		this.loadingMessage = loadingMessage;
		if (show) {
			dialog = new LoadingDialog(activity);
			if (onCancelListener != null) {
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						cancel(true);
						onCancelListener.onCancel(d);
					}
				});
			}
		} else {
			dialog = null;
		}
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.show(loadingMessage);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (dialog != null) {
			dialog.close();
		}
	}
}

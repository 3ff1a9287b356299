/*
 * Collects feedback text and an optional contact address, then sends them with the stored member
 * id through SubmitTask. onClick validates first: content that is blank after trimming is refused,
 * and a non-empty contact without "@" is refused, while an empty contact is allowed. On success a
 * dialog is shown whose button closes the screen. On failure a toast shows errorStr and the screen
 * stays open for another try.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fennetia.BaseActivity;
import com.fennetia.R;
import com.fennetia.bean.FeedBackResult;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.utile.PublicUtils;
import com.fennetia.view.DialogView;

import java.io.IOException;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit;
    private EditText contact;
    private View submit;
    /**
     * Set only when the server returns result 1, which is the success signal here.
     */
    public FeedBackResult feedBackResult;

    @Override
    protected void loadXML() {
        setContentView(R.layout.feed_back);
    }

    @Override
    protected void initView() {
        edit = (EditText) findViewById(R.id.feed_back_edit);
        submit = findViewById(R.id.feed_back_submit);
        submit.setOnClickListener(this);
        contact = (EditText) findViewById(R.id.feed_back_contact);
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setData() {
        edit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        String content = edit.getText().toString();
        // The check trims, so "   " counts as empty, but the untrimmed content is what gets sent.
        if (!TextUtils.isEmpty(content.trim())) {
            String contactStr = contact.getText().toString();
            // 校验邮箱
            if (!PublicUtils.isEmpty(contactStr) && contactStr.indexOf("@") == -1) {
                showText(this, "请输入正确的邮箱地址!");
                return;
            }
            // The argument order must match getFeedBack: member id, content, contact.
            new SubmitTask(this).execute(mSPUtil.getMemberId(), content, contactStr);
        } else {
            showText(this, "内容不能空！");
        }
    }

    public class SubmitTask extends LanbeliaAsyncTask<String, String, FeedBackResult> {

        public SubmitTask(Activity activity) {
            super(activity);
        }

        @Override
        protected FeedBackResult doInBackground(String... params) {
            FeedBackResult result = null;
            try {
                result = netLib.getFeedBack(params[0], params[1], params[2]);
                // The result here is compared as the number 1; any other value, or a null
                // response, is reported as a failed post.
                if (result != null && 1 == result.getResult()) {
                    feedBackResult = result;
                } else {
                    errorStr = "发表失败";
                }
            } catch (IOException e) {
                e.printStackTrace();
                errorStr = getResources().getString(R.string.exception_net);
            }
            return result;
        }

        @Override
        protected void onPostExecute(FeedBackResult result) {
            super.onPostExecute(result);
            if (errorStr != null) {
                showText(FeedbackActivity.this, errorStr);
            } else {
                DialogView dialog = new DialogView(FeedbackActivity.this);
                if (!dialog.isShowing()) {
                    // 提交成功
                    dialog.setTitle("提示");
                    dialog.setMessages("发表成功");
                    dialog.show();
                    dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Closing the screen happens only after the user acknowledges the
                            // success dialog.
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

}

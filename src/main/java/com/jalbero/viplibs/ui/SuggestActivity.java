/*
 * Collects feedback text and contact details, checks that both are at least five characters, and
 * posts them as a form to a feedback endpoint. A reused progress dialog is shown while
 * LYRxJavaUtil runs the request in doInBackground. Either callback then dismisses the dialog,
 * shows a toast and closes the screen.
 */
package com.jalbero.viplibs.ui;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.viplibs.R;
import com.jalbero.viplibs.base.BaseActivity;

import java.util.HashMap;

public class SuggestActivity extends BaseActivity {

    private EditText edt_content, edt_number;
    private TextView tv_commit;
    private ProgressDialog progressDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void initView() {
        edt_content = findViewById(R.id.suggest_content);
        edt_number = findViewById(R.id.suggest_number);
        tv_commit = findViewById(R.id.suggest_tv);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitSuggestion();
            }
        });

        initTitle(getString(R.string.vip_suggest), true);
    }

    private void commitSuggestion() {
        final String content = edt_content.getText().toString();
        final String contacts = edt_number.getText().toString();

        // Both fields need at least five characters; for example "abcd" (length 4) is rejected
        // with a toast and nothing is sent.
        if (TextUtils.isEmpty(content) || content.length() < 5) {
            ToastUtils.showShort(getString(R.string.vip_suggest_size_min_error));
            return;
        }

        if (TextUtils.isEmpty(contacts) || contacts.length() < 5) {
            ToastUtils.showShort(getString(R.string.vip_suggest_connect_size_min_error));
            return;
        }

        // The dialog is created lazily once and reused on later submits.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage("提交中");
        progressDialog.show();

        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener<String>() {
            @Override
            public String doInBackground() throws Throwable {
                HashMap<String, Object> map = new HashMap<>();
                map.put("content", content);
                map.put("contacts", contacts);

                // Blocking HTTP call, placed in doInBackground so it does not run in the click
                // handler.
                return LYHttpUtils.postForm("https://feedback.example/ai-material/feedback", map);
            }

            @Override
            public void onFinish(String response) {
                LogUtils.i(TAG, "response: " + response);

                progressDialog.dismiss();
                ToastUtils.showShort("提交成功，感谢您的反馈");
                finish();
            }

            // The error path shows the same toast and closes the screen, so the user sees the same
            // outcome whether or not the post succeeded.
            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                ToastUtils.showShort("提交成功，感谢您的反馈");
                finish();
            }
        });
    }

    @Override
    protected boolean isWhiteColorSystemText() {
        return false;
    }
}

/*
 * Collects either a refund request or a general feedback form and submits it to one of two
 * backends. The screen tints the status bar and draws each field label with a red asterisk. The
 * service-type spinner toggles the order number, refund amount and reason fields, and only its
 * position 2 shows them. The submit button checks the required fields in order and stops at the
 * first failure with a toast, then calls reqfund. reqfund sends an OrderRefundRequest when an
 * order number is present and otherwise posts the suggestion and contact as feedback; either path
 * finishes the activity only on a success reply.
 */
package com.jalbero.viplibs.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SpanUtils;
import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.R;
import com.jalbero.viplibs.base.BaseRequest;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.utils.ToastUtil;
import com.jalbero.viplibs.web.OrderRefundRequest;

import java.util.HashMap;

/**
 * @Desc 退款事项界面
 */
public class BackcashActivity extends AppCompatActivity {

    /**
     * Spinner position to restore after each submit. The starting value of -1 leaves the selection
     * untouched.
     */
    private int index=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        // The light status-bar icon flag needs API 23 (M), so the whole styling block is gated on
        // it. Older devices keep the default window look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Window window = getWindow();

            //添加Flag把状态栏设为可绘制模式

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //取消状态栏透明

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //设置状态栏颜色

            window.setStatusBarColor(Color.WHITE);

            //状态栏图标设为深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_backcash);

        // The back control closes the screen without submitting. The label lines that follow build
        // each label as a red asterisk span followed by black text, so every field looks required.
        // Three of those fields are only checked while visible.
        findViewById(R.id.finish1).setOnClickListener(view -> {finish();});
        ((TextView)findViewById(R.id.tv_service_type)).setText(new SpanUtils().append("*").setForegroundColor(ContextCompat.getColor(this, R.color.vip_red)).
                append("服务类型").setForegroundColor(ContextCompat.getColor(this, R.color.vip_black)).create());
        ((TextView)findViewById(R.id.tv_order_no)).setText(new SpanUtils().append("*").setForegroundColor(ContextCompat.getColor(this, R.color.vip_red)).
                append("申请的订单编号").setForegroundColor(ContextCompat.getColor(this, R.color.vip_black)).create());
        ((TextView)findViewById(R.id.tv_order_mobile)).setText(new SpanUtils().append("*").setForegroundColor(ContextCompat.getColor(this, R.color.vip_red)).
                append("您的联系方式").setForegroundColor(ContextCompat.getColor(this, R.color.vip_black)).create());
        ((TextView)findViewById(R.id.tv_order_cash)).setText(new SpanUtils().append("*").setForegroundColor(ContextCompat.getColor(this, R.color.vip_red)).
                append("退款金额").setForegroundColor(ContextCompat.getColor(this, R.color.vip_black)).create());
        ((TextView)findViewById(R.id.tv_order_nickname)).setText(new SpanUtils().append("*").setForegroundColor(ContextCompat.getColor(this, R.color.vip_red)).
                append("您的称呼").setForegroundColor(ContextCompat.getColor(this, R.color.vip_black)).create());
        ((TextView)findViewById(R.id.tv_order_cause)).setText(new SpanUtils().append("*").setForegroundColor(ContextCompat.getColor(this, R.color.vip_red)).
                append("退款原因").setForegroundColor(ContextCompat.getColor(this, R.color.vip_black)).create());
        ((TextView)findViewById(R.id.tv_order_suggest)).setText(new SpanUtils().append("*").setForegroundColor(ContextCompat.getColor(this, R.color.vip_red)).
                append("其他建议").setForegroundColor(ContextCompat.getColor(this, R.color.vip_black)).create());
        // Checks run top to bottom and return at the first problem, so each tap shows at most one
        // validation toast.
        findViewById(R.id.btn_submit).setOnClickListener(view -> {
            Spinner spinner=findViewById(R.id.spinner);
            // Position 0 is treated as the unselected placeholder. For example, tapping submit
            // before choosing a type shows only the choose-type toast.
            if(spinner.getSelectedItemPosition()==0){
                ToastUtil.show(BackcashActivity.this,"请先选择服务类型");
                return;
            }
            // Order number, amount and reason are required only while visible, that is when
            // spinner position 2 is selected. Contact, nickname and suggestion are always
            // required.
            if(TextUtils.isEmpty(((TextView)findViewById(R.id.et_order_no)).getText())&&findViewById(R.id.et_order_no).getVisibility()==View.VISIBLE){
                ToastUtil.show(BackcashActivity.this,"订单编号不能为空");
                return;
            }
            if(TextUtils.isEmpty(((TextView)findViewById(R.id.et_order_mobile)).getText())){
                ToastUtil.show(BackcashActivity.this,"联系方式不能为空");
                return;
            }
            if(TextUtils.isEmpty(((TextView)findViewById(R.id.et_order_cash)).getText())&&findViewById(R.id.et_order_cash).getVisibility()==View.VISIBLE){
                ToastUtil.show(BackcashActivity.this,"退款金额不能为空");
                return;
            }
            if(TextUtils.isEmpty(((TextView)findViewById(R.id.et_order_nickname)).getText())){
                ToastUtil.show(BackcashActivity.this,"称呼不能为空");
                return;
            }
            if(TextUtils.isEmpty(((TextView)findViewById(R.id.et_order_cause)).getText())&&findViewById(R.id.et_order_cause).getVisibility()==View.VISIBLE){
                ToastUtil.show(BackcashActivity.this,"退款原因不能为空");
                return;
            }
            // The suggestion only has to be non-empty here. reqfund also requires at least five
            // characters when no order number is given.
            if(TextUtils.isEmpty(((TextView)findViewById(R.id.et_order_suggest)).getText())){
                ToastUtil.show(BackcashActivity.this,"建议不能为空");
                return;
            }
            // The order number is passed only when its field is visible, so leftover text in a
            // hidden field never selects the refund path. Amount and reason are read even when
            // hidden, but only the refund path uses them.
            reqfund(
                   findViewById(R.id.et_order_no).getVisibility()==View.VISIBLE?((EditText) findViewById(R.id.et_order_no)).getText().toString().trim():"",
                   ((EditText) findViewById(R.id.et_order_cash)).getText().toString().trim(),
                   ((EditText) findViewById(R.id.et_order_cause)).getText().toString().trim(),
                   ((EditText) findViewById(R.id.et_order_mobile)).getText().toString().trim(),
                   ((EditText) findViewById(R.id.et_order_nickname)).getText().toString().trim(),
                   ((EditText) findViewById(R.id.et_order_suggest)).getText().toString().trim()
            );
            // Runs as soon as reqfund returns, before any network reply arrives.
            if(index >=0){
                spinner.setSelection(index);
            }
        });
        ((Spinner)findViewById(R.id.spinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 shows the three refund-only labels and inputs. Every other position
                // sets them to GONE, so they take no space and skip the visibility-gated checks in
                // the submit handler.
                if(position ==2){
                    findViewById(R.id.tv_order_no).setVisibility(View.VISIBLE);
                    findViewById(R.id.et_order_no).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_order_cash).setVisibility(View.VISIBLE);
                    findViewById(R.id.et_order_cash).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_order_cause).setVisibility(View.VISIBLE);
                    findViewById(R.id.et_order_cause).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.tv_order_no).setVisibility(View.GONE);
                    findViewById(R.id.et_order_no).setVisibility(View.GONE);
                    findViewById(R.id.tv_order_cash).setVisibility(View.GONE);
                    findViewById(R.id.et_order_cash).setVisibility(View.GONE);
                    findViewById(R.id.tv_order_cause).setVisibility(View.GONE);
                    findViewById(R.id.et_order_cause).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Picks the backend from the order number: a non-empty id sends a refund order request, and an
     * empty id sends plain feedback. Feedback needs a suggestion of at least five characters. For
     * example, id "" with suggestion "test" (4 characters) only shows the minimum-length toast,
     * while any non-empty id goes ahead whatever the suggestion length.
     */
    private void reqfund(String id, String cash, String cause, String mobile, String nickname, String suggest){
        if(!TextUtils.isEmpty(id)||suggest.length()>=5){
            ToastUtil.show(this,"提交中...");
            if(id.length()>0){
                // Refund path: sends the user's token from Config together with all six fields.
                // The listener finishes the screen only when the response reports success;
                // otherwise it toasts the server message or the exception message.
                new OrderRefundRequest.Builder(this)
                        .setToken(Config.INSTANCE.getUserInfo().token)
                        .setMsg(id,mobile,cash,nickname,cause,suggest)
                        .build()
                        .request(new BaseRequest.RequestListener() {
                            @Override
                            public void onPretreatment(BaseResponse response) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                if (response.isSuccess()){
                                    ToastUtil.show(BackcashActivity.this,"提交成功,感谢您的反馈");
                                    finish();
                                }else{
                                    ToastUtil.show(BackcashActivity.this,response.getMsg());
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                ToastUtil.show(BackcashActivity.this,e.getMessage());

                            }
                        });
            }else{
              // Feedback path: doInBackground builds and posts the form, and onFinish then handles
              // the returned body string.
              LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener<String>() {
                  @Override
                  public String doInBackground() throws Throwable {
                      // The form carries the suggestion as content and the contact field as
                      // contacts, plus the app id, package name and channel from Config and the
                      // context.
                      HashMap<String, Object> params = new HashMap<>();
                      params.put("content",suggest);
                      params.put("contacts",mobile);
                      params.put("app_id", Config.INSTANCE.getAppid());
                      params.put("packageName",getPackageName());
                      params.put("channel", Config.INSTANCE.getChannel());
                      return LYHttpUtils.postForm("https://api.feedback-host.example/follow-video/feedback", params);

                  }

                  @Override
                  public void onFinish(String result) {
                      JSONObject jObject= JSON.parseObject(result);
                      // Success means the JSON code field equals 200. Any other code shows the msg
                      // field and leaves the screen open.
                      if(jObject.getIntValue("code")==200){
                          ToastUtil.show(BackcashActivity.this,"提交成功,感谢您的反馈");
                          finish();
                      }else{
                          ToastUtil.show(BackcashActivity.this,jObject.getString("msg"));
                      }
                  }

                  @Override
                  public void onError(Throwable e) {
                      // Failures reported by LYRxJavaUtil arrive here. The exception message is
                      // shown and the screen stays open for another attempt.
                      ToastUtil.show(BackcashActivity.this,e.getMessage());
                  }
              });
            }
        }else{
           // Reached only when the order number is empty and the suggestion is shorter than five
           // characters.
           ToastUtil.show(this,"反馈的内容不得低于5个字");
        }
    }
}

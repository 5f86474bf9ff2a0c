/*
 * Full-screen popup that shows a centered permission notice titled with the app name. Its body
 * text embeds two tappable links that open the agreement and privacy pages in WebViewActivity. The
 * Cancel and OK buttons dismiss the popup and then report the choice to the optional listener
 * given to the constructor. onCreate wires the buttons in initView and fills the texts in
 * initData, both of which need the layout that addInnerContent has already inflated.
 */
package com.jallalix.qnscan.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.ui.WebViewActivity;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.jallalix.qnscan.R;
import com.jallalix.qnscan.utils.SpannableStringUtils;

public class PermissionTipsDialog2 extends FullScreenPopupView {
    private Context context;
    private OnButtonClickListener onButtonClickListener;

    public PermissionTipsDialog2(@NonNull Context context, OnButtonClickListener onButtonClickListener) {
        super(context);
        this.context = context;
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    protected void addInnerContent() {
        // The layout is inflated against fullPopupContainer, so its layout params are FrameLayout
        // params, which the cast below relies on. Gravity is then forced to center before the view
        // is added.
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), fullPopupContainer, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        fullPopupContainer.addView(contentView, layoutParams);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_permission_tips_2;
    }

    public void initView() {

        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the popup even when no listener was given.
                dismiss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onCancelClick();
                }
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onOkClick();
                }
            }
        });

        initData();
    }

    private void initData() {

        String appName = AppUtils.getAppName();
        TextView dialogWelcomeTvTitle = findViewById(R.id.dialog_welcome_tv_title);
        dialogWelcomeTvTitle.setText(getContext().getString(R.string.dialog_permission_title,appName));
        //各种内容提示
        String content1 = getContext().getString(R.string.permission_1,appName);

        TextView tvContent1 = findViewById(R.id.tv_content_1);
        // The body is built in order: permission_1 with the app name, the agreement text,
        // permission_6_4, the privacy text, then permission_6_5. An orange color and a click span
        // are set right after the agreement text and right after the privacy text.
        tvContent1.setText(SpannableStringUtils.getBuilder(content1)
                .append(getContext().getString(R.string.permission_6_2)).setForegroundColor(getResources().getColor(R.color.orange)).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        getContext().startActivity(WebViewActivity.getIntent(getContext(),getContext().getString(R.string.permission_agreement), Config.INSTANCE.getAgreementUrl()));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // linkColor is set before super because ClickableSpan.updateDrawState
                        // copies linkColor into the paint color and underlines the text.
                        ds.linkColor = Color.parseColor("#2366F4");//设置前景色
                        super.updateDrawState(ds);
                    }
                })
                .append(getContext().getString(R.string.permission_6_4)).append(getContext().getString(R.string.permission_6_3))
                .setForegroundColor(getResources().getColor(R.color.orange)).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        getContext().startActivity(WebViewActivity.getIntent(getContext(),getContext().getString(R.string.permission_privicy),Config.INSTANCE.getPrivacyUrl()));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.linkColor = Color.parseColor("#2366F4");//设置前景色
                        super.updateDrawState(ds);
                    }
                })
                .append(getContext().getString(R.string.permission_6_5))
                .create());
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpans.
        tvContent1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Callbacks fired after the popup has been dismissed by its cancel or OK button.
     */
    public interface OnButtonClickListener {
        void onCancelClick();

        void onOkClick();
    }
}

/*
 * Binds each about-screen row (title, optional description, icon) and routes clicks by row
 * position. The first two rows open WebViewActivity with a url and title extra taken from Config,
 * the third checks for updates, and the fourth opens BackcashActivity. The position is captured
 * when the row is bound, so click behaviour depends on the list order that AboutActivity builds.
 * The update checker is created on first use and reused afterwards.
 */
package com.jalbero.viplibs.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.R;
import com.jalbero.viplibs.bean.EditModel;
import com.jalbero.viplibs.dialog.LogoutDialog;
import com.jalbero.viplibs.impl.OnLeftRightListener;
import com.jalbero.viplibs.update.AppUpdateUtils;
import com.jalbero.viplibs.update.UpdataDialog;
import com.jalbero.viplibs.utils.UserCacheUtils;

import java.util.List;

public class AboutAdapter extends BaseQuickAdapter<EditModel, BaseViewHolder> {

    private LogoutDialog logoutDialog;
    private UpdataDialog updataDialog;
    /**
     * Created lazily on the first click of the update row and kept for later clicks.
     */
    private AppUpdateUtils appUpdateUtils;
    private Activity mActivity;

    public AboutAdapter(Activity mActivity, List<EditModel> list) {
        super(R.layout.vip_item_about_functions, list);
        this.mActivity = mActivity;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EditModel editModel) {
        // Read at bind time and captured by the click listener below. For example, the third row
        // (position 2) triggers the update check.
        int position = baseViewHolder.getAdapterPosition();
        LinearLayout layout = baseViewHolder.getView(R.id.item_about_function_layout);
        TextView tv_name = baseViewHolder.getView(R.id.item_about_function_tv_name);
        TextView tv_desc = baseViewHolder.getView(R.id.item_about_function_tv_value);
        ImageView icon = baseViewHolder.getView(R.id.item_about_function_img);
        tv_name.setText(editModel.title);
        // Only rows with a description set the value view. From AboutActivity, that is just the
        // update row with its version name.
        if (!TextUtils.isEmpty(editModel.desc)) {
            tv_desc.setText(editModel.desc);
        }
        icon.setBackgroundResource(editModel.icon);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays null in the update and refund cases, which act directly. Only the two
                // web-page cases reach the startActivity call at the end.
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", Config.INSTANCE.getAgreementUrl());
                        intent.putExtra("title", mContext.getString(R.string.vip_settings_agreement));
                        break;
                    case 1:
                        intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", Config.INSTANCE.getPrivacyUrl());
                        intent.putExtra("title", mContext.getString(R.string.vip_settings_priate));
                        break;
                    case 2:
                        //检测更新
                        if(null==appUpdateUtils){
                            appUpdateUtils = new AppUpdateUtils(mContext);
                        }
                        appUpdateUtils.checkUpdate(true);
                        break;
                    case 3:
                        //退款事项
                        mContext.startActivity(new Intent(mContext,BackcashActivity.class));
                        break;
                }
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void showLogoutDialog() {
        if (null == logoutDialog) {
            logoutDialog = new LogoutDialog(mContext);
            logoutDialog.setListener(new OnLeftRightListener() {
                @Override
                public void OnLeft() {

                }

                @Override
                public void OnRight() {
                    UserCacheUtils.clearToken(mContext);
                    AppUtils.exitApp();
                }
            });
        }
        logoutDialog.show();
    }

}

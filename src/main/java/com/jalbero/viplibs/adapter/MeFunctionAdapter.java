/*
 * Binds each EditModel to a row of the vip_item_me_functions layout: a title, an optional
 * description and an icon set as the row's background. The icon resource also serves as the row's
 * action key. A click compares it with five drawable ids and opens the matching dialog or screen,
 * and a row whose icon matches none of them does nothing when tapped. The contact row opens a
 * TipsDialog built from string resources.
 */
package com.jalbero.viplibs.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalbero.viplibs.R;
import com.jalbero.viplibs.bean.EditModel;
import com.jalbero.viplibs.dialog.BindWechatDialog;
import com.jalbero.viplibs.dialog.TipsDialog;
import com.jalbero.viplibs.impl.OnButtonClickListener;
import com.jalbero.viplibs.ui.AboutActivity;
import com.jalbero.viplibs.ui.OrderActivity;
import com.jalbero.viplibs.ui.SuggestActivity;

import java.util.List;

/**
 * Rows of the mine tab. A row's icon (paired with its title in MyFragment) says what a click
 * opens: WeChat binding, contact, about, orders or feedback.
 */
public class MeFunctionAdapter extends BaseQuickAdapter<EditModel, BaseViewHolder> {

    /**
     * The list becomes the adapter's data, and BaseQuickAdapter calls convert for each row it
     * binds.
     */
    public MeFunctionAdapter(List<EditModel> list) {
        super(R.layout.vip_item_me_functions, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EditModel editModel) {
        LinearLayout layout = baseViewHolder.getView(R.id.item_me_function_layout);
        TextView tv_name = baseViewHolder.getView(R.id.item_me_function_tv_name);
        TextView tv_desc = baseViewHolder.getView(R.id.item_me_function_tv_value);
        ImageView icon = baseViewHolder.getView(R.id.item_me_function_img);
        tv_name.setText(editModel.title);
        // A null or empty desc is shown as empty text, which also clears text left over from a
        // recycled row.
        tv_desc.setText(TextUtils.isEmpty(editModel.desc) ? "" : editModel.desc);
        icon.setBackgroundResource(editModel.icon);
        // A new listener is set on every bind, replacing the one from the row's earlier item, so a
        // recycled view always acts on the item it now shows.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first match, so two rows with the same
                // icon behave the same way.
                if (editModel.icon == R.drawable.vip_ic_list_wechat) {
                    new BindWechatDialog(mContext).show();
                } else if (editModel.icon == R.drawable.vip_ic_list_connect) {
                    showConnectDialog();
                } else if (editModel.icon == R.drawable.vip_ic_list_about) {
                    mContext.startActivity(new Intent(mContext, AboutActivity.class));
                } else if (editModel.icon == R.drawable.vip_ic_list_order) {
                    OrderActivity.start(mContext);
                } else if (editModel.icon == R.drawable.vip_ic_list_suggest) {
                    mContext.startActivity(new Intent(mContext, SuggestActivity.class));
                }
            }
        });
    }

    private void showConnectDialog() {
        TipsDialog dialog = new TipsDialog(mContext, new OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
            }
        });
        dialog.setTitle(R.string.vip_connect_method);
        // The message puts the contact hint and the "we will contact you" text on two lines. Only
        // the right button's label is set here.
        dialog.setMessage(mContext.getString(R.string.vip_connect_method_hint) + "\n"
                + mContext.getString(R.string.vip_we_will_connect_you));
        dialog.setRightButtonName(R.string.vip_i_know);
        dialog.show();
    }
}

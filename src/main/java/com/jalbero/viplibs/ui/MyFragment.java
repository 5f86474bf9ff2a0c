/*
 * Shows the user's profile, VIP status and a menu of account functions on the "mine" screen.
 * initView binds the views, and each onResume calls initData, which builds the menu list and
 * adapter, wires the VIP banner click and registers a receiver for login, logout and user-update
 * broadcasts. All paths end in updateUI, which reads the current UserInfo from Config, fills the
 * avatar, name and VIP texts, and then rebuilds the menu through getFunction. The receiver is
 * unregistered only in onDestroy.
 */
package com.jalbero.viplibs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;
import com.gyf.immersionbar.ImmersionBar;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.R;
import com.jalbero.viplibs.adapter.MeFunctionAdapter;
import com.jalbero.viplibs.base.BaseFragment;
import com.jalbero.viplibs.bean.EditModel;
import com.jalbero.viplibs.bean.UserInfo;
import com.jalbero.viplibs.dialog.LogoutDialog;
import com.jalbero.viplibs.utils.UserCacheUtils;
import com.jalbero.viplibs.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RatioImageView layout_open;
    private ImageView img_title, img_vip_status;
    private TextView tv_hint, tv_name, tv_vip_function, tv_vip_status, tv_vip_day;
    private MeFunctionAdapter adapter;
    /**
     * Backing list shared with the adapter; getFunction clears and refills it on each updateUI.
     */
    private List<EditModel> list;
    private LogoutDialog logoutDialog;
    private ScaleAnimation scaleAnimation;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this)
                .titleBar(view.findViewById(R.id.titlebar))
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(android.R.color.transparent)
                .statusBarColor(android.R.color.transparent)
                .init();

        recyclerView = view.findViewById(R.id.me_recycleview);
        layout_open = view.findViewById(R.id.me_layout_open);
        img_title = view.findViewById(R.id.me_img_title);
        img_vip_status = view.findViewById(R.id.me_img_vip_status);
        tv_hint = view.findViewById(R.id.me_tv_hint);
        tv_name = view.findViewById(R.id.me_tv_name);
        tv_vip_function = view.findViewById(R.id.me_tv_vip_function);
        tv_vip_status = view.findViewById(R.id.me_tv_vip_status);
        tv_vip_day = view.findViewById(R.id.home_tv_vip_day);
    }

    /**
     * Uses recyclerView, so it relies on initView having run first; it also creates list, which
     * must exist before updateUI calls getFunction.
     */
    private void initData() {
        list = new ArrayList<>();
        adapter = new MeFunctionAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        initClick();

        initCacheSize();

        // Any of these three actions triggers a full updateUI, because the receiver does not look
        // at which action arrived.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN_SUCCEED");
        intentFilter.addAction("LOGOUT_SUCCEED");
        intentFilter.addAction("UPDATE_USER_UI");
        mContext.registerReceiver(broadcastReceiver, intentFilter);

        updateUI();
    }

    private void initCacheSize() {
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored; any non-null intent refreshes the whole screen.
            if (intent == null) {
                return;
            }

            updateUI();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume, so the list, the adapter, the click listener and the
        // receiver registration are set up again each time the fragment comes back to the
        // foreground.
        initData();

        // The animation is loaded again on each resume and cleared in onPause, so it only runs
        // while the fragment is visible.
        scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.vip_scale);
        tv_vip_function.startAnimation(scaleAnimation);
    }

    @Override
    public void onPause() {
        super.onPause();
        tv_vip_function.clearAnimation();
    }

    private void initClick() {
        layout_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Implicit intent with only an action, so the screen that opens is whichever
                // activity declares the goVip action.
                Intent intent = new Intent();
                intent.setAction("goVip");
                startActivity(intent);
            }
        });
    }

    private void updateUI() {
        // The result is dereferenced straight away, so this method expects getUserInfo to return
        // non-null.
        UserInfo userInfo = Config.INSTANCE.getUserInfo();

        if (userInfo.isLogin) {
            if (!TextUtils.isEmpty(userInfo.avatar)) {
                // The signature keys Glide's cache on the stored update time, and the disk cache
                // is skipped, so a changed avatar shows once that time changes; the 60dp corner
                // radius gives a circular crop for small avatars.
                Glide.with(mContext).load(Uri.parse(userInfo.avatar))
                        .transform(new RoundedCorners(SizeUtils.dp2px(60)))
                        .signature(new ObjectKey(UserCacheUtils.getUpdateTime(mContext)))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(img_title);
            } else {
                img_title.setImageResource(R.drawable.vip_ic_avatar);
            }
            tv_name.setText(userInfo.user_name);
            tv_hint.setVisibility(View.VISIBLE);
            img_vip_status.setVisibility(View.VISIBLE);
            img_vip_status.setSelected(userInfo.isVip);

            if (userInfo.isVip) {
                // vipDueTime is parsed to epoch millis and formatted back as year-month-day for
                // the hint.
                tv_hint.setText("会员有效期：" + LYDateUtils.parseYearMonthDay(LYDateUtils.parseDateToLong(userInfo.vipDueTime)));
            } else {
                tv_hint.setText(" 您当前未开通VIP会员");
            }
        } else {
            tv_hint.setVisibility(View.GONE);
            tv_name.setText("点击登录");
            img_vip_status.setVisibility(View.GONE);
            // Clears any drawables previously set on the name text while logged out.
            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            img_title.setImageResource(R.drawable.vip_ic_avatar);
        }

        if (userInfo.isLogin && userInfo.isVip) {
            tv_vip_function.setText("查看特权");
            tv_vip_function.setVisibility(View.GONE);

            // Milliseconds left until expiry; this is negative if the membership has already
            // lapsed, so an expired VIP also takes the renewal branch.
            long dueTime = LYDateUtils.parseDateToLong(userInfo.vipDueTime) - System.currentTimeMillis();
            // Ten days is 864,000,000 ms, which still fits in an int. For example, 3 days left is
            // 259,200,000 ms, which is under the limit, so the renewal prompt and button are
            // shown; 30 days left shows the active status and the due date instead.
            if (dueTime < 1000 * 60 * 60 * 24 * 10) {
                tv_vip_status.setVisibility(View.GONE);
                tv_vip_day.setText("使用全部功能，尊享VIP所有权益");
                tv_vip_function.setText("立即续费");
                tv_vip_function.setVisibility(View.VISIBLE);
            } else {
                tv_vip_status.setText(" VIP会员已开通");
                tv_vip_status.setVisibility(View.VISIBLE);
                tv_vip_function.setText("查看特权");
                tv_vip_day.setText("到期时间：" + Config.INSTANCE.getUserInfo().vipDueTime);
                tv_vip_function.setVisibility(View.GONE);
            }
        } else {
            // A user who is not logged in, or logged in without VIP, always sees the open-VIP
            // status and button.
            tv_vip_function.setVisibility(View.VISIBLE);
            tv_vip_status.setText("开通VIP会员");
            tv_vip_status.setVisibility(View.VISIBLE);
            tv_vip_function.setText("立即开通");
            tv_vip_day.setText("使用全部功能，尊享VIP所有权益");
        }

        getFunction();
    }

    private void getFunction() {
        list.clear();

        // Titles and icons are paired by index, so the string array must have no more entries than
        // the five icons, and in the same order.
        final String[] titleList = getResources().getStringArray(R.array.me_function);

        Integer[] iconRes = new Integer[]{
                R.drawable.vip_ic_list_wechat,
                R.drawable.vip_ic_list_connect,
                R.drawable.vip_ic_list_about,
                R.drawable.vip_ic_list_order,
                R.drawable.vip_ic_list_suggest,
        };

        for (int i = 0; i < titleList.length; i++) {
            EditModel titleBarModel = new EditModel();
            titleBarModel.title = titleList[i];
            titleBarModel.icon = iconRes[i];

            // Only the WeChat-binding entry gets a description, based on whether the user has an
            // openid stored.
            if (titleBarModel.title.equals("微信绑定")) {
                UserInfo userInfo = Objects.requireNonNull(Config.INSTANCE.getUserInfo());
                if (TextUtils.isEmpty(userInfo.openid)) {
                    titleBarModel.desc = "点击绑定";
                } else {
                    titleBarModel.desc = "已绑定";
                }
            }
            list.add(titleBarModel);
        }
        // Passes the same list instance the adapter was built with, after refilling it in place.
        adapter.setNewData(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initData.
        mContext.unregisterReceiver(broadcastReceiver);
    }

}

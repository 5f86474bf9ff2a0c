/*
 * Lists the user's recharge orders in a pull-to-refresh list, and copies an order's id to the
 * clipboard when it is tapped. onCreate sets up the views and calls autoRefresh, which drives
 * onRefresh and then getData. getData requests the first page of up to 50 records with the user's
 * token and ends the refresh as a success or a failure depending on the response.
 */
package com.jalbero.viplibs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.R;
import com.jalbero.viplibs.adapter.OrderRecordAdapter;
import com.jalbero.viplibs.base.BaseRequest;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.utils.ToastUtil;
import com.jalbero.viplibs.web.RechargeRecordListRequest;
import com.jalbero.viplibs.web.RechargeRecordListResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class OrderActivity extends AppCompatActivity implements OnRefreshListener {

    private SmartRefreshLayout srl_drawcash;
    private RecyclerView recy_drawcash;

    private OrderRecordAdapter orderRecordAdapter;

    /**
     * Convenience launcher; callers outside an activity context would need to add a new-task flag
     * themselves.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag needs API 23, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_order);
        findViewById(R.id.close).setOnClickListener(v -> finish());


        srl_drawcash = findViewById(R.id.srl_drawcash);
        recy_drawcash = findViewById(R.id.recy_drawcash);
        orderRecordAdapter = new OrderRecordAdapter(this);

        recy_drawcash.setLayoutManager(new LinearLayoutManager(this));
        recy_drawcash.setAdapter(orderRecordAdapter);

        orderRecordAdapter.setOnItemClickListener(((view, position) -> {
            // Guards against taps before any data has been loaded; position indexes the adapter's
            // current order list.
            if (orderRecordAdapter.getMOrderData().size() > 0) {
                ToastUtil.show(this, "订单号已复制到剪切板!");
                ClipboardUtils.copyText(orderRecordAdapter.getMOrderData().get(position).order_id);
            }
        }));

        srl_drawcash.setOnRefreshListener(this);
        // Starts the refresh animation and calls onRefresh, which is what loads the first data.
        srl_drawcash.autoRefresh();
    }

    private void getData() {
        // Without a user there is no token, so the refresh is ended as failed and no request is
        // made.
        if (Config.INSTANCE.getUserInfo() == null) {
            srl_drawcash.finishRefresh(false);
            return;
        }

        // Only page 1 is ever requested, so at most 50 orders are shown and there is no paging.
        new RechargeRecordListRequest.Builder(this)
                .setPage(1)
                .setSize(50)
                .setToken(Config.INSTANCE.getUserInfo().token)
                .build()
                .request(new BaseRequest.RequestListener() {
                    @Override
                    public void onPretreatment(BaseResponse response) {

                    }

                    @Override
                    public void onResponse(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            RechargeRecordListResponse response = (RechargeRecordListResponse) baseResponse;
                            srl_drawcash.finishRefresh(true);
                            // A successful response with a null list leaves the previously shown
                            // orders in place.
                            if (response.getListData() != null) {
                                orderRecordAdapter.setMOrderData(response.getListData());
                            }
                        } else {
                            srl_drawcash.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        srl_drawcash.finishRefresh(false);
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }

}

/*
 * Shows the about screen: the app icon, name and version come from AppUtils, and a list of
 * function rows is rendered by AboutAdapter. initView binds the views and the title, then initData
 * fills the header and builds the list. Rows come from the about_function string array, paired by
 * index with four icons. A logged-out user loses the last two rows.
 */
package com.jalbero.viplibs.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.R;
import com.jalbero.viplibs.base.BaseActivity;
import com.jalbero.viplibs.bean.EditModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 关于我们页面
 */
public class AboutActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView tv_version;
    private AboutAdapter adapter;
    private List<EditModel> list;
    private ImageView icon;
    private TextView name;
    private TextView namec;


    @Override
    protected boolean isWhiteColorSystemText() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.about_recycleview);
        tv_version = findViewById(R.id.about_tv_version);
        icon = findViewById(R.id.icon);
        name = findViewById(R.id.name);
        namec = findViewById(R.id.namec);
        initTitle(getString(R.string.vip_about_us), true);
        initData();
    }

    private void initData() {
        icon.setBackground(AppUtils.getAppIcon());
        name.setText(AppUtils.getAppName());
        namec.setText(String.format(getResources().getString(R.string.vip_name_c), AppUtils.getAppName()));
        tv_version.setText("V " + AppUtils.getAppVersionName());
        list = new ArrayList<>();
        adapter = new AboutAdapter(mActivity, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Fills the list in place before the logout check below, which trims from the end of this
        // same list.
        getFunctionList();
        //已注销时移除最后两项
        if (Config.INSTANCE.getUserInfo().isLogout) {
            list.remove(list.size() - 1);
            list.remove(list.size() - 1);
            adapter.setNewData(list);
        }
    }

    private void getFunctionList() {
        String[] functions = getResources().getStringArray(R.array.about_function);
        // Icons line up with titles by index, so the about_function array must not hold more than
        // these four entries.
        Integer[] icons = new Integer[]{R.drawable.vip_ic_list_agreement, R.drawable.vip_ic_list_privacy, R.drawable.vip_ic_list_update,R.drawable.vip_ic_list_refund};
        for (int i = 0; i < functions.length; i++) {
            EditModel editModel = new EditModel();
            editModel.title = functions[i];
            editModel.icon = icons[i];
            // Index 2 is the update row. Its description carries the current version name, which
            // AboutAdapter shows in the value view.
            if (i == 2) {
                editModel.desc = AppUtils.getAppVersionName();
            }
            list.add(editModel);
        }
        adapter.setNewData(list);
    }

}

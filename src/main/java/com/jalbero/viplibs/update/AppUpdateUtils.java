/*
 * Checks a remote service for a newer build of this app and, when one exists, shows an update
 * dialog whose confirm button starts an AppUpdateDownloadUtils download. checkUpdate posts the
 * package name, channel and version code, parses the JSON reply and stores the newer version code,
 * which isNewVersion later compares with the installed one. showUpdataDialog decides whether a
 * prompt may appear, and startDownload ties the downloader's callbacks to the dialog button's
 * label and enabled state.
 */
package com.jalbero.viplibs.update;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.impl.OnLeftRightListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：app更新
 */

public class AppUpdateUtils {
    /**
     * Filled from the reply before showUpdataDialog runs, then read by the dialog setup and by
     * startDownload.
     */
    private String updateUrl = "";//下载地址
    private String content = "";//更新内容
    private UpdataDialog updataDialog;//更新弹窗
    private boolean forceUpdate = false;//是否强制更新
    /**
     * True for a check the user started: it enables result toasts and always allows the dialog.
     */
    private boolean showToast;//是否显示toast
    private Context mContext;

    public AppUpdateUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 检查更新
     *
     * @param showToast true:如果已经是最新，显示提示
     */
    public void checkUpdate(boolean showToast) {
        this.showToast = showToast;
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener<String>() {
            @Override
            public String doInBackground() throws Throwable {
                HashMap<String, Object> map = new HashMap<>();
                map.put("package_name", mContext.getPackageName());
                map.put("channel_name", Config.INSTANCE.getChannel());
                map.put("version_code", AppUtils.getAppVersionCode());
                return LYHttpUtils.postForm("https://sdk.update-service.example/one-wave-news/app-update", map);
            }

            @Override
            public void onFinish(String result) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtils.i("checkUpdate onResponse", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only code 200 with a version_code above the installed one counts as an
                        // update; any other reply, including an empty body, ends in the
                        // already-up-to-date toast.
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            int version = jsonObject.optInt("version_code");//最新版本
                            if (version > AppUtils.getAppVersionCode()) {//是否有新版本
                                updateUrl = jsonObject.optString("download_url");
                                content = jsonObject.optString("content");
                                forceUpdate = jsonObject.optBoolean("force");//是否强制更新
                                // Saved so isNewVersion can report the update later without
                                // another request.
                                LYConfigUtils.setInt(mContext, "new_version_code", version);
                                showUpdataDialog();
                                return;
                            }
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        // Unparsable JSON is reported as a failed check rather than as being up to
                        // date.
                        if (showToast) ToastUtils.showShort("检查更新失败");
                        return;
                    }

                }
                if (showToast) ToastUtils.showShort("已经是最新版");
            }

            @Override
            public void onError(Throwable e) {
                if (showToast) ToastUtils.showShort("检查更新失败");
            }
        });
    }

    /**
     * 显示更新弹窗
     */
    private void showUpdataDialog() {
        // Manual checks always show the dialog. Automatic ones show it when the update is forced
        // or no prompt has yet been shown for the installed version: with version 12 installed and
        // 11 stored, it shows and stores 12, so later optional automatic prompts are skipped until
        // the installed version changes.
        boolean canShow = showToast;//手动-可显示
        if (!canShow) {//不是手动，系统主动提示
            if (forceUpdate) {//强制更新-可显示
                canShow = true;
            } else if (LYConfigUtils.getInt(mContext, "update_tips_version")
                    != AppUtils.getAppVersionCode()) {//当前版本从没显示过，可显示
                canShow = true;
            }
        }
        if (!canShow) return;
        LYConfigUtils.setInt(mContext, "update_tips_version", AppUtils.getAppVersionCode());
        updataDialog = new UpdataDialog(mContext);
        updataDialog.setUpdateMessage(content);
        updataDialog.setForceUpdate(forceUpdate);
        updataDialog.setListener(new OnLeftRightListener() {
            @Override
            public void OnLeft() {
            }

            @Override
            public void OnRight() {
                startDownload();
            }
        });
        updataDialog.show();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // A new downloader per tap gives each attempt a fresh retry budget; no file name is set,
        // so the downloader names the file from the URL.
        AppUpdateDownloadUtils appUpdateDownloadUtils = new AppUpdateDownloadUtils(mContext);
        appUpdateDownloadUtils.setUpdateDownloadListener(new AppUpdateDownloadUtils.UpdateDownloadListener() {

            @Override
            public void onError() {
                // Restores the upgrade label and enables the button so the user can tap again to
                // retry.
                updataDialog.setButton("立即升级");
                updataDialog.setButtonEnable(true);
                ToastUtils.showShort("下载失败,点击重试");
            }

            @Override
            public void progress(int progress) {
                // The button shows the percent and stays disabled while data arrives.
                updataDialog.setButton("下载中"+"(" + progress + "%)");
                updataDialog.setButtonEnable(false);
            }


            @Override
            public void onDownloaded() {
                updataDialog.setButton("安装中");
                updataDialog.setButtonEnable(true);
            }
        });
        appUpdateDownloadUtils.setSavePath(mContext.getFilesDir().getAbsolutePath());
        appUpdateDownloadUtils.setDownloadurl(updateUrl);
        appUpdateDownloadUtils.startDownloadApp();
    }

    /**
     * 是否有新版本
     */
    public static boolean isNewVersion(Context mContext) {
        // Compares the version code saved by the last check that found an update with the
        // installed one; once the app has been upgraded to that version it returns false.
        return LYConfigUtils.getInt(mContext, "new_version_code")
                > AppUtils.getAppVersionCode();
    }

}

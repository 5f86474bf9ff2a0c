/*
 * Shows and hides the error and empty-state views that a page layout provides under the ids
 * ll_error_page_layout and ll_empty_page_layout. Each operation has an Activity overload and a
 * View overload that search from that root in the same way. The show methods expect the views to
 * exist, while the hide methods do nothing when a view is missing.
 */
package com.jalbero.viplibs.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbero.viplibs.R;

/**
 * webview加载过程状态页处理
 */
public class WebViewPageUtils {

    /**
     * 展示网页加载失败错误页面
     */
    public static void showErrorPage(Activity activity, OnErrorPageClick onErrorPageClick) {
        // findViewById returns null when the layout lacks the error page, and the next line then
        // throws, so callers must only show it on layouts that include it.
        View errorPage = activity.findViewById(R.id.ll_error_page_layout);
        errorPage.setVisibility(View.VISIBLE);
        TextView btnRetry = errorPage.findViewById(R.id.btn_retry);
        // Each call replaces the retry listener, so only the latest OnErrorPageClick gets clicks;
        // a null callback makes the button do nothing.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onErrorPageClick != null) {
                    onErrorPageClick.onErrorPageClick();
                }
            }
        });
    }

    /**
     * Same steps as the Activity overload, but the search covers only parentView and its
     * descendants.
     */
    public static void showErrorPage(View parentView, OnErrorPageClick onErrorPageClick) {
        View errorPage = parentView.findViewById(R.id.ll_error_page_layout);
        errorPage.setVisibility(View.VISIBLE);
        TextView btnRetry = errorPage.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onErrorPageClick != null) {
                    onErrorPageClick.onErrorPageClick();
                }
            }
        });
    }


    /**
     * 隐藏网页加载失败错误页面
     */
    public static void hideErrorPage(Activity activity) {
        View errorPage = activity.findViewById(R.id.ll_error_page_layout);
        // The null check lets this run on layouts without an error page.
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    public static void hideErrorPage(View parentView) {
        View errorPage = parentView.findViewById(R.id.ll_error_page_layout);
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }


    /**
     * 展示空页面 默认内容
     */
    public static void showEmptyPage(Activity activity, int emptyIconRes) {
        // Passing null content keeps whatever text tv_empty_content already shows, such as the
        // layout's default.
        showEmptyPage(activity, null, emptyIconRes);
    }

    /**
     * 展示空页面
     */
    public static void showEmptyPage(Activity activity, String content, int emptyIconRes) {
        View emptyPage = activity.findViewById(R.id.ll_empty_page_layout);
        emptyPage.setVisibility(View.VISIBLE);
        ((ImageView) emptyPage.findViewById(R.id.iv_empty)).setImageResource(emptyIconRes);
        // Null or empty content keeps the current text rather than clearing it; the icon is set on
        // every call.
        if (!TextUtils.isEmpty(content)) {
            ((TextView) emptyPage.findViewById(R.id.tv_empty_content)).setText(content);
        }
    }

    /**
     * View-rooted twin of the Activity overload; with no View overload lacking content, pass null
     * to keep the default text.
     */
    public static void showEmptyPage(View parentView, String content, int emptyIconRes) {
        View emptyPage = parentView.findViewById(R.id.ll_empty_page_layout);
        emptyPage.setVisibility(View.VISIBLE);
        ((ImageView) emptyPage.findViewById(R.id.iv_empty)).setImageResource(emptyIconRes);
        if (!TextUtils.isEmpty(content)) {
            ((TextView) emptyPage.findViewById(R.id.tv_empty_content)).setText(content);
        }
    }

    /**
     * 隐藏空页面
     */
    public static void hideEmptyPage(Activity activity) {
        View emptyPage = activity.findViewById(R.id.ll_empty_page_layout);
        // A missing empty page is ignored, as in hideErrorPage.
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
    }

    public static void hideEmptyPage(View parentView) {
        View emptyPage = parentView.findViewById(R.id.ll_empty_page_layout);
        // A missing empty page is ignored here as well, so this works on any parent view.
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
    }


    /**
     * Callback for the retry button that showErrorPage wires up.
     */
    public interface OnErrorPageClick {
        void onErrorPageClick();
    }
}

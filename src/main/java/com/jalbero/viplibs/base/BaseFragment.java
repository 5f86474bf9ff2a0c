/*
 * Inflates the subclass's layout once per fragment instance, runs the subclass's initView on that
 * first inflation, and reports page start and end to MobclickAgent on resume and pause under the
 * class's simple name. initTitle then builds a BaseTitle over the cached view.
 */
package com.jalbero.viplibs.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment{
	public Context mContext;
	public Activity mActivity;
	public View view;
	public String TAG;
	public BaseTitle baseTitle;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a later onCreateView on the same instance
		// returns it again and initView runs only once. The context, activity and TAG are also set
		// only here.
		if (view == null) {
			view = inflater.inflate(initLayoutId(), container, false);
			mContext = getContext();
			mActivity = getActivity();
			TAG = getClass().getSimpleName();
			initView();
		}
		return view;
	}
	protected abstract /**view的id*/int initLayoutId();
	protected abstract void initView();
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	/**
	 * Needs view and mActivity, so call it only after onCreateView has run.
	 */
	protected void initTitle(String title,boolean isShow) {
		baseTitle = new BaseTitle(view, mActivity, title);
		baseTitle.setBackIconVisible(isShow);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	//销毁缓存图片
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
}

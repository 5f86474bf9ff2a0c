/*
 * Wires a shared title bar found by fixed view ids, either in an activity's layout or inside a
 * given view. The back image calls the activity's onBackPressed, and a non-empty title is shown.
 * If the back image id is absent, construction stops early and every view field stays null. The
 * setters then do nothing, because they null-check, and the getters return null.
 */
package com.jalbero.viplibs.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbero.viplibs.R;

public class BaseTitle{

    private TextView tv_title;
    private ImageView img_right;
    private ImageView img_point;
    private Activity activity;
    private ImageView img_background;


    /**
     * Returns early for a null activity or for a layout without the back image, leaving nothing
     * wired.
     */
    public BaseTitle(Activity activity,String title){
        if(activity == null) return;
        this.activity = activity;
        if (activity.findViewById(R.id.base_img_back) == null) {
            return;
        }
        initViews(activity, title);
    }

    /**
     * Views are looked up under view, while a back click goes to activity. A null view returns
     * before the activity is even stored.
     */
    public BaseTitle(View view, Activity activity, String title){
        if(view == null) return;
        this.activity = activity;
        if (view.findViewById(R.id.base_img_back) == null) {
            return;
        }
        initViews(view, title);
    }

    private void initViews(View view, String title) {
        img_point = view.findViewById(R.id.base_img_point);
        img_back = view.findViewById(R.id.base_img_back);
        tv_title = view.findViewById(R.id.base_tv_title);
        img_right = view.findViewById(R.id.base_img_right);
        img_background = view.findViewById(R.id.base_img_background);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    private ImageView img_back;
    private void initViews(Activity activity, String title){
        img_point = activity.findViewById(R.id.base_img_point);
        img_back = activity.findViewById(R.id.base_img_back);
        img_right = activity.findViewById(R.id.base_img_right);
        tv_title = activity.findViewById(R.id.base_tv_title);
        img_background = activity.findViewById(R.id.base_img_background);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 activity.onBackPressed();
            }
        });
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
    }

    /**
     * The background always takes the given color. The title text switches to vip_white only when
     * the color equals vip_black; any other color keeps the current text color.
     */
    public void setTitleBackgroundColor(int color){
        if(img_background != null){
            img_background.setBackgroundColor(color);
            if(color == activity.getResources().getColor(R.color.vip_black)){
                tv_title.setTextColor(activity.getResources().getColor(R.color.vip_white));
            }
        }


    }

    public void setBackImageDraw(Drawable drawable){
        if(img_back != null){
            img_back.setBackground(drawable);
        }
    }
    /**
     * Uses GONE rather than INVISIBLE, so a hidden back icon also gives up its layout space.
     */
    public void setBackIconVisible(boolean visiable){
        if(img_back != null){
            if(visiable){
                img_back.setVisibility(View.VISIBLE);
            }else{
                img_back.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty titles are ignored, so this method cannot clear the title.
     */
    public void setTitleName(String title){
        if(!TextUtils.isEmpty(title) && tv_title != null){
            tv_title.setText(title);
        }

    }

    public ImageView getImgBackground() {
        return img_background;
    }

    public ImageView getImgBack() {
        return img_back;
    }

    public TextView getTextTitle() {
        return tv_title;
    }

    public ImageView getImageRight(){
        return img_right;
    }

    public ImageView getImagePoint() {
        return img_point;
    }


}

/*
 * Stacks a StickerImageView, a help label, an add-image icon and an optional foreground image in a
 * full-size FrameLayout, and switches the sticker between an editing mode and a display mode.
 * Editing mode lets the sticker take touches, shows its hint items and paints the masked
 * background, while display mode turns all three off. The help label toggles the mode, taps on the
 * sticker or the bare container only leave it, and setAllHide, setControlHide and the image
 * setters set it directly.
 */
package com.jallalix.qnscan.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalix.qnscan.R;
import com.jallalix.qnscan.ui.widgets.stickerview.StickerImageView;

public class StickerContainer extends FrameLayout {
    private ImageView addImageView;
    private TextView textView;
    /**
     * Set to true by showAddImage and never set back in this class, so it stays true even after
     * hideAddImage.
     */
    private boolean isDelete = false;
    private StickerImageView stickerImageView;
    private ImageView fgImageView;//前景图

    private IAddClickListener iAddClickListener;

    public StickerContainer(Context context) {
        super(context);
        init(context);
    }

    public StickerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addImageView = new ImageView(context);
        addImageView.setImageResource(R.drawable.ic_add_img);
        stickerImageView = new StickerImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        textView = new TextView(context);
        Drawable drawableError = getResources().getDrawable(R.drawable.ic_help);
        // setCompoundDrawables draws with the drawable's own bounds, so they are sized here to its
        // minimum size.
        drawableError.setBounds(0, 0, drawableError.getMinimumWidth(), drawableError.getMinimumHeight());
        textView.setCompoundDrawables(null, drawableError, null, null);
        textView.setText("帮助");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.white));

        LayoutParams addParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addParams.gravity = Gravity.CENTER;
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // setMargins takes pixels, so this 60 right, 30 bottom offset is not scaled by screen
        // density.
        textParams.setMargins(0, 0, 60, 30);
        // Children are stacked in add order, so the help text and the add icon are drawn above the
        // sticker view and get the taps on them, and all three fill or sit inside this container.
        addView(stickerImageView, imageParams);
        addView(textView, textParams);
        addView(addImageView, addParams);

        addImageView.setVisibility(GONE);
        // setAllHide(false) runs last and undoes these two calls, so the container starts with the
        // help text invisible, touch off, hint and control items hidden and no mask.
        setShowMask(true);
        stickerImageView.setCanTouch(true);
        setAllHide(false);

        // Among the tap handlers, only this one can turn editing mode back on; with touch already
        // on it turns touch, mask and hint items off instead.
        textView.setOnClickListener(view -> {
            if(stickerImageView == null) return;
            if (!stickerImageView.getCanTouch()) {
                //需要现实可点击图标，以及图片边框
                stickerImageView.setCanTouch(true);
                setShowMask(true);
                stickerImageView.setHintItemsHidder(false);
            } else {
                //需要隐藏可点击图标，以及图片边框
                stickerImageView.setCanTouch(false);
                setShowMask(false);
                stickerImageView.setHintItemsHidder(true);
            }
        });

        addImageView.setOnClickListener(view -> {
            if(iAddClickListener != null){
                iAddClickListener.add();
            }
        });

        stickerImageView.setOnClickListener(view -> {
            if(stickerImageView == null) return;
            if (stickerImageView.getCanTouch()) {
                //需要隐藏可点击图标，以及图片边框
                stickerImageView.setCanTouch(false);
                setShowMask(false);
                stickerImageView.setHintItemsHidder(true);
            }

        });

        // Taps on the container itself behave like a sticker tap: they only leave editing mode.
        setOnClickListener(view -> {
            if(stickerImageView == null) return;
            if (stickerImageView.getCanTouch()) {
                //需要隐藏可点击图标，以及图片边框
                stickerImageView.setCanTouch(false);
                setShowMask(false);
                stickerImageView.setHintItemsHidder(true);
            }
        });
    }

    /**
     * The new sticker starts touchable with the same leave-editing tap handler, but the mask is
     * not touched, so the background keeps its current state.
     */
    public void addStickerImageView() {
        // The earlier sticker view is not removed and stays a child. Only the field, and so every
        // later call, moves to the new one, which gets FrameLayout's default match-parent params
        // and goes to the bottom, under the help text, the add icon and the foreground.
        stickerImageView = null;
        addView(stickerImageView = new StickerImageView(getContext()), 0);
        stickerImageView.setCanTouch(true);
        stickerImageView.setOnClickListener(view -> {
            if (stickerImageView.getCanTouch()) {
                //需要隐藏可点击图标，以及图片边框
                stickerImageView.setCanTouch(false);
                setShowMask(false);
                stickerImageView.setHintItemsHidder(true);
            }
        });
    }

    /**
     * 显示图片选择入口
     */
    public void showAddImage() {
        isDelete = true;
        addImageView.setVisibility(VISIBLE);
    }

    public void hideAddImage() {
        addImageView.setVisibility(GONE);
    }

    /**
     * Both branches hide the help text, turn touch off, hide hint items and clear the mask; they
     * differ only in setControlItemsHidden, which gets the opposite of isHide.
     */
    public void setControlHide(boolean isHide) {
        if (isHide) {
            textView.setVisibility(View.INVISIBLE);
            stickerImageView.setCanTouch(false);
            stickerImageView.setHintItemsHidder(true);
            stickerImageView.setControlItemsHidden(false);
        } else {
            //隐藏帮助按钮
            textView.setVisibility(View.INVISIBLE);
            //有图不显示边框等信息，隐藏图片控制按钮
            stickerImageView.setCanTouch(false);
            stickerImageView.setHintItemsHidder(true);
            stickerImageView.setControlItemsHidden(true);
        }
        setShowMask(false);
    }

    public void setAllHide(boolean isShow) {
        if (isShow) {
            //显示帮助
            textView.setVisibility(View.VISIBLE);
            if(stickerImageView != null){
                stickerImageView.setCanTouch(true);
                stickerImageView.setHintItemsHidder(false);
                stickerImageView.setControlItemsHidden(false);
            }
            setShowMask(true);
        } else {
            //隐藏帮助按钮
            textView.setVisibility(View.INVISIBLE);
            //有图不显示边框等信息，隐藏图片控制按钮
            if(stickerImageView != null){
                stickerImageView.setCanTouch(false);
                stickerImageView.setHintItemsHidder(true);
                stickerImageView.setControlItemsHidden(true);
            }
            setShowMask(false);
        }
    }


    /**
     * Returns the sticker the field holds now, so a reference kept from before addStickerImageView
     * points at the older view, which is still a child.
     */
    public StickerImageView getStickerImageView() {
        return stickerImageView;
    }

    public boolean isDelete() {
        return isDelete;
    }



    /**
     * Each image setter loads the current sticker and then calls setAllHide(true), so setting an
     * image switches to editing mode with the help text shown.
     */
    public void setImageBitmap(Bitmap bm) {
        stickerImageView.setImageBitmap(bm);
        setAllHide(true);
    }



    public void setImageDrawable(Drawable drawable) {
        stickerImageView.setImageDrawable(drawable);
        setAllHide(true);
    }

    public void setImageResource(int resId) {
        stickerImageView.setImageResource(resId);
        setAllHide(true);
    }

    //添加前景图
    public void addFgImg(Bitmap fgBitmap) {
        // Removing first keeps at most one foreground; after the append and bringToFront the order
        // is sticker views, add icon, foreground, help text, so the add icon is drawn under the
        // foreground.
        removeFgImg();
        addView(fgImageView=new ImageView(getContext()));
        // Not clickable, so touches on it pass on to the sticker view below.
        fgImageView.setClickable(false);
        fgImageView.setImageBitmap(fgBitmap);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fgImageView.setLayoutParams(layoutParams);
        // Match-parent with CENTER_CROP fills the whole container and crops the bitmap's edges
        // when its aspect ratio differs.
        fgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textView.bringToFront();
    }

    public void bringFgViewToFront(){
        if(fgImageView!=null){
            // Puts the foreground on top of every child, then the help text above it so help stays
            // tappable.
            fgImageView.bringToFront();
            textView.bringToFront();
        }
    }
    public void removeFgImg(){
        if(fgImageView!=null){
            removeView(fgImageView);
            fgImageView=null;
        }
    }

    private void setShowMask(boolean b) {
        if (b) {
            setBackgroundColor(getResources().getColor(R.color.ban_transparent));
        } else {
            setBackgroundColor(getResources().getColor(R.color.full_transparent));
        }
    }

    /**
     * May stay unset; the add icon's tap handler then does nothing.
     */
    public void setIAddClickListener(IAddClickListener iAddClickListener){
        this.iAddClickListener=iAddClickListener;
    }
    public interface IAddClickListener{
        void add();
    }
}

/*
 * A full-screen loading panel: it inflates its layout into itself, centres the content on the
 * background colour and starts the animated icon as soon as it is built. Callers can switch it to
 * a network-unreachable image and text, and back to the animated loading state with showLoading.
 */
package com.fendevel.watch.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevel.watch.R;

public class QTLoadingView extends LinearLayout {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private QTAnimView mLoadingImage;
    private TextView mLoadingTips;

    public QTLoadingView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public QTLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public QTLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        // The layout is inflated into this view first, as the findViewById lookups below search
        // its children.
        mInflater.inflate(R.layout.view_loading, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(this.getResources().getColor(R.color.colorBackground));
        // The layout must hold a QTAnimView with id loading_icon and a TextView with id
        // loading_tips, or these lookups and later calls fail.
        mLoadingImage = this.findViewById(R.id.loading_icon);
        mLoadingTips = this.findViewById(R.id.loading_tips);
        mLoadingImage.startDisplayAnimation();
    }

    public void setNetworkUnreachable(boolean isUnReachable) {
        // Passing false changes nothing; only showLoading puts the animated state back.
        if (isUnReachable) {
            mLoadingImage.setImageResource(R.drawable.ic_loading_network_unreachable);
            mLoadingTips.setText(R.string.loading_network_unreachable_tips);
        }
    }

    public void showLoading() {
        // setImageResource installs a new drawable, so startDisplayAnimation is called again to
        // run the new one.
        mLoadingImage.setImageResource(R.drawable.anim_loading);
        mLoadingTips.setText(R.string.loading_tip_text);
        mLoadingImage.startDisplayAnimation();
    }

    public void setViewGravity(int gravity) {
        this.setGravity(gravity);
    }

}

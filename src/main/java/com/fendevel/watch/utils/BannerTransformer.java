/*
 * Scales ViewPager pages for a banner carousel. The centred page stays at full size, and its
 * neighbours shrink toward mMinScale as they slide away, each pivoting on the edge nearest the
 * centre. The constructors set the minimum scale and an inner transformer, which is stored in the
 * base class's mPageTransformer.
 */
package com.fendevel.watch.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zhy.magicviewpager.transformer.BasePageTransformer;
import com.zhy.magicviewpager.transformer.NonPageTransformer;

/**
 * 轮播图片动画效果
 */
public class BannerTransformer extends BasePageTransformer {

    /**
     * With the default of 1, every scale factor below works out to 1, so pages keep full size
     * unless a smaller minimum is passed in.
     */
    private static final float DEFAULT_MIN_SCALE = 1f;
    private float mMinScale = DEFAULT_MIN_SCALE;

    public BannerTransformer() {
    }

    public BannerTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);
    }

    public BannerTransformer(ViewPager.PageTransformer inner) {
        this(DEFAULT_MIN_SCALE, inner);
    }

    public BannerTransformer(float minScale, ViewPager.PageTransformer inner) {
        mMinScale = minScale;
        mPageTransformer = inner;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();

        page.setPivotY(height / 2);
        page.setPivotX(width / 2);

        if (position < -1) {

            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            page.setPivotX(width);

        } else if (position <= 1) {
            // (MIN_SCALE,1]
            if (position < 0) {
                // Grows linearly from mMinScale at -1 to 1 at 0; with mMinScale 0.8 and position
                // -0.5 this gives 0.5*0.2+0.8 = 0.9.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;

                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // The pivot moves from the centre at 0 to the right edge at -1 (0.75 of the width
                // at -0.5), keeping the edge next to the centre page in place while scaling.
                page.setPivotX(width * (0.5f * (-position) + 0.5f));

            }
            // (1,MIN_SCALE]
            else {
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;

                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // Mirrors the left case: the pivot moves from the centre at 0 to the left edge at
                // 1, e.g. 0.25 of the width at 0.5.
                page.setPivotX(width * ((1 - position) * 0.5f));
            }

        } else {
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }


    }

}

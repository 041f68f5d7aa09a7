/*
 * Stand-in for magic-viewpager's NonPageTransformer (see BasePageTransformer): changes nothing.
 */
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Transformer whose transformPage body is empty, so the default inner step of BasePageTransformer
 * leaves each page exactly as it was.
 */
public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
    }
}

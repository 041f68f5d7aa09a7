/*
 * Builds the home screen from two independent loads: a looping image carousel of banners and a
 * vertical list of story modules. onViewCreated sets up the carousel pager and turns off child
 * clipping under the banner frame. It then starts a module presenter and a banner presenter, whose
 * callbacks fill the views. Module success rebuilds the root layout with a divider before each
 * module view. Banner success fills the carousel, auto-turns it and sends clicks to the tapped
 * banner, while banner failure hides the whole carousel area.
 */
package com.fendevel.watch.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevel.watch.R;
import com.fendevel.watch.entity.QTBanner;
import com.fendevel.watch.entity.QTStoryModule;
import com.fendevel.watch.main.QTBaseFragment;
import com.fendevel.watch.main.callback.QTBannerCallback;
import com.fendevel.watch.main.callback.QTStoryModuleCallback;
import com.fendevel.watch.main.presenter.QTBannerPresenter;
import com.fendevel.watch.main.presenter.QTStoryModulePresenter;
import com.fendevel.watch.utils.BannerTransformer;

import java.util.List;

/**
 * 主页内容
 */

public class QTMainContentFragment extends QTBaseFragment implements QTStoryModuleCallback, QTBannerCallback, ViewPager.OnPageChangeListener {

    /**
     * Vertical container for module views; it is emptied and rebuilt on every module success.
     */
    private LinearLayout mRootLayout;
    /**
     * Carousel holding the banner pages; its parent view is the area hidden when banners fail.
     */
    private ConvenientBanner mVp;
    private QTStoryModulePresenter mModulePresenter;
    private QTBannerPresenter mBannerPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootLayout = view.findViewById(R.id.main_content_ll);
        mVp = view.findViewById(R.id.main_content_banner_vp);
        mVp.getViewPager().setPageTransformer(true, new BannerTransformer());
        // Keeps three pages on each side of the current one attached, so neighbouring pages are
        // not rebuilt while the transformer animates.
        mVp.getViewPager().setOffscreenPageLimit(3);
        mVp.setCanLoop(true);
        culBanner(view);
        FrameLayout frameLayout = view.findViewById(R.id.banner_fl);
        clipChild(frameLayout);
        // The presenters are created only after the views are found, because their callbacks write
        // into mRootLayout and mVp.
        mModulePresenter = new QTStoryModulePresenter(getActivity(), this);
        mModulePresenter.getModules();
        mBannerPresenter = new QTBannerPresenter(this);
        mBannerPresenter.getBanners();
    }

    private void culBanner(View v) {
    }

    @Override
    public void onGetModuleStart() {
    }

    @Override
    public void onGetModuleError() {
    }

    @Override
    public void onGetModuleSuccess(List<QTStoryModule> data) {
        // Drops results that arrive when the fragment has no activity or its activity is
        // finishing, since module views need that activity as context.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Clearing first means a second success replaces the module list instead of appending
            // to it.
            mModulePresenter.clearModuleView(mRootLayout);
            //获取数据后设置视图
            for (QTStoryModule module : data) {
                View childView = module.createModuleView(getActivity());
                // A module that yields no view is skipped with no divider; each kept module is
                // preceded by a divider, so the first child is a divider too.
                if (childView != null) {
                    mRootLayout.addView(mModulePresenter.createDividerView(getActivity()));
                    mRootLayout.addView(childView);
                }
            }
        }
    }

    /**
     * Hides the carousel's parent rather than the carousel, so the whole banner area collapses
     * when banners cannot be loaded.
     */
    @Override
    public void onGetBannerFail() {
        ((View) mVp.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onGetBannerSuccess(final List<QTBanner> banners) {
        // The creator makes one LocalImageHolderView per page, and the page indicator is aligned
        // to the right.
        mVp.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, banners).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Auto-turns the carousel every 5000 ms, that is every five seconds.
        mVp.startTurning(5000L);
        mVp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is an index into the same banners list given to setPages, so each
                // click goes to the banner on that page.
                banners.get(position).onBannerClick(getActivity());
            }
        });
    }

    /**
     * Walks the tree depth first: each nested ViewGroup has clipping turned off, and each leaf
     * view is made non-clickable so it does not take the click.
     */
    private void clipChild(ViewGroup group) {
        group.setClipChildren(false);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                clipChild((ViewGroup) child);
            } else {
                child.setClickable(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One holder backs one carousel page: createView inflates its image view and keeps it in the
     * field, and UpdateUI loads that page's banner image URI into it.
     */
    private class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<QTBanner> {
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            imageView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.view_banner_sdv, null);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, QTBanner data) {
            imageView.setImageURI(data.getBannerImg());
        }
    }

}

/*
 * Models a promotional banner whose bannerContent map carries the fields of its target, and turns
 * a tap into navigation. onBannerClick builds a QTMusicRank from the map through createMusicRank
 * and hands it to a new QTRankSongsFragment. It then swaps that fragment into the activity's
 * bottom container and adds a back-stack entry. When a key is absent, map lookups fall back to -1
 * for numbers and an empty string for text.
 */
package com.fendevel.watch.entity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.fendevel.watch.R;
import com.fendevel.watch.main.QTBaseActivity;
import com.fendevel.watch.main.fragment.QTRankSongsFragment;
import com.fendevel.watch.utils.Constant;
import com.fendevel.watch.utils.MyUtil;

import java.util.HashMap;

/**
 * Banner数据实体
 */
public class QTBanner {

    /**
     * Banner名称
     */
    private String bannerName;

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    private int bannerId;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * Banner的点击类型
     */
    private int bannerType;

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    /**
     * Banner详细内容
     */
    private HashMap<String, Object> bannerContent;

    public HashMap<String, Object> getBannerContent() {
        return bannerContent;
    }

    public void setBannerContent(HashMap<String, Object> bannerContent) {
        this.bannerContent = bannerContent;
    }

    /**
     * Banner图片
     */
    private String bannerImg;

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    /**
     * Does nothing unless bannerContent is non-null and the context is a QTBaseActivity, because
     * both the map and the activity's support fragment manager are needed to build and show the
     * page.
     */
    public void onBannerClick(Context context) {
        if (null != bannerContent && context instanceof QTBaseActivity) {
            QTBaseActivity qtBaseActivity = (QTBaseActivity) context;
            QTMusicRank qtMusicRank = createMusicRank();
            FragmentTransaction fragmentTransaction = qtBaseActivity.getSupportFragmentManager().beginTransaction();
            // The four animations are, in order, enter, exit, pop-enter and pop-exit, so the same
            // pair plays when the page opens and when the back stack is popped.
            fragmentTransaction.setCustomAnimations(R.anim.anim_in_fragment,
                    R.anim.anim_out_fragment, R.anim.anim_in_fragment, R.anim.anim_out_fragment);
            Fragment rankSongsFragment = new QTRankSongsFragment();
            Bundle bundle = new Bundle();
            // The rank is passed to QTRankSongsFragment under the key INTENT_MUSIC_RANK.
            bundle.putParcelable(Constant.INTENT_MUSIC_RANK, qtMusicRank);
            rankSongsFragment.setArguments(bundle);
            // replace removes whatever fragment currently sits in main_bottom_fl before the rank
            // page is added there.
            fragmentTransaction.replace(R.id.main_bottom_fl, rankSongsFragment);
            // Without this back-stack entry, pressing back would not bring back the fragment that
            // was replaced.
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, at the cost that the transaction may be lost if the activity is later
            // restored from that state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private QTAlbum createAlbum() {
        QTAlbum qtAlbum = new QTAlbum();
        qtAlbum.setAlbumId(bannerContent.containsKey("playlistId") ? MyUtil.objectLong(bannerContent.get("playlistId")) : -1L);

        return qtAlbum;
    }

    /**
     * Copies the rank fields out of bannerContent, using a default for each missing key; for
     * example, a map holding only playlistName yields id -1 and empty image and description
     * strings.
     */
    private QTMusicRank createMusicRank() {
        QTMusicRank qtMusicRank = new QTMusicRank();
        qtMusicRank.setPlaylistId(bannerContent.containsKey("playlistId") ? MyUtil.object2Int(bannerContent.get("playlistId")) : -1);
        qtMusicRank.setPlaylistName(bannerContent.containsKey("playlistName") ? bannerContent.get("playlistName").toString() : "");
        qtMusicRank.setPlaylistImg(bannerContent.containsKey("playlistImg") ? bannerContent.get("playlistImg").toString() : "");
        qtMusicRank.setDescription(bannerContent.containsKey("description") ? bannerContent.get("description").toString() : "");

        return qtMusicRank;
    }

    private QTSong createSong() {
        QTSong qtSong = new QTSong();
        qtSong.setSongId(MyUtil.objectLong(bannerContent.get("songId")));

        return qtSong;
    }

    private QTStoryModule createModule() {
        QTStoryModule qtStoryModule = new QTStoryModule();
        qtStoryModule.setModuleId(bannerContent.containsKey("moduleId") ? MyUtil.object2Int(bannerContent.get("moduleId")) : -1);
        qtStoryModule.setModuleType(bannerContent.containsKey("moduleType") ? MyUtil.object2Int(bannerContent.get("moduleType")) : -1);
        qtStoryModule.setModuleName(bannerContent.containsKey("moduleName") ? bannerContent.get("moduleName").toString() : "");

        return qtStoryModule;
    }

    private QTStoryCategory createCategory() {
        QTStoryCategory qtStoryCategory = new QTStoryCategory();
        qtStoryCategory.setCategoryId(bannerContent.containsKey("categoryId") ? MyUtil.object2Int(bannerContent.get("categoryId")) : -1);
        qtStoryCategory.setCategoryName(bannerContent.containsKey("categoryName") ? bannerContent.get("categoryName").toString() : "");
        qtStoryCategory.setCategoryImg(bannerContent.containsKey("categoryImg") ? bannerContent.get("categoryImg").toString() : "");

        return qtStoryCategory;
    }
}

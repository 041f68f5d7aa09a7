/*
 * Builds the view for one story module on the start page: a titled container holding a row with
 * one child view per QTStoryItem. createModuleView picks the layout by moduleType and returns null
 * when there is nothing to show. For book modules, all items are converted to QTBook up front, so
 * tapping any one of them plays the whole set starting from that book's song. The module and its
 * items are parcelled together.
 */
package com.fendevel.watch.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevel.watch.R;
import com.fendevel.watch.utils.DensityUtil;
import com.fendevel.watch.utils.MusicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 故事机启动页内容模块
 */
public class QTStoryModule implements Parcelable {
    /**
     * Shared with QTStoryItem.createItemView, which uses the same values to choose each child's
     * layout.
     */
    public static final int MODULE_TYPE_CATEGORY = 3;
    public static final int MODULE_TYPE_ALBUM = 4;
    public static final int MODULE_TYPE_BOOK = 7;
    //    3 分类列表 4 专辑列表 7 图书列表
    private int moduleId;
    private int moduleType;
    private String moduleName;
    private String moduleImg;
    private String moduleMore;
    private String callbacks;
    private List<QTStoryItem> itemList;

    /**
     * Returns null when itemList is null or empty, or when moduleType is not 3, 4 or 7, so callers
     * must check for null before adding the result.
     */
    public View createModuleView(Context context){
        View childView = null;
        if(null != itemList && itemList.size() != 0){
            switch(moduleType){
                case MODULE_TYPE_CATEGORY:
                    childView = createStoryCategoryView(context);
                    break;
                case MODULE_TYPE_ALBUM:
                    childView = createStoryAlbumView(context);
                    break;
                case MODULE_TYPE_BOOK:
                    childView = createStoryBookView(context);
                    break;
            }
        }
        return childView;
    }

    private View createStoryBookView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_conf_story_book, null);
        ImageView tagIv = view.findViewById(R.id.conf_story_book_tg_iv);
        TextView titleTv = view.findViewById(R.id.conf_story_book_title_tv);
        LinearLayout contentLl = view.findViewById(R.id.conf_story_book_ll);
        titleTv.setText(moduleName);
        // Filled once for all items before any tap can happen. Each click listener reads this
        // list, so every tap sees the full set of books.
        final ArrayList<QTBook> books = new ArrayList<>();
        for(int i = 0 ; i < itemList.size() ; i ++){
            final QTStoryItem item = itemList.get(i);
            books.add(item.createBook());
            // The item view is inflated with a null parent and has no layout params until it is
            // added to contentLl.
            View itemView = item.createItemView(context,moduleType);
            contentLl.addView(itemView);
            // The cast is valid only after addView, because the LinearLayout then supplies its own
            // LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemView.getLayoutParams();
            // Items are spaced 10dp apart; the first item gets a zero margin so the row starts
            // flush with the container.
            params.leftMargin = DensityUtil.dip2px(context,10);
            if(i == 0){
                params.leftMargin = DensityUtil.dip2px(context,0);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //播放音乐
                    QTBook book = item.createBook();
                    // Skips playback when the book has no song.
                    if(book != null && book.getSong() != null) {
                        // Plays the queue built from every book in the module, starting at the
                        // clicked book's song.
                        MusicUtil.playMusic(MusicUtil.convertToSongs(books), book.getSong());
                    }
                }
            });
        }
        return view;
    }

    private View createStoryCategoryView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_conf_story_category,null);
        ImageView tagIv = view.findViewById(R.id.conf_story_category_tg_iv);
        TextView titleTv = view.findViewById(R.id.conf_story_category_title_tv);
        LinearLayout contentLl = view.findViewById(R.id.conf_story_category_ll);
        titleTv.setText(moduleName);
        for(int i = 0 ; i < itemList.size() ; i ++){
            QTStoryItem item = itemList.get(i);
            View itemView = item.createItemView(context,moduleType);
            contentLl.addView(itemView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemView.getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(context,10);
            if(i == 0){
                params.leftMargin = DensityUtil.dip2px(context,0);
            }
        }
        return view;
    }

    /**
     * Reuses the category layout; the only difference from createStoryCategoryView is the
     * moduleType passed to each item, which selects the album item view.
     */
    private View createStoryAlbumView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_conf_story_category,null);
        ImageView tagIv = view.findViewById(R.id.conf_story_category_tg_iv);
        TextView titleTv = view.findViewById(R.id.conf_story_category_title_tv);
        LinearLayout contentLl = view.findViewById(R.id.conf_story_category_ll);
        titleTv.setText(moduleName);
        for(int i = 0 ; i < itemList.size() ; i ++){
            QTStoryItem item = itemList.get(i);
            View itemView = item.createItemView(context,moduleType);
            contentLl.addView(itemView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemView.getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(context,10);
            if(i == 0){
                params.leftMargin = DensityUtil.dip2px(context,0);
            }
        }
        return view;
    }

    public String getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(String callbacks) {
        this.callbacks = callbacks;
    }

    public List<QTStoryItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<QTStoryItem> itemList) {
        this.itemList = itemList;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleImg() {
        return moduleImg;
    }

    public void setModuleImg(String moduleImg) {
        this.moduleImg = moduleImg;
    }

    public String getModuleMore() {
        return moduleMore;
    }

    public void setModuleMore(String moduleMore) {
        this.moduleMore = moduleMore;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public QTStoryModule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.moduleId);
        dest.writeInt(this.moduleType);
        dest.writeString(this.moduleName);
        dest.writeString(this.moduleImg);
        dest.writeString(this.moduleMore);
        dest.writeString(this.callbacks);
        // writeList writes each QTStoryItem through its own Parcelable implementation.
        dest.writeList(this.itemList);
    }

    protected QTStoryModule(Parcel in) {
        this.moduleId = in.readInt();
        this.moduleType = in.readInt();
        this.moduleName = in.readString();
        this.moduleImg = in.readString();
        this.moduleMore = in.readString();
        this.callbacks = in.readString();
        // readList fills an existing list, so it must be created first. QTStoryItem's class loader
        // lets the parcel locate the item's CREATOR.
        this.itemList = new ArrayList<QTStoryItem>();
        in.readList(this.itemList, QTStoryItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<QTStoryModule> CREATOR = new Parcelable.Creator<QTStoryModule>() {
        @Override
        public QTStoryModule createFromParcel(Parcel source) {
            return new QTStoryModule(source);
        }

        @Override
        public QTStoryModule[] newArray(int size) {
            return new QTStoryModule[size];
        }
    };
}

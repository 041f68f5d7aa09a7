/*
 * Builds the views for one item of a story module and runs the item's action when it is tapped.
 * QTStoryModule calls createItemView with its own module type to pick the layout. A tap then goes
 * through onClick to doByType, which switches on the item's own type field, so the look and the
 * action can differ for the same item. Album, category, song and book objects are all built on
 * demand from the shared content map, and the whole item moves between components as a Parcelable.
 */
package com.fendevel.watch.entity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.fendevel.watch.R;
import com.fendevel.watch.main.QTBaseActivity;
import com.fendevel.watch.main.fragment.QTAlbumSongsFragment;
import com.fendevel.watch.main.fragment.QTAlbumsFragment;
import com.fendevel.watch.utils.Constant;
import com.fendevel.watch.utils.MusicUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc : 启动页故事机内容子项(单元),和QTStoryModule一起使用
 */
public class QTStoryItem implements View.OnClickListener,Parcelable {
    private int itemId;
    private int type;//根据type决定点击后的操作
    /**
     * Raw key/value payload of the item. createAlbum and createCategory read named keys and fall
     * back to defaults when a key is absent. createSong and createBook convert the whole map
     * through Gson.
     */
    private HashMap<String,Object> content;
    private String pic;
    private String title;
    private String[] markList;
    private String description;

    /**
     * Codes compared against type in doByType. They are instance fields, not static, so other
     * classes cannot use them as switch labels.
     */
    private final int TYPE_ALBUM = 1;
    private final int TYPE_MUSIC_LIST = 2;
    private final int TYPE_SONG = 3;
    private final int TYPE_LINK = 4;
    private final int TYPE_CATEGORY = 5;
    private final int TYPE_BOOK = 6;
    private final int TYPE_ANCHOR = 7;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only module types 3, 4 and 7 produce an inflated layout; any other value returns a bare
     * empty View.
     */
    public View createItemView(Context context,int moduleType){
        View view = new View(context);
        switch(moduleType){
            case QTStoryModule.MODULE_TYPE_CATEGORY:
                view = createCategoryView(context);
                break;
            case QTStoryModule.MODULE_TYPE_ALBUM:
                view = createAlbumView(context);
                break;
            case QTStoryModule.MODULE_TYPE_BOOK:
                view = createBookView(context);
                break;
        }
        return view;
    }

    /**
     * Uses the item's own pic and title rather than the content map, and sets no click listener
     * here. QTStoryModule.createStoryBookView attaches the listener for book items.
     */
    private View createBookView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_conf_story_normal,null);
        SimpleDraweeView imgSdv = view.findViewById(R.id.item_conf_story_sdv);
        TextView titleTv = view.findViewById(R.id.item_conf_story_tv);
        imgSdv.setImageURI(pic);
        titleTv.setText(title);
        return view;
    }

    private View createCategoryView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.item_conf_story_normal,null);
        SimpleDraweeView imgSdv = view.findViewById(R.id.item_conf_story_sdv);
        TextView titleTv = view.findViewById(R.id.item_conf_story_tv);
        // Built from content each time, so the view and a later tap see the same map values.
        QTStoryCategory category = createCategory();
        imgSdv.setImageURI(category.getCategoryImg());
        titleTv.setText(category.getCategoryName());
        view.setOnClickListener(this);
        return view;
    }

    private View createAlbumView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.item_conf_story_normal,null);
        SimpleDraweeView imgSdv = view.findViewById(R.id.item_conf_story_sdv);
        TextView titleTv = view.findViewById(R.id.item_conf_story_tv);
        QTAlbum album = createAlbum();
        imgSdv.setImageURI(album.getAlbumImg());
        titleTv.setText(album.getAlbumName());
        // Routes taps to onClick, and from there to doByType.
        view.setOnClickListener(this);
        return view;
    }



    /**
     * Does nothing unless the view's context is a QTBaseActivity, because the fragment manager and
     * the main_bottom_fl container come from that activity.
     */
    public void doByType(View view){
        Context context = view.getContext();
        if(context instanceof QTBaseActivity){
            QTBaseActivity activity = (QTBaseActivity)context;
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit, so going back replays
            // the same pair.
            ft.setCustomAnimations(R.anim.anim_in_fragment, R.anim.anim_out_fragment, R.anim.anim_in_fragment, R.anim.anim_out_fragment);
            Bundle bundle = new Bundle();
            switch(type){
                case TYPE_ALBUM:
                    Fragment fragment = new QTAlbumSongsFragment();
                    bundle.putParcelable(Constant.INTENT_ALBUM, createAlbum());
                    fragment.setArguments(bundle);
                    ft.replace(R.id.main_bottom_fl,fragment);
                    // Adding to the back stack lets the back key restore the previous fragment in
                    // main_bottom_fl.
                    ft.addToBackStack(null);
                    // Commits even after the activity has saved its state; in that case the change
                    // may be lost if the activity is restored.
                    ft.commitAllowingStateLoss();
                    break;
                case TYPE_MUSIC_LIST:
                    break;
                case TYPE_SONG:
                case TYPE_BOOK:
                    QTSong song = createSong();
                    // Starts playback of the single song built from content, with an empty list
                    // passed as the first argument.
                    MusicUtil.playMusic(new ArrayList<QTSong>(),song);
                    break;
                case TYPE_LINK:
                    break;
                case TYPE_CATEGORY:
                    Fragment albumsFragment = new QTAlbumsFragment();
                    bundle.putParcelable(Constant.INTENT_CATEGORY, createCategory());
                    albumsFragment.setArguments(bundle);
                    ft.replace(R.id.main_bottom_fl,albumsFragment);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                    break;
                case TYPE_ANCHOR:
                    break;
            }
        }
    }

    private QTAlbum createAlbum() {
        QTAlbum album = new QTAlbum();
        // Casting to Number accepts any boxed numeric type, for example a Double 12.0 becomes 12L.
        // A missing albumId gives -1, and missing text keys give "".
        album.setAlbumId(content.containsKey("albumId")?((Number)content.get("albumId")).longValue():-1);
        album.setAlbumName(content.containsKey("albumName")?content.get("albumName").toString():"");
        album.setAlbumImg(content.containsKey("albumImg")?content.get("albumImg").toString():"");
        album.setDescription(content.containsKey("description")?content.get("description").toString():"");
        return album;
    }

    private QTStoryCategory createCategory(){
        QTStoryCategory storyCategory = new QTStoryCategory();
        storyCategory.setCategoryId(content.containsKey("categoryId")?((Number)content.get("categoryId")).intValue():-1);
        storyCategory.setCategoryName(content.containsKey("categoryName")?content.get("categoryName").toString():"");
        storyCategory.setCategoryImg(content.containsKey("categoryImg")?content.get("categoryImg").toString():"");
        return storyCategory;
    }

    /**
     * Unlike createAlbum, there are no defaults here, so all four keys must be present in content.
     */
    private QTMusicRank createMusicList(){
        QTMusicRank musicRank = new QTMusicRank();
        musicRank.setPlaylistId(((Number)content.get("playlistId")).intValue());
        musicRank.setPlaylistName(content.get("playlistName").toString());
        musicRank.setPlaylistImg(content.get("playlistImg").toString());
        musicRank.setDescription(content.get("description").toString());
        return musicRank;
    }

    /**
     * Serialises the map to JSON and parses it back as the target class. Keys with no matching
     * field are dropped, and fields with no key keep their default values.
     */
    public  QTSong createSong(){
        Gson gson = new Gson();
        String json = gson.toJson(content);
        return gson.fromJson(json,QTSong.class);
    }

    public QTBook createBook(){
        Gson gson = new Gson();
        String json = gson.toJson(content);
        return gson.fromJson(json,QTBook.class);
    }

    /**
     * Requires a "url" key in content.
     */
    private String createLink(){
        return content.get("url").toString();
    }

    @Override
    public void onClick(View v) {
        doByType(v);
    }

    public HashMap<String, Object> getContent() {
        return content;
    }

    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String[] getMarkList() {
        return markList;
    }

    public void setMarkList(String[] markList) {
        this.markList = markList;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public QTStoryItem(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly.
        dest.writeInt(this.itemId);
        dest.writeInt(this.type);
        // Written as a Serializable, so every value stored in the map must itself be serializable.
        dest.writeSerializable(this.content);
        dest.writeString(this.pic);
        dest.writeString(this.title);
        dest.writeStringArray(this.markList);
        dest.writeString(this.description);
    }

    protected QTStoryItem(Parcel in) {
        this.itemId = in.readInt();
        this.type = in.readInt();
        // The cast is unchecked; the map comes back with whatever value types were written.
        this.content = (HashMap<String, Object>) in.readSerializable();
        this.pic = in.readString();
        this.title = in.readString();
        // createStringArray pairs with writeStringArray and returns null when a null array was
        // written.
        this.markList = in.createStringArray();
        this.description = in.readString();
    }

    /**
     * Required by Parcelable so a Bundle or Intent can rebuild QTStoryItem instances.
     */
    public static final Parcelable.Creator<QTStoryItem> CREATOR = new Parcelable.Creator<QTStoryItem>() {
        @Override
        public QTStoryItem createFromParcel(Parcel source) {
            return new QTStoryItem(source);
        }

        @Override
        public QTStoryItem[] newArray(int size) {
            return new QTStoryItem[size];
        }
    };
}

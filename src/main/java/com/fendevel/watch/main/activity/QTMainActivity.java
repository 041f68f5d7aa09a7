/*
 * Runs the main screen: a bottom bar of three tab labels, a fixed media fragment, and a content
 * area that switches between a home fragment and a books fragment. onCreate binds the tabs,
 * installs the fragments through init and then selects home. Each tab handler restyles all three
 * labels, giving the chosen one the highlight color and pressed icon and the others the grey
 * normal look. onResume passes the data of a view intent to UriUtils once.
 */
package com.fendevel.watch.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fendevel.watch.R;
import com.fendevel.watch.main.QTBaseActivity;
import com.fendevel.watch.main.fragment.QTBooksFragment;
import com.fendevel.watch.main.fragment.QTMainBottomFragment;
import com.fendevel.watch.main.fragment.QTMainContentFragment;
import com.fendevel.watch.utils.UriUtils;

import qzhf.zxda.vyy.or;

public class QTMainActivity extends QTBaseActivity implements View.OnClickListener {

    private TextView mHomeTv, mBookTv, mRadioTv;
    /**
     * Created once in init and reused on every switch, so going back to a tab shows the same
     * instance rather than a new one.
     */
    private QTMainContentFragment mContentFragment;
    private QTBooksFragment mBookFragment;
    private long mFirstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        or.um(this);
        setContentView(R.layout.activity_main);
        StatService.start(this);
        mHomeTv = findViewById(R.id.main_bottom_home_tv);
        mHomeTv.setOnClickListener(this);
        mBookTv = findViewById(R.id.main_bottom_book_tv);
        mBookTv.setOnClickListener(this);
        mRadioTv = findViewById(R.id.main_bottom_radio_tv);
        mRadioTv.setOnClickListener(this);
        // init must run before showHome, which reads mContentFragment; reversing the two would
        // hand a null fragment to the transaction.
        init();
        showHome();

    }

    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment bottomFragment = new QTMainBottomFragment();
        mContentFragment = new QTMainContentFragment();
        mBookFragment = new QTBooksFragment();
        // The media container gets its fragment only here; later switches touch main_content_fl
        // alone, so the bottom fragment stays in place.
        ft.replace(R.id.main_media_fl, bottomFragment);
        ft.replace(R.id.main_content_fl, mContentFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved, at the cost
        // that the change may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    private void showHome() {
        mHomeTv.setTextColor(getResources().getColor(R.color.colorFf325a));
        mHomeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_main_home_press, 0, 0);
        mBookTv.setTextColor(getResources().getColor(R.color.colorB3b3b3));
        mBookTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_main_book_normal, 0, 0);
        mRadioTv.setTextColor(getResources().getColor(R.color.colorB3b3b3));
        mRadioTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_main_radio_normal, 0, 0);
        // popBackStackImmediate returns false once nothing is left, so the loop below empties the
        // back stack synchronously before the new replace and keeps stacked entries from
        // reappearing over the chosen tab.
        FragmentManager fm = getSupportFragmentManager();
        while (fm.popBackStackImmediate()) ;
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.main_content_fl, mContentFragment);
        ft.commitAllowingStateLoss();
    }

    private void showBook() {
        mHomeTv.setTextColor(getResources().getColor(R.color.colorB3b3b3));
        mHomeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_main_home_normal, 0, 0);
        mBookTv.setTextColor(getResources().getColor(R.color.colorFf325a));
        mBookTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_main_book_press, 0, 0);
        mRadioTv.setTextColor(getResources().getColor(R.color.colorB3b3b3));
        mRadioTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_main_radio_normal, 0, 0);

        // Empties the back stack as showHome does, then gives the content area to the books
        // fragment.
        FragmentManager fm = getSupportFragmentManager();
        while (fm.popBackStackImmediate()) ;
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.main_content_fl, mBookFragment);
        ft.commitAllowingStateLoss();

    }

    private void showRadio() {
        mHomeTv.setTextColor(getResources().getColor(R.color.colorB3b3b3));
        mHomeTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_main_home_normal, 0, 0);
        mBookTv.setTextColor(getResources().getColor(R.color.colorB3b3b3));
        mBookTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_main_book_normal, 0, 0);
        mRadioTv.setTextColor(getResources().getColor(R.color.colorFf325a));
        mRadioTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_main_radio_press, 0, 0);
    }


    @Override
    public void onClick(View v) {
        // Tabs are told apart by view id; any other id that reaches this listener does nothing.
        switch (v.getId()) {
            case R.id.main_bottom_home_tv:
                showHome();
                break;
            case R.id.main_bottom_book_tv:
                showBook();
                break;
            case R.id.main_bottom_radio_tv:
                showRadio();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Acts only when the launching intent has a non-null action, so a plain launch skips URI
        // handling.
        if (null != intent && null != intent.getAction()) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                new UriUtils().parseUri(intent.getData());
                // Clearing the action makes later onResume calls, such as on return from another
                // screen, skip this intent instead of parsing its URI again.
                intent.setAction(null);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the superclass's default back handling does not
        // run here.
        or.reflectC(this, 6);
    }

}

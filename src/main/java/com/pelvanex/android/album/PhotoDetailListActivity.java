/*
 * Pages through photo details, one PhotoDetailFragement for each id in the pIds extra, starting at
 * the photo whose id equals the id extra. Each page shares its PhotoData object with lists. The
 * title shows the current page as position over total.
 */
package com.pelvanex.android.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.NavigateView;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailListActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    /**
     * Index of the last entry in pIds equal to the id extra; stays 0 when none matches.
     */
    int selection = 0;
    List<PhotoDetailFragement.PhotoData> lists = new ArrayList<>();

    @Initialize
    public ViewPager viewPager;
    @Initialize
    public NavigateView navigateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_detail_list);
        ComUtils.initialize(this);
        int sId = getIntent().getIntExtra("id",0);
        ArrayList<Integer> pIds = getIntent().getIntegerArrayListExtra("pIds");
        for(int i = 0; i < pIds.size(); i ++){
            Integer id = pIds.get(i);
            // A null id still gets a page but never becomes the selection.
            if(id != null && sId == id){
                selection = i;
            }
            PhotoDetailFragement.PhotoData data = new PhotoDetailFragement.PhotoData();
            data.photoId = id;
            data.postFinish = false;
            lists.add(data);
        }
        // The state pager adapter builds a new fragment whenever a page is needed, each time with
        // the same PhotoData object from lists.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PhotoDetailFragement.getInstance(PhotoDetailListActivity.this,lists.get(position));
            }

            @Override
            public int getCount() {
                return lists.size();
            }
        });
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(selection);
        onPageSelected(selection);//setCurrentItem不会对当前页触发onPageSelected，所以这里手动调用
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position counts from zero, so the first of 12 photos shows as 1/12.
        navigateView.setTitle((position + 1)+ "/" + lists.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default one.
        overridePendingTransition(R.anim.photo_exit2, R.anim.photo_enter2);
    }
}

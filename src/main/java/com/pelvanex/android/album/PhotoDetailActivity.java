/*
 * Shows one album photo by putting a single PhotoDetailFragement, built from the intent's photo
 * id, into the flPhoto container. It uses its own exit animation when it closes.
 */
package com.pelvanex.android.album;

import android.os.Bundle;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.view.navigate.NavigateView;

/**
 * One album photo, opened from a notice: hosts a single PhotoDetailFragement, as
 * PhotoDetailListActivity hosts one per page.
 */
public class PhotoDetailActivity extends BaseActivity {

    @Initialize
    public NavigateView navigateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_photo_detail);
        ComUtils.initialize(this);
        navigateView.enableReturnIcon();
        navigateView.setTitle("照片详情");

        PhotoDetailFragement.PhotoData data = new PhotoDetailFragement.PhotoData();
        // The photo id comes from the "id" extra, 0 when absent.
        data.photoId = getIntent().getIntExtra("id", 0);
        data.postFinish = false;
        // replace rather than add, so a container that already holds a fragment still ends up
        // holding only this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flPhoto, PhotoDetailFragement.getInstance(this, data))
                .commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Must come right after super.finish() to replace the default exit animation.
        overridePendingTransition(R.anim.photo_exit2, R.anim.photo_enter2);
    }
}

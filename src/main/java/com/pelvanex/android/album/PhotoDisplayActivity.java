/*
 * Shows the strings in a static list in a PhotosDisplayView, from the position given in the
 * intent, and closes with a custom animation.
 */
package com.pelvanex.android.album;

import android.os.Bundle;

import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoDisplayActivity extends BaseActivity {

    /**
     * Static list that a caller fills before starting this screen; it is only read here, so its
     * contents remain after the screen closes.
     */
    public static List<String> lists = new ArrayList<>();
    @Initialize
    public PhotosDisplayView pdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo_display);
        ComUtils.initialize(this);
        int position = getIntent().getIntExtra("position",0);
        // An empty list leaves nothing to show, so the screen closes at once.
        if(lists.size() > 0){
            pdView.bindData(lists,position);
        }else{
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.photo_exit2,R.anim.photo_enter2);
    }
}

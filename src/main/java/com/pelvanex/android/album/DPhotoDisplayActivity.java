/*
 * Shows the photos in the shared static list GlobalVals.chooseLists, starting at the position
 * passed in the intent, and lets the user delete the one on screen. Deleting edits that shared
 * list in place, so other code that reads it sees the removal. The screen closes once the list is
 * empty.
 */
package com.pelvanex.android.album;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;
import com.android.base.utils.ComUtils;
import com.pelvanex.android.R;
import com.pelvanex.android.base.BaseActivity;
import com.pelvanex.android.utils.GlobalVals;

public class DPhotoDisplayActivity extends BaseActivity implements View.OnClickListener{

    @Initialize
    public LinearLayout lyTop;
    @Initialize
    public PhotosDisplayView pdView;
    @Click
    public Button btnDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_del_photo_display);
        ComUtils.initialize(this,this);
        int position = getIntent().getIntExtra("position",0);
        pdView.bindData(GlobalVals.chooseLists,position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnDel:
                // Removes the photo on screen and rebinds one slot earlier. Deleting index 3 shows
                // index 2; deleting index 0 shows the new index 0, which was the second photo.
                int p = pdView.getPosition();
                GlobalVals.chooseLists.remove(p);
                if(GlobalVals.chooseLists.size() == 0){
                    finish();
                    return;
                }
                pdView.bindData(GlobalVals.chooseLists,(p - 1) == -1 ? 0 :(p - 1));
                break;
        }
    }
}

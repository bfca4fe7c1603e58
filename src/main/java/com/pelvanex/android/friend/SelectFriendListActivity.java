/*
 * Reuses the friend list for picking friends. Rows show checkboxes, and each tap flips a flag on
 * the row's FriendData. The done button adds every flagged friend in defaultLists to
 * GlobalVals.friendLists and closes the screen.
 */
package com.pelvanex.android.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvanex.android.R;
import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.utils.GlobalVals;

public class SelectFriendListActivity extends FriendListActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter.openSelectedCheckBox(true);
        searchAdapter.openSelectedCheckBox(true);

        // onClick reacts only to a view with the id btnOk.
        searchView.setButton("完成", this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            for (int i = 0; i < defaultLists.size(); i++) {
                FriendData temp = defaultLists.get(i);
                if (temp.getSelectflag() != null && temp.getSelectflag()) {
                    // Appended to whatever GlobalVals.friendLists already holds.
                    GlobalVals.friendLists.add(temp);
                }
            }
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List position 1 maps to defaultLists index 0.
        i = i - 1;
        if (i < defaultLists.size()) {
            FriendData friendData = defaultLists.get(i);
            // A null flag counts as unselected, so the first tap selects the row.
            if (friendData.getSelectflag() != null) {
                friendData.setSelectflag(!friendData.getSelectflag());
            } else {
                friendData.setSelectflag(true);
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSearchItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i < searchLists.size()) {
            FriendData friendData = searchLists.get(i);
            if (friendData.getSelectflag() != null) {
                friendData.setSelectflag(!friendData.getSelectflag());
            } else {
                friendData.setSelectflag(true);
            }
            searchAdapter.notifyDataSetChanged();

            // Search rows are separate objects, so the new flag is copied to the row in
            // defaultLists with the same id, which is the list the done button reads.
            try {
                for (int j = 0; j < defaultLists.size(); j++) {
                    FriendData temp = defaultLists.get(j);
                    // Ids are compared as ints; an exception here, such as one from a null id,
                    // leaves the main list unchanged.
                    if (temp.getId().intValue() == friendData.getId().intValue()) {
                        temp.setSelectflag(friendData.getSelectflag());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}

/*
 * Holds static, process-wide state shared by every caller: the current user, a limit of 9, chosen
 * strings and a friend list.
 */
package com.pelvanex.android.utils;

import com.pelvanex.android.data.FriendData;
import com.pelvanex.android.data.UserInfoData;
import com.pelvanex.android.data.UserSharedData;

import java.util.ArrayList;
import java.util.List;

public class GlobalVals {

    public static UserInfoData gUser = new UserSharedData();
    public static int chooseMax = 9;
    /**
     * Mutable shared lists: callers add to and clear them directly, and nothing here caps their
     * size at chooseMax.
     */
    public static List<String> chooseLists = new ArrayList<String>();
    public static List<FriendData> friendLists = new ArrayList<FriendData>();

}

/*
 * Orders AreaData by ascending distance, counting a null distance as 0 so entries without a
 * distance sort with the nearest.
 */
package com.pelvanex.android.comparator;

import com.pelvanex.android.data.AreaData;

import java.util.Comparator;

public class NearAreaComparator implements Comparator<AreaData> {

    public int compare(AreaData lhs, AreaData rhs) {
        int lhsDis = lhs.getDistance() == null ? 0 : lhs.getDistance();
        int rhsDis = rhs.getDistance() == null ? 0 : rhs.getDistance();
        return lhsDis - rhsDis;
    }

}

package com.baijiahulian.common.listview;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Index of a sorted list split into sections: sections[i] starts at list position
 * positions[i]. AbsListView shows the section titles as an index bar.
 */
public class MySectionIndexer implements SectionIndexer {
    private final String[] sections;
    private final int[] positions;

    public MySectionIndexer(String[] sections, int[] positions) {
        this.sections = sections;
        this.positions = positions;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= positions.length) {
            return -1;
        }
        return positions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = Arrays.binarySearch(positions, position);
        return index >= 0 ? index : -index - 2;
    }
}

package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;

/**
 * The articles of one category of the feed; dataProvider tells which category, and whether it is
 * an interest the user can follow.
 */
public class CategoryView extends FlowBlockListView {
    public final DataProvider dataProvider = new DataProvider();

    public CategoryView(Context context) {
        super(context);
    }

    public static class DataProvider {
        /** The id of the interest the category stands for, or null. */
        public Integer interestId;

        public Boolean isInterest() {
            return interestId != null;
        }
    }
}

package com.bralerix.ikeyboarduirestruct.pageddragdropgrid;

/** A tile of the "more options" popup: its id, its name and its picture. */
public class Item {
    private final int mId;
    private final String mName;
    private final int mDrawable;

    public Item(int id, String name, int drawable) {
        mId = id;
        mName = name;
        mDrawable = drawable;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getDrawable() {
        return mDrawable;
    }
}

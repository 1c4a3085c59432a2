/*
 * Sorts ThemeItems by install time, newest first, with nulls last and equal times kept equal. A
 * preassembled theme's install time is 100 minus its index, so a lower index sorts first.
 */
package com.bralerix.theme;

import java.util.Comparator;

/**
 * 比较器，在这里指定了显示顺序。
 */
public class ThemeComparator implements Comparator<ThemeItem> {
    @Override
    public int compare(final ThemeItem object1, final ThemeItem object2) {
        if(object1 == object2) {
            return 0;
        } else if(object1 == null || object2 == null) {
            return object1 != null ? -1 : 1;
        } else {
            if(object1.getInstallTime() > object2.getInstallTime()) {
                return -1;
            } else {
                return object1.getInstallTime() < object2.getInstallTime() ? 1 : 0;
            }
        }
    }
}

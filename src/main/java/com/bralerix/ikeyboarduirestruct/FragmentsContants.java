/*
 * Holds one shared string constant used as a key for a fragment name.
 */
package com.bralerix.ikeyboarduirestruct;

public class FragmentsContants{
    public static final String KEY_FRAGMENT_NAME = "Content_Fragment_Name";
}

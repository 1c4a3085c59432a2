package com.bralerix.fragment;

import android.widget.TextView;

/**
 * Holds only a text view reference and has no adapter behaviour of its own.
 */
public class ExpandAdapter {
    TextView tv_soft_detail;
}

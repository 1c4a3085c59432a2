/*
 * Adapts a list of native ad entries to list rows, binding each entry's title, rating and
 * description into a row inflated from expand_fragment_item. The list is held as passed in, not
 * copied, and getCount and getItem read it directly, so changes to that list show up on the next
 * redraw.
 */
package com.bralerix.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixlefen.hermes.keyboard.R;
import com.zendanex.adsdk.nativeads.RequestNativeAdData;

import java.util.List;

/**
 * Rows of the expand page: each app's name, rating and description.
 */
public class ExpandAdapter extends BaseAdapter {
    /**
     * Holds only the description view of the row bound most recently; it is overwritten on each
     * getView.
     */
    TextView tv_soft_detail;
    private final LayoutInflater mInflater;
    private final List<RequestNativeAdData> mSofts;

    public ExpandAdapter(Context context, List<RequestNativeAdData> softs) {
        mInflater = LayoutInflater.from(context);
        mSofts = softs;
    }

    @Override
    public int getCount() {
        return mSofts.size();
    }

    @Override
    public RequestNativeAdData getItem(int position) {
        return mSofts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; inflating with the parent but attachToRoot
        // false gives the row the parent's layout params without adding it.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.expand_fragment_item, parent, false);
        RequestNativeAdData soft = getItem(position);
        ((TextView) view.findViewById(R.id.tv_soft_name)).setText(soft.getTitle());
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.soft_ratingbar);
        try {
            // A null rating shows 0 stars, and text that doesn't parse as a float also falls back
            // to 0; "4.5", for example, shows 4.5.
            ratingBar.setRating(soft.getRate() == null ? 0 : Float.parseFloat(soft.getRate()));
        } catch (NumberFormatException e) {
            ratingBar.setRating(0);
        }
        tv_soft_detail = (TextView) view.findViewById(R.id.tv_soft_detail);
        tv_soft_detail.setText(soft.getDescription());
        return view;
    }
}

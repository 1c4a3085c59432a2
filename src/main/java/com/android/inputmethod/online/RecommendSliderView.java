package com.android.inputmethod.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ixlefen.hermes.keyboard.R;

/**
 * A banner slide: the picture at its url, filling the slide; a tap goes to the slide's listener.
 */
public class RecommendSliderView extends BaseSliderView {
    public RecommendSliderView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        image(url);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.recommened_theme_banner_item, null);
        bindEventAndShow(v, (ImageView) v.findViewById(R.id.recommend_banner_img));
        return v;
    }
}

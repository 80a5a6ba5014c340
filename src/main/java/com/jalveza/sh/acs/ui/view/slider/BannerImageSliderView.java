package com.jalveza.sh.acs.ui.view.slider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Slide for list banners: the picture fills the slider and is cropped around its centre.
 */
public class BannerImageSliderView extends BaseSliderView {

    public BannerImageSliderView(Context context) {
        super(context);
        // The library resizes the bitmap to the view by this type; CenterCrop keeps the aspect.
        setScaleType(ScaleType.CenterCrop);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sets the slide's click listener and loads the image given to image(...).
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}

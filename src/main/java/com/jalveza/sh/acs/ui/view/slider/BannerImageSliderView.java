package com.jalveza.sh.acs.ui.view.slider;

import android.content.Context;

/**
 * Slide for list banners: the picture fills the slider and is cropped around its centre.
 */
public class BannerImageSliderView extends ImageSliderView {

    public BannerImageSliderView(Context context) {
        super(context);
        // The library resizes the bitmap to the view by this type; CenterCrop keeps the aspect.
        setScaleType(ScaleType.CenterCrop);
    }
}

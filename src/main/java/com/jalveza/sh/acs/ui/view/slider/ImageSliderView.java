package com.jalveza.sh.acs.ui.view.slider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Slide for product pictures: the whole picture is shown, fitted and centred inside the slider.
 */
public class ImageSliderView extends BaseSliderView {

    public ImageSliderView(Context context) {
        super(context);
        // The library resizes the bitmap to the view by this type; CenterInside keeps the aspect.
        setScaleType(ScaleType.CenterInside);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Sets the slide's click listener and loads the image given to image(...).
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}

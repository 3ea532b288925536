// Stand-in for the customised PictureSelector the app shipped (com.luck.picture.lib; the served v3.11.1 lacks this class):
// the preview image view; it shows what the image engine (Glide, which plays GIFs) loads into it.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifLargeImageView extends AppCompatImageView {
    public GifLargeImageView(Context context) {
        super(context);
    }

    public GifLargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifLargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

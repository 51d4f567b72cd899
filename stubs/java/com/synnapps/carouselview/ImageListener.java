// Stand-in for the unserved library CarouselView (com.synnapps.carouselview): only the members this app calls, written from its callers.
package com.synnapps.carouselview;

import android.widget.ImageView;

/** Fills the ImageView of one carousel page. */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}

// Stand-in for the unserved library CarouselView (com.synnapps.carouselview): only the members this app calls, written from its callers.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Pages of images in a ViewPager: setPageCount() sets how many, and the ImageListener fills each
 * page's ImageView when the page is created. Dots at the bottom show the current page.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private final CirclePageIndicator indicator;
    private final Pages pages = new Pages();
    private ImageListener imageListener;
    private int pageCount;

    public CarouselView(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes set in XML reach only FrameLayout here; the library's CarouselView also
     * reads its own attributes (such as slideInterval, fillColor, pageColor and radius), which
     * this stub ignores.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(pages);
        float density = getResources().getDisplayMetrics().density;
        indicator = new CirclePageIndicator(context);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(24 * density),
                Gravity.BOTTOM));
        indicator.setViewPager(pager);
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        pages.notifyDataSetChanged();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        pages.notifyDataSetChanged();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a change of count or listener.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageListener != null) imageListener.setImageForPosition(position, image);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

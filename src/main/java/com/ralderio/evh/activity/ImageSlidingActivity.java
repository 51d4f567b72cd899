/*
 * Full-screen viewer that pages through one or more images with a zoom-out transition and a dot
 * indicator. onCreate reads the images from the launching intent. It uses the intent's data URI,
 * or an EXTRA_STREAM holding one URI or a list, and EXTRA_INDEX picks the starting page for a
 * list. SlideImageAdapter holds the URIs, binds itself to the pager and indicator when it is
 * built, and creates each page as a zoomable image loaded by Picasso.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralderio.evh.R;
import com.ralderio.evh.views.TouchImageView;
import com.daimajia.slider.library.Transformers.ZoomOutSlideTransformer;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ImageSlidingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_sliding);

        ViewPager pager = findViewById(R.id.viewPager);
        CirclePageIndicator mIndicator = findViewById(R.id.circlePageIndicator);
        SlideImageAdapter adapter = new SlideImageAdapter(pager, mIndicator);

        Intent mIntent = getIntent();
        // The data URI takes precedence over EXTRA_STREAM; a single image hides the indicator
        // because there is nothing to page between.
        if (mIntent.getData() != null) {
            adapter.add(mIntent.getData());
            mIndicator.setVisibility(View.GONE);
        }else if (mIntent.hasExtra(Intent.EXTRA_STREAM)) {
            // EXTRA_STREAM may hold either a single Uri or a list, so its runtime type decides
            // which getter reads it.
            if (mIntent.getExtras().get(Intent.EXTRA_STREAM) instanceof Uri) {
                adapter.add(mIntent.getParcelableExtra(Intent.EXTRA_STREAM));
                mIndicator.setVisibility(View.GONE);
            } else {
                adapter.addAll(mIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
                // The starting page is set after addAll, so the pager already has its pages when
                // it moves to the index.
                if (mIntent.hasExtra(Intent.EXTRA_INDEX))
                    pager.setCurrentItem(mIntent.getIntExtra(Intent.EXTRA_INDEX, 0));
            }
        }
    }

    public void bCloseOnClick(View v) {
        finish();
    }

    public class SlideImageAdapter extends PagerAdapter {

        List<Uri> listUri = new ArrayList<>();

        public SlideImageAdapter(ViewPager viewPager, CirclePageIndicator mIndicator) {

            // Sets itself as the pager's adapter before linking the indicator, so the indicator
            // attaches to a pager that already has this adapter.
            viewPager.setAdapter(this);
            viewPager.setPageTransformer(true, new ZoomOutSlideTransformer()::transformPage);

            mIndicator.setViewPager(viewPager);
            // A radius of 5 dp converted to pixels; at density 2.0 that is 10 px.
            mIndicator.setRadius(5 * getResources().getDisplayMetrics().density);

        }

        public void add(Uri listUri) {
            this.listUri.add(listUri);
            // Each change calls notifyDataSetChanged so the pager and indicator pick up the new
            // page count.
            notifyDataSetChanged();

        }

        public void addAll(List<Uri> listUri) {
            this.listUri.addAll(listUri);
            notifyDataSetChanged();

        }

        public void clear() {
            this.listUri.clear();
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return listUri.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is inflated, loaded asynchronously with a spinner placeholder and a
            // broken-image fallback, added to the container and returned as its own key.
            View view = getLayoutInflater().inflate(R.layout.image_sliding_adapter, container, false);
            TouchImageView imageView = view.findViewById(R.id.imgSlide);
            Picasso.get().load(listUri.get(position))
                    .placeholder(R.drawable.drawable_loading_spinner).error(R.drawable.ic_broken_image).into(imageView);
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches its key
            // by equality; destroyItem relies on the same fact to remove it.
            return view.equals(object);
        }
    }
}

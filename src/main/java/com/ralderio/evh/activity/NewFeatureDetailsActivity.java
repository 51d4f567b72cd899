/*
 * Shows a details page for one feature picked by the "KeyName" intent extra: a title, description,
 * tinted icon and an image carousel whose caption follows the visible page. onCreate binds the
 * views and then calls loadData, which matches the extra against seven string resources and passes
 * that feature's arrays, texts, drawable and color to loadDataValues. loadDataValues fills the
 * header and hands image URLs and captions to setCarouselImages, which loads each page with
 * Picasso and swaps the caption as pages scroll. The view fields must be bound before loadData
 * runs, because loadDataValues writes to them directly.
 */
package com.ralderio.evh.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralderio.evh.R;
import com.ralderio.evh.views.TouchImageView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewFeatureDetailsActivity extends AppCompatActivity {

    /**
     * These view fields are assigned in onCreate and later written by loadDataValues and by the
     * page listener.
     */
    private CarouselView carouselView;
    private MaterialTextView imgKeyTxt;
    private ShapeableImageView imgKeyIcon;
    private MaterialTextView imgKeyRoute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feature_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        carouselView = findViewById(R.id.carouselFeature);
        imgKeyTxt = findViewById(R.id.imgKeyTxt);
        imgKeyRoute = findViewById(R.id.imgKeyRoute);
        imgKeyIcon = findViewById(R.id.imgKeyIcon);
        // Must follow the findViewById calls, since loadDataValues uses the bound fields.
        loadData();
    }


    public void loadData() {
        // Each branch compares the extra case-insensitively with a localized string, and the first
        // match wins. If the extra is absent or matches none, no branch runs, leaving the title,
        // description and carousel unset.
        if (getString(R.string.whatsapp_leads).equalsIgnoreCase(getIntent().getStringExtra("KeyName"))) {
            loadDataValues(R.array.wa_leads_images, R.array.wa_leads_texts, getString(R.string.whatsapp_leads),
                    getString(R.string.auto_capture_leads), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_whatsapp_colored, null), R.color.aha_wa_color);

        } else if (getString(R.string.followup_reminder).equalsIgnoreCase(getIntent().getStringExtra("KeyName"))) {
            loadDataValues(R.array.flwp_rmndr_images, R.array.flwp_rmndr_texts, getString(R.string.followup_reminder),
                    getString(R.string.flwp_rmndr_desc), ResourcesCompat.getDrawable(getResources(), R.drawable.bell_3d_icon, null), R.color.aha_flwp_color);
        } else if (getString(R.string.customized_stages).equalsIgnoreCase(getIntent().getStringExtra("KeyName"))) {
            loadDataValues(R.array.custom_images, R.array.custom_stage_texts, getString(R.string.customized_stages),
                    getString(R.string.customized_stages_desc), ResourcesCompat.getDrawable(getResources(), R.drawable.funnel_3d_icon, null), R.color.aha_custom_stg_color);

        } else if (getString(R.string.check_in_out).equalsIgnoreCase(getIntent().getStringExtra("KeyName"))) {
            loadDataValues(R.array.chk_in_out_images, R.array.check_in_out_texts, getString(R.string.check_in_out),
                    getString(R.string.check_in_out_desc), ResourcesCompat.getDrawable(getResources(), R.drawable.location_3d_icon, null), R.color.aha_chk_in_color);

        } else if (getString(R.string.greeting_whatsapp).equalsIgnoreCase(getIntent().getStringExtra("KeyName"))) {
            loadDataValues(R.array.greeting_wa_images, R.array.greeting_wa_texts, getString(R.string.greeting_whatsapp),
                    getString(R.string.greeting_whatsapp_desc), ResourcesCompat.getDrawable(getResources(), R.drawable.greet_wa_3d, null), R.color.aha_greet_wa_color);

        } else if (getString(R.string.logo_and_branding).equalsIgnoreCase(getIntent().getStringExtra("KeyName"))) {
            loadDataValues(R.array.logo_branding_images, R.array.logo_brand_texts, getString(R.string.logo_and_branding),
                    getString(R.string.logo_and_branding_desc), ResourcesCompat.getDrawable(getResources(), R.drawable.branding_3d, null), R.color.aha_logo_color);

        } else if (getString(R.string.duplicate_checker).equalsIgnoreCase(getIntent().getStringExtra("KeyName"))) {
            loadDataValues(R.array.duplicate_chkr_images, R.array.duplicate_checker_texts, getString(R.string.duplicate_checker),
                    getString(R.string.duplicate_checker_desc), ResourcesCompat.getDrawable(getResources(), R.drawable.duplicates_3d, null), R.color.aha_duplicate_chk_color);
        }

    }

    /**
     * imageRoutes and texts are string-array resource IDs that are read in parallel, and bgTint is
     * a color resource ID resolved to a ColorStateList for the icon background. For example, the
     * WhatsApp branch passes wa_leads_images and wa_leads_texts, so page n shows the nth URL with
     * the nth caption.
     */
    public void loadDataValues(int imageRoutes, int texts, String keyTitle, String keyDesc, Drawable keyIcon, int bgTint) {
        // Arrays.asList gives fixed-size list views over the resource arrays.
        List<String> images = Arrays.asList(getResources().getStringArray(imageRoutes));
        List<String> texts_key = Arrays.asList(getResources().getStringArray(texts));
        setTitle(keyTitle);
        imgKeyTxt.setText(keyDesc);
        imgKeyIcon.setImageDrawable(keyIcon);
        imgKeyIcon.setBackgroundTintList(ContextCompat.getColorStateList(this, bgTint));
        setCarouselImages(images, texts_key);
    }


    public void setCarouselImages(List<String> images_q, List<String> texts) {
        // The carousel calls this for each page index; CENTER_CROP fills the view, and the spinner
        // shows until Picasso finishes loading the URL at that index.
        ImageListener imageListener = (position, imageView) -> {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.get().load(images_q.get(position))
                    .placeholder(R.drawable.drawable_loading_spinner)
                    .into(imageView);
        };
        carouselView.setImageListener(imageListener);
        // The page count comes from the image list alone, so texts needs at least as many entries
        // as images, or the caption lookup throws IndexOutOfBoundsException.
        carouselView.setPageCount(images_q.size());
        // addOnPageChangeListener adds rather than replaces, so each call to setCarouselImages
        // attaches one more listener.
        carouselView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // position is the first page currently in view. While dragging from page 0 toward
                // page 1, the caption stays at texts[0] until page 1 settles; dragging back from 1
                // toward 0 switches it to texts[0] immediately.
                imgKeyRoute.setText(texts.get(position));
            }

            @Override
            public void onPageScrollStateChanged(final int position) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter that inflates image_sliding_adapter for each page and loads that page's URL
     * into its TouchImageView, with a fallback image on load errors; it is an inner class so it
     * can use the activity's getLayoutInflater.
     */
    public class CarouselImageAdapter extends PagerAdapter {

        List<String> images = new ArrayList<>();

        public CarouselImageAdapter(List<String> images) {
            // A null list becomes empty, so getCount returns 0 instead of throwing.
            this.images = images != null ? images : new ArrayList<>();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view itself, as returned by instantiateItem, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = getLayoutInflater().inflate(R.layout.image_sliding_adapter, view, false);
            TouchImageView imageView = imageLayout.findViewById(R.id.imgSlide);

            Picasso.get().load(images.get(position))
                    .placeholder(R.drawable.drawable_loading_spinner)
                    .error(R.drawable.ic_image_thumb)
                    .into(imageView);

            // Index 0 inserts the page at the front of the container; the returned layout is the
            // key that isViewFromObject and destroyItem later receive.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Because each key is the page view itself, a page matches its key only when they are
            // the same view.
            return view.equals(object);
        }
    }
}

/*
 * Shows three qualifier settings pages (product groups, customer groups and tags) as swipeable
 * tabs in a ViewPager2 linked to a TabLayout. The starting tab comes from an intent extra. Child
 * fragments post results under "SettingQualifier" to set or clear a number badge on a tab. The
 * private adapter attaches itself to the pager and tab mediator when it is constructed.
 */
package com.ralderio.evh.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ralderio.evh.R;
import com.ralderio.evh.fragment.CustomerGroupsFragment;
import com.ralderio.evh.fragment.QualifiersProductsFragment;
import com.ralderio.evh.fragment.TagsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class SettingQualifierActivity extends AppCompatActivity {
    /**
     * These values are intent and tab constants. The indices match the adapter's page order and
     * TITLES: 0 is product groups, 1 is customer groups and 2 is tags. TAB_INDEX_QUALIFIER is the
     * extra key for the starting tab.
     */
    public static int TAB_INTEREST = 0;
    public static String TAB_INDEX_QUALIFIER = "tabIndexQualifier";
    public static int TAB_CATEGORY = 1;
    public static int TAB_TAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_qualifier);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager2 viewPager = findViewById(R.id.viewpager);

        getSupportFragmentManager().setFragmentResultListener("SettingQualifier", this, (requestKey, result) -> {
            // A result with a badge above 0 shows that number on the tab. A badge of 0 or below,
            // or no badge, removes it. A missing tabIndex reads as 0, the first tab, and an index
            // outside the tabs gives null and is ignored.
            int tabBadge = result.getInt("badge", 0);
            TabLayout.Tab tab = tabLayout.getTabAt(result.getInt("tabIndex"));

            if (tab != null) {
                if (tabBadge > 0) {
                    tab.getOrCreateBadge().setNumber(tabBadge);
                } else {
                    tab.removeBadge();
                }
            }
        });

        // The instance is not kept in a field. Its constructor installs it as the pager's adapter
        // and attaches the tab mediator.
        new ViewPagerAdapter(this, tabLayout, viewPager);
        // Called after the adapter is set, so the index can be applied. Without the extra, the
        // first tab is shown.
        viewPager.setCurrentItem(getIntent().getIntExtra(TAB_INDEX_QUALIFIER, TAB_INTEREST));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ViewPagerAdapter extends FragmentStateAdapter {

        private final int[] TITLES = new int[]{
                R.string.product_groups,
                R.string.customer_groups,
                R.string.tags
        };

        public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, TabLayout tabLayout, ViewPager2 pager) {
            super(fragmentActivity);
            // With an offscreen limit equal to the page count, all three fragments are created and
            // kept alive, not only the visible one and its neighbours.
            pager.setOffscreenPageLimit(TITLES.length);
            pager.setAdapter(this);

            TabLayoutMediator mediatorNumber = new TabLayoutMediator(tabLayout, pager, (tab, position) -> tab.setText(TITLES[position]));
            mediatorNumber.attach();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Positions 1 and 2 map to customer groups and tags. Position 0, and any other value,
            // gives the product groups page.
            switch (position) {
                case 1:
                    return new CustomerGroupsFragment();
                case 2:
                    return new TagsFragment();
                default:
                    return new QualifiersProductsFragment();
            }
        }

        @Override
        public int getItemCount() {
            return TITLES.length;
        }
    }

}

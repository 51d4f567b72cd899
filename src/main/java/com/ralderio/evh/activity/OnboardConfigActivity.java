/*
 * Runs a step-by-step setup flow in a ViewPager whose pages are built by the inner adapter, each
 * page a fragment that reports its current selection back into one of the activity's string lists
 * through an ItemsChangeListener. Swipes are blocked, so the Next and Previous buttons are the
 * only way to change page. Next records a usage code for the page, checks that at least one list
 * name is chosen, and on the second page calls createEvent. createEvent turns every selected list
 * name into a local Event, starts a sync, returns RESULT_OK and closes. insertProductInterest and
 * insertCustomerGroup post selections to the server in a chain: the first one's response handler
 * calls the second, and the second's handler calls createEvent.
 */
package com.ralderio.evh.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.OnboardCustomerGroupFragment;
import com.ralderio.evh.fragment.OnboardListFragment;
import com.ralderio.evh.fragment.OnboardProductFragment;
import com.ralderio.evh.fragment.OnboardTeamMemberFragment;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.CustomerGroup;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnboardConfigActivity extends AppCompatActivity {

    /**
     * Passed as the request tag to RestUtil.requestJSONObject.
     */
    private final String TAG = getClass().getSimpleName();
    private LinearLayoutCompat dotsLayout;
    /**
     * Rebuilt by addBottomDots on each page change, with one view per adapter page.
     */
    private AppCompatTextView[] dots;
    private ViewPager viewPager;
    private AppCompatButton bNext, bPrev;

    private ViewPagerAdapter myViewPagerAdapter;

    /**
     * Names chosen on the first page; each becomes one Event in createEvent. The reference is
     * replaced, not mutated, whenever the list fragment reports a change, so code must read the
     * field each time rather than keep a copy.
     */
    private List<String> selectedList = new ArrayList<>();
    /**
     * Filled by their page fragments in the same way; selectedProducts and selectedGroups are
     * joined with commas into the bulk server requests.
     */
    private List<String> selectedProducts = new ArrayList<>();
    private List<String> selectedGroups = new ArrayList<>();

    private List<String> selectedMembers = new ArrayList<>();

    private DBHandler dbHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard_config);

        dbHandler = DBHandler.getInstance(getApplicationContext());

        viewPager = findViewById(R.id.viewPager);
        // Consuming every touch stops swiping, so pages change only through setCurrentItem from
        // the buttons, where Next can enforce its checks.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        myViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);

        dotsLayout =findViewById(R.id.layoutDots);
        // Page 0 is shown first, so its dot is highlighted from the start.
        addBottomDots(0);


        bPrev = findViewById(R.id.bPrev);
        // Hidden rather than gone on page 0, so the layout keeps its space; onPageSelected shows
        // it again on later pages.
        bPrev.setVisibility(View.INVISIBLE);
        bNext = findViewById(R.id.bNext);

        // The usage code is recorded before validation, so it is logged even when the click is
        // then rejected for an empty selection.
        bNext.setOnClickListener(view -> {
            switch (viewPager.getCurrentItem()) {
                case 0: //EventSelect
                    dbHandler.addUBT(4);
                    break;
                case 1: //TeamMember
                    dbHandler.addUBT(7);
                    break;
                case 2: //Product
                    dbHandler.addUBT(5);
                    break;
                case 3: //Group
                    dbHandler.addUBT(6);
                    break;
            }

            // On page 0, Next is refused until the list fragment has reported at least one name.
            if (viewPager.getCurrentItem() == 0 && selectedList.size() == 0) {
                viewPager.setCurrentItem(0, true);
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_a_list));
                return;
            }

            // Page 1 ends the flow here. With names selected it calls createEvent, which finishes
            // the activity; with none it jumps back to page 0 and repeats the prompt.
            if(viewPager.getCurrentItem() == 1)
            {
                if (selectedList.size() == 0) {
                    viewPager.setCurrentItem(0, true);
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_a_list));
                }else {
                    createEvent();
                }
            } else {
                // Otherwise move forward one page. For example, on page 0 with a count of 2 the
                // check 0 < 2 passes and page 1 is shown.
                int current = viewPager.getCurrentItem();
                if (current >= 0 && current < myViewPagerAdapter.getCount()) {
                    viewPager.setCurrentItem(current + 1, true);
                }
            }
        });

        bPrev.setOnClickListener(view -> {
            int current = viewPager.getCurrentItem();
            // Moving back is only allowed from page 1 upward, so page 0 never requests index -1.
            if (current > 0 && current < myViewPagerAdapter.getCount()) {
                viewPager.setCurrentItem(current - 1, true);
            }

        });

        // The callback stays enabled and consumes every back press, so the system default of
        // finishing the activity does not run; it only shows a prompt.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While the flag is set, further presses within the window do nothing.
                if (doubleBackToExitPressedOnce) {
                    return;
                }
                doubleBackToExitPressedOnce = true;
                DialogUtils.showToastShort(OnboardConfigActivity.this, getString(R.string.click_back_to_exit));

                // Clears the flag after 2000 ms, which reopens the window for the next prompt.
                new Handler(Looper.getMainLooper()).postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);

            }
        });

    }

    /**
     * Set by the back callback and cleared on the main thread two seconds later; it limits how
     * often the toast appears.
     */
    private boolean doubleBackToExitPressedOnce = false;

    //  page viewPagerPageChangeListener
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps the indicator and buttons in step with the page. The dots are rebuilt, Previous is
        // hidden on page 0, and Next reads Finish on the last page, e.g. position 1 when getCount
        // is 2.
        public void onPageSelected(int position) {
            addBottomDots(position);
            if (position == 0) {
                bPrev.setVisibility(View.INVISIBLE);
            } else {
                bPrev.setVisibility(View.VISIBLE);
            }
                bNext.setText(position == myViewPagerAdapter.getCount() - 1 ? R.string.finish : R.string.next);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    //  bottom dots indicating the current screen
    private void addBottomDots(int currentPage) {
        // Recreates every dot on each call instead of recolouring, so the count follows getCount;
        // currentPage must be below that count or the highlight index throws.
        dots = new AppCompatTextView[myViewPagerAdapter.getCount()];
        int colorsActive = getResources().getColor(R.color.colorAccent);
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new AppCompatTextView(this);
            // Hollow circle for inactive pages; the current page is then switched to a filled
            // circle in the accent colour.
            dots[i].setText(HtmlCompat.fromHtml(" &#9675;",
                    HtmlCompat.FROM_HTML_MODE_COMPACT));
            dots[i].setTextSize(25);
            dots[i].setTextColor(Color.BLACK);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[currentPage].setTextColor(colorsActive);
            dots[currentPage].setText(HtmlCompat.fromHtml(" &#9679;",
                    HtmlCompat.FROM_HTML_MODE_COMPACT));
        }

    }


    /**
     * Shows the progress dialog that createEvent later hides, then posts the comma-joined product
     * names with the organisation id.
     */
    private void insertProductInterest() {

        try {

            DialogUtils.showpDialog(OnboardConfigActivity.this, getString(R.string.please_wait));
            JSONObject json = new JSONObject();
            json.put("services", TextUtils.join(",", selectedProducts));
            json.put("organizationId", Account.getOrganizationId());
            String baseurl = "service/bulkService";

            RestUtil restUtil = RestUtil.getInstance();
            restUtil.setErrorListener(new ErrorResponseListener(getApplicationContext()));
            // Listeners are set on the shared RestUtil instance before the request is sent, so
            // each call in the chain installs its own handler first.
            restUtil.setResponseListener(response -> {
                try {
                    JSONObject obj = (JSONObject) response;
                    String status = obj.optString("status");
                    String message = obj.optString("message");
                    // Each returned service is stored locally under its server id; the other
                    // fields get fixed values.
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray servicesdata = obj.optJSONArray("services");
                        for (int i = 0; i < servicesdata.length(); i++) {
                            JSONObject serviceObj = servicesdata.optJSONObject(i);
                            ProductInterest pi = new ProductInterest();
                            pi.setId(serviceObj.getInt("serverServiceId"));
                            pi.setName(serviceObj.getString("name"));
                            pi.setDescription("null");
                            pi.setOrganizationId(0);
                            pi.setStatus(0);
                            pi.setDemoStatus(1);
                            pi.setCreatedAt(DateUtils.nowUtc());
                            dbHandler.addProductInterest(pi);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called outside the try, so the chain moves on to the group request even when the
                // response fails to parse or is not a success.
                insertCustomerGroup();
            });
            restUtil.requestJSONObject(TAG, 1, baseurl, json);
            Log.d(baseurl, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


    public void insertCustomerGroup() {

        try {
            JSONObject json = new JSONObject();
            json.put("organizationId", Account.getOrganizationId());
            json.put("categories", TextUtils.join(",", selectedGroups));
            String baseurl = "category/bulkCategory";
            RestUtil restUtil = RestUtil.getInstance();
            restUtil.setErrorListener(new ErrorResponseListener(getApplicationContext()));
            restUtil.setResponseListener(response -> {
                try {
                    JSONObject obj = (JSONObject) response;
                    String status = obj.optString("status");
                    String message = obj.optString("message");

                    // A missing categories array is skipped rather than failing.
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray categoryArray = obj.optJSONArray("categories");
                        if (categoryArray != null) {
                            for (int j = 0; j < categoryArray.length(); j++) {
                                JSONObject c = categoryArray.optJSONObject(j);
                                CustomerGroup cc = new CustomerGroup();
                                cc.setId(c.getInt("serverCategoryId"));
                                cc.setName(c.getString("name"));
                                cc.setDescription("null");
                                cc.setOrgId(0);
                                cc.setStatus(0);
                                cc.setDemoStatus(1);
                                cc.setCreatedDate(DateUtils.nowUtc());
                                dbHandler.addCustomerCategory(cc);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As above, events are created whatever the outcome of parsing.
                createEvent();
            });
            restUtil.requestJSONObject(TAG, 1, baseurl, json);
            Log.d(baseurl, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each selected name becomes an Event with greeting and list sharing set, and with the
     * organisation name substituted for the tag in the localised subject and body.
     */
    public void createEvent() {
        // This local reference shadows the field; both come from DBHandler.getInstance.
        DBHandler dbHandler = DBHandler.getInstance(OnboardConfigActivity.this);
        for (String item : selectedList) {
            try {
                Event curEventObj = new Event();
                curEventObj.setName(item);
                curEventObj.setGreeting(1);
                curEventObj.setShareList(1);
                curEventObj.setEmailSubject(getResources().getString(R.string.email_subject)
                        .replace(getResources().getString(R.string.user_org_name_tag), Account.getUserOrgName()));
                curEventObj.setEmailContent(getResources().getString(R.string.email_content)
                        .replace(getResources().getString(R.string.user_org_name_tag), Account.getUserOrgName()));
                dbHandler.addEvent(curEventObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After all inserts: start the sync, report RESULT_OK to the caller, dismiss the progress
        // dialog and close.
        HelloSyncWorker.syncPostEvent();
        setResult(RESULT_OK);
        DialogUtils.hidepDialog();
        finish();
    }

    /*  viewpager adapter  */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible fragment is resumed, while the others stay
            // started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    OnboardListFragment onboardListFragment = new OnboardListFragment();
                    selectedList = new ArrayList<>();
                    onboardListFragment.setItems(selectedList, items -> {
                        selectedList = items;
                    });
                    return onboardListFragment;
                case 1:
                    OnboardTeamMemberFragment onboardTeamMemberFragment = new OnboardTeamMemberFragment();
                    onboardTeamMemberFragment.setItems(selectedMembers, items -> {
                        selectedMembers = items;
                    });
                    return onboardTeamMemberFragment;
                case 2:
                    OnboardProductFragment onboardProductFragment = new OnboardProductFragment();
                    onboardProductFragment.setItems(selectedProducts, items -> {
                        selectedProducts = items;
                    });
                    return onboardProductFragment;
                case 3:
                    OnboardCustomerGroupFragment onboardCustomerGroupFragment = new OnboardCustomerGroupFragment();
                    onboardCustomerGroupFragment.setItems(selectedGroups, items -> {
                        selectedGroups = items;
                    });
                    return onboardCustomerGroupFragment;
            }
            return new OnboardListFragment();
        }

        @Override
        public int getCount() {
            // Only positions 0 and 1 are paged, so the dot row has two entries and page 1 shows
            // Finish.
            return 2;
        }
    }


    /**
     * Fragments call onChange with their whole selection, which the adapter stores as the new
     * list.
     */
    public interface ItemsChangeListener {
        void onChange(List<String> items);
    }

}

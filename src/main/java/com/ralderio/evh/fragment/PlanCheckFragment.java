/*
 * Shows a dialog that describes plan limits and offers support and upgrade links. The toolbar's
 * navigation button dismisses the dialog, and both support entries open the support screen. All
 * four upgrade controls call one method. That method checks whether the account owner is signed
 * in. If so, it logs an analytics event and opens payment history; if not, it shows an
 * authorization alert naming the user's role. In both cases it then records addUBT with 119.
 */
package com.ralderio.evh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.PaymentHistoryActivity;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.util.DialogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PlanCheckFragment extends AppCompatDialogFragment {
    /**
     * Set in onViewCreated; openPaymentScreen is only reachable through listeners attached there,
     * so it is non-null by then.
     */
    private FirebaseAnalytics analytics;
    public PlanCheckFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are an empty bundle; no parameters are passed.
     */
    public static PlanCheckFragment newInstance() {
        PlanCheckFragment fragment = new PlanCheckFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set before the dialog is built, which is why this precedes
        // super.onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_check, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics =  FirebaseAnalytics.getInstance(requireActivity());
        Toolbar planToolBar =  view.findViewById(R.id.planToolBar);
        planToolBar.setNavigationOnClickListener(v -> dismiss());

        // Returns true for every item, so clicks on items other than support are also consumed.
        planToolBar.setOnMenuItemClickListener(item -> {
            if ((item.getItemId() == R.id.action_support)) {
                startActivity(new Intent(getContext(), SupportActivity.class));
            }
            return true;
        });
        view.findViewById(R.id.txtContactSupport).setOnClickListener(view1 -> startActivity(new Intent(getContext(), SupportActivity.class)));
        // Four separate controls share the same upgrade handler.
        view.findViewById(R.id.txtUpgrade).setOnClickListener(v -> openPaymentScreen());
        view.findViewById(R.id.btnUpgrade).setOnClickListener(v -> openPaymentScreen());
        view.findViewById(R.id.btnUpgradePlan).setOnClickListener(v -> openPaymentScreen());
        view.findViewById(R.id.btnUpgradeGetAll).setOnClickListener(v -> openPaymentScreen());

    }

    private void openPaymentScreen() {
        if (Account.isAccountOwner()){
            Bundle payBundle = new Bundle();
            payBundle.putString("User_email", Account.getUserEmail());
            // Phone code and number are joined with no separator, e.g. "+44" and "7700" give
            // "+447700".
            payBundle.putString("User_mobile", Account.getUserPhoneCode() + Account.getUserPhone());
            analytics.logEvent("Action_MakePayment", payBundle);
            startActivity(new Intent(requireActivity(), PaymentHistoryActivity.class));
        }else {
            // The role is converted to text and inserted into the formatted message.
            DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail), getString(R.string.authorization_required_content, String.valueOf(Account.getUserRole())), getString(R.string.close));
        }
        // Runs after either branch, whether or not the user is the owner.
        DBHandler.getInstance(requireActivity()).addUBT(119);
    }
}

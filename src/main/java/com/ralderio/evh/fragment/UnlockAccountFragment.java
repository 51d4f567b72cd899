/*
 * Lets a user ask the server to send a fresh email verification message and then return to login.
 * The address arrives through newInstance's arguments and prefills the input, but each request
 * reads the field again, so the edited text is what gets sent and shown. requestEmailVerification
 * posts to account/sendemailverify through the shared RestUtil and shows a progress dialog that
 * the response handler hides. Success opens a dialog offering Login, resend or close. Requests are
 * tagged with the class name so onDestroy can cancel any that are still pending.
 */
package com.ralderio.evh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlockAccountFragment extends Fragment {

    /**
     * The simple class name labels network requests here and is used to cancel them in onDestroy.
     */
    private final String TAG = getClass().getSimpleName();

    private String emailId;
    private AppCompatEditText input_email;

    public UnlockAccountFragment() {
        super(R.layout.fragment_unlock_account);
    }

    public static UnlockAccountFragment newInstance(String emailId) {
        UnlockAccountFragment fragment = new UnlockAccountFragment();
        Bundle bundle = new Bundle();
        // The address travels under Intent.EXTRA_EMAIL, the same key that onViewCreated reads and
        // the login dialog forwards.
        bundle.putString(Intent.EXTRA_EMAIL, emailId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RestUtil.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        input_email = view.findViewById(R.id.input_email);


        // Replaces this fragment in frame_container with a LoginFragment that gets no arguments,
        // unlike the dialog's Login path, which passes the email.
        view.findViewById(R.id.btnBackLogin).setOnClickListener(v -> getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, new LoginFragment())
                .commit());

        view.findViewById(R.id.txtLoginContact).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SupportActivity.class);
            startActivity(intent);
        });

        view.findViewById(R.id.bVerify).setOnClickListener(v -> requestEmailVerification());

        view.findViewById(R.id.bLearMore)
                .setOnClickListener(v -> Utility.launchChromeBrowser(requireActivity(),
                        R.string.email_verification_learn_more_url));


        // Without arguments the field starts empty, and emailId stays null until the first request
        // reads the field.
        if (getArguments() != null) {
            emailId = getArguments().getString(Intent.EXTRA_EMAIL);
            input_email.setText(emailId);
        }
    }

    private void requestEmailVerification() {
        final RestUtil restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));

        // The listener is set on the shared instance before the request is sent, so the reply
        // comes back here. The progress dialog is hidden on every outcome, including a parse
        // failure.
        restUtil.setResponseListener(response -> {
            try {
                JSONObject record = (JSONObject) response;
                if (record.getString("status").equals("success")) {
                    dialogEmailSent();
                } else {
                    // A non-success status whose message is null or missing shows an empty toast.
                    DialogUtils.showToastLong(requireActivity(), !record.isNull("message") ? record.getString("message") : "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        });
        // Reading the field again here means the dialog text and the Login arguments use the
        // address that was actually sent.
        emailId = input_email.getText().toString();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("email", emailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("EmailVerification00", jObject.toString());
        // 1 = POST
        restUtil.requestJSONObject(TAG, 1, "account/sendemailverify", jObject);
        // The dialog is shown after the request is queued and is closed by the response listener.
        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
    }


    private void dialogEmailSent() {
        new MaterialDialog.Builder(requireActivity())
                .canceledOnTouchOutside(false)
                .title(getString(R.string.verification_email_sent))
                .content(getString(R.string.verification_email_sent_desc, emailId))
                .positiveText(getString(R.string.login))
                .onPositive((dialog, which) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(Intent.EXTRA_EMAIL, emailId);
                    Fragment navLoginFragment = new LoginFragment();
                    navLoginFragment.setArguments(bundle);
                    getParentFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, navLoginFragment)
                            .commit();

                }).negativeText(R.string.resend_email)
                .onNegative((dialog, which) -> {
                    // Resending runs the whole request again, which reads the field again and
                    // replaces the response listener.
                    requestEmailVerification();
                    DialogUtils.showToastShort(requireActivity(), R.string.email_resent);
                })
                .neutralText(R.string.close)
                .show();
    }
}

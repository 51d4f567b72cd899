/*
 * Lets the user set a new password for the account whose email arrives in the arguments, and
 * submits it to "account/updateUserPassword". Submit acts only when the field holds at least six
 * characters. It then shows a ProgressDialog and wraps an ErrorResponseListener so the dialog
 * closes before errors are handled. On a "success" status, the email and new password go to the
 * parent fragment manager under "LoginRegister", naming the login screen, so login can be
 * prefilled. Any other status shows the server's message as a toast.
 */
package com.ralderio.evh.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordFragment extends Fragment {

    /**
     * email and mobile start as empty strings and are overwritten from the arguments, where a
     * missing key yields null.
     */
    private String TAG = getClass().getSimpleName(), email = "", mobile = "";
    private FirebaseAnalytics analytics;

    public NewPasswordFragment() {
        super(R.layout.fragment_new_password);
    }

    public static NewPasswordFragment newInstance(Bundle bundle){
        NewPasswordFragment fragment = new NewPasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        AppCompatEditText edtNewPwd =  view.findViewById(R.id.edtNewPwd);
        AppCompatButton btnSubmit =  view.findViewById(R.id.btnSubmit);
        AppCompatTextView txtNewPwdContact =  view.findViewById(R.id.txtNewPwdContact);

        txtNewPwdContact.setOnClickListener(v-> startActivity(new Intent(getContext(), SupportActivity.class)));
        if (getArguments() != null) {
            email = getArguments().getString(Intent.EXTRA_EMAIL);
            mobile = getArguments().getString(Intent.EXTRA_PHONE_NUMBER);
        }
        btnSubmit.setOnClickListener(v->{
            // Length is counted untrimmed, so "abc de" (6 chars) passes. A shorter entry does
            // nothing and shows no message.
            if (edtNewPwd.getText().toString() != null && edtNewPwd.getText().toString().length() >= 6) {
                ProgressDialog progressDialog = new ProgressDialog(requireActivity());
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
                RestUtil restUtil = RestUtil.getInstance();
                ErrorResponseListener errorListener = new ErrorResponseListener(requireActivity());
                // The wrapper closes this call's dialog, then hands the error to the shared
                // listener.
                restUtil.setErrorListener(error -> {
                    progressDialog.dismiss();
                    errorListener.onErrorResponse(error);
                });
                JSONObject obj = new JSONObject();
                try {
                    obj.put("email", email);
                    obj.put("password", edtNewPwd.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                restUtil.setResponseListener(res -> {
                    progressDialog.dismiss();
                    try {
                        JSONObject jObj = (JSONObject) res;
                        String status = jObj.optString("status");
                        if (status.equalsIgnoreCase("success")) {
                            Bundle bundle = new Bundle();
                            bundle.putString(Intent.EXTRA_EMAIL,email);
                            // The password is read from the field again when the reply arrives,
                            // not taken from the request body.
                            bundle.putString("password",edtNewPwd.getText().toString());
                            bundle.putString(Intent.EXTRA_COMPONENT_NAME,"LoginFragment");
                            getParentFragmentManager().setFragmentResult("LoginRegister", bundle);
                            DialogUtils.showToastLong(requireActivity(), getString(R.string.pwd_changed_successfully));
                        } else {
                            DialogUtils.showToastLong(requireActivity(), jObj.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // Tagged with the class name, like the other fragments' requests.
                restUtil.requestJSONObject(TAG, 2, "account/updateUserPassword", obj);
            }
        });
    }

}

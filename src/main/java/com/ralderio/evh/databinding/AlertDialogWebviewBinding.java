package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * The type Alert dialog webview binding.
 */
public final class AlertDialogWebviewBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * The Alrt tv url.
     */
    @NonNull
    public final AppCompatTextView alrtTvUrl;
    /**
     * The Wv social url.
     */
    @NonNull
    public final WebView wvSocialUrl;

    /**
     * Both views are checked for null in bind before this is called.
     */
    private AlertDialogWebviewBinding(@NonNull LinearLayout rootView,
                                      @NonNull AppCompatTextView alrtTvUrl, @NonNull WebView wvSocialUrl) {
        this.rootView = rootView;
        this.alrtTvUrl = alrtTvUrl;
        this.wvSocialUrl = wvSocialUrl;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate alert dialog webview binding.
     *
     * @param inflater the inflater
     * @return the alert dialog webview binding
     */
    @NonNull
    public static AlertDialogWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate alert dialog webview binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the alert dialog webview binding
     */
    @NonNull
    public static AlertDialogWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached. The parent only supplies layout params.
        View root = inflater.inflate(R.layout.alert_dialog_webview, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind alert dialog webview binding.
     *
     * @param rootView the root view
     * @return the alert dialog webview binding
     */
    @NonNull
    public static AlertDialogWebviewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // alrt_tv_url is checked before wv_socialUrl, so if both are missing only alrt_tv_url
            // is reported.
            id = R.id.alrt_tv_url;
            AppCompatTextView alrtTvUrl = ViewBindings.findChildViewById(rootView, R.id.alrt_tv_url);
            if (alrtTvUrl != null) {
                id = R.id.wv_socialUrl;
                WebView wvSocialUrl = ViewBindings.findChildViewById(rootView, R.id.wv_socialUrl);
                if (wvSocialUrl != null) {
                    // Throws ClassCastException if the layout root is not a LinearLayout.
                    return new AlertDialogWebviewBinding((LinearLayout) rootView, alrtTvUrl, wvSocialUrl);
                }
            }
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}

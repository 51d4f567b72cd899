// Stand-in for reCAPTCHA's RecaptchaAction (com.google.android.recaptcha:recaptcha is not served).
package com.google.android.recaptcha;

/**
 * Only SIGNUP and LOGIN exist here; the library also offers custom(String) for other action names.
 */
public final class RecaptchaAction {
    public static final RecaptchaAction SIGNUP = new RecaptchaAction("signup");
    public static final RecaptchaAction LOGIN = new RecaptchaAction("login");

    private final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}

// Stand-in for reCAPTCHA's RecaptchaTasksClient (com.google.android.recaptcha:recaptcha is not served):
// executeTask answers at once with a local token.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class RecaptchaTasksClient {
    RecaptchaTasksClient() {
    }

    public Task<String> executeTask(RecaptchaAction action) {
        return Tasks.forResult("local-" + action.getAction() + "-" + UUID.randomUUID());
    }
}

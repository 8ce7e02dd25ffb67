// Stand-in for NetEase's captcha SDK (com.netease.nis.captcha), a sign-in service no registry
// serves: validate() passes at once and hands the listener a token for the configured captcha id,
// which the app then sends to its server.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        final CaptchaConfiguration config = configuration;
        if (config == null || config.listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            config.listener.onReady();
            String token = "captcha:" + config.captchaId + ":" + UUID.randomUUID();
            config.listener.onValidate("true", token, "ok");
            config.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
        });
    }

    public void destroy() {
        configuration = null;
    }
}

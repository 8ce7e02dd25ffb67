package server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** The app server stand-in's account requests that several screens share: bindings and checks. */
final class CommonApi {
    private static final Random RANDOM = new Random();

    private CommonApi() {
    }

    static void register(AppServer server) {
        User user = server.user;
        server.handle("user/login", p -> user.uid);
        server.handle("user/bind_wx", p -> {
            String code = AppServer.string(p, "code");
            if (code.isEmpty()) throw new AppServer.ApiException(400, "微信授权失败");
            user.wxBound = true;
            Map<String, Object> wechat = new HashMap<>();
            wechat.put("nickname", user.nickname);
            wechat.put("openid", "wx-" + Integer.toHexString(code.hashCode()));
            return wechat;
        });
        server.handle("user/ali_auth_info", p -> {
            Map<String, Object> info = new HashMap<>();
            info.put("auth_str", "apiname=com.alipay.account.auth&target_id=" + user.uid + "&sign_type=RSA2");
            return info;
        });
        server.handle("user/bind_ali", p -> {
            if (AppServer.string(p, "auth_code").isEmpty()) throw new AppServer.ApiException(400, "支付宝授权失败");
            user.aliBound = true;
            return true;
        });
        server.handle("user/phone_verify", p -> {
            if (AppServer.string(p, "token").isEmpty() || AppServer.string(p, "access_code").isEmpty()) {
                throw new AppServer.ApiException(400, "手机号验证失败");
            }
            user.phoneBound = true;
            return result(true);
        });
        server.handle("user/send_code", p -> {
            String phone = AppServer.string(p, "phone");
            if (!phone.matches("1\\d{10}")) throw new AppServer.ApiException(400, "手机号格式错误");
            user.smsCodes.put(phone, String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000)));
            Map<String, Object> sent = new HashMap<>();
            sent.put("phone", phone);
            return sent;
        });
        server.handle("user/verify_code", p -> {
            String phone = AppServer.string(p, "phone");
            String code = AppServer.string(p, "code");
            if (code.isEmpty() || !code.equals(user.smsCodes.get(phone))) {
                throw new AppServer.ApiException(400, "验证码错误");
            }
            user.smsCodes.remove(phone);
            user.phone = phone;
            user.phoneBound = true;
            return result(true);
        });
        server.handle("captcha/verify", p -> result(
                AppServer.string(p, "validate").startsWith("captcha:" + AppServer.string(p, "captcha_id") + ":")));
    }

    static Map<String, Object> result(boolean ok) {
        Map<String, Object> result = new HashMap<>();
        result.put("result", ok);
        return result;
    }
}

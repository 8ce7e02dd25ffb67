package server;

import java.util.HashMap;
import java.util.Map;

/** The app's start-up config: the ad switches, the user kind (old once the phone is verified), the customer-service page and the ad slot ids. */
final class AdApi {
    private AdApi() {
    }

    static void register(AppServer server) {
        Map<String, Object> ids = new HashMap<>();
        ids.put("splash_id", "103000001");
        ids.put("full_screen_id", "103000002");
        ids.put("feed_id", "103000003");
        ids.put("reward_id", "103000004");
        ids.put("cqp_id", "103000005");
        server.handle("ad/config", p -> {
            Map<String, Object> userData = new HashMap<>();
            userData.put("isOld", server.user.phoneBound);
            Map<String, Object> config = new HashMap<>();
            config.put("ad_switch", 1);
            config.put("isDialog_bottom_ad_switch", true);
            config.put("userData", userData);
            config.put("auto_jump_time", 3);
            config.put("aid_list", ids);
            config.put("ke_fu_url", server.url() + "kefu");
            return config;
        });
    }
}

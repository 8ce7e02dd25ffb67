/*
 * Chooses ad placement ids, preferring ids from a server-supplied config and falling back to fixed
 * ids picked by whether the user is flagged old. The config is loaded once, during class
 * initialization, from a Base64 string of a Java-serialized bean stored through SpHelper, and
 * saveConfig replaces both the in-memory copy and that stored string. Each fallback reads the
 * old-user flag afresh, so a change to that setting takes effect on the next lookup.
 */
package unnamed;

import android.text.TextUtils;

import com.garrilix.common.bean.AdIdConfigBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * 功能：广告位id工具类
 */
public class AdCodeIdUtils {
    /**
     * Null until a stored config decodes or saveConfig runs; each getter treats a null config, a
     * null id list or an empty id alike and falls back.
     */
    private static AdIdConfigBean cachedConfig;

    public static String appKey;

    public static int requestCodeC;
    public static int requestCodeA;
    public static int requestCodeB;

    static {
        // A failure while decoding, deserializing or casting is printed and swallowed, which
        // leaves cachedConfig null so every getter uses its fallback.
        try {
            String serializedBase64 = SpHelper.getString("AD_CACHE_CONFIG", "");
            if (!TextUtils.isEmpty(serializedBase64)) {
                byte[] byteArray = Base64.getDecoder().decode(serializedBase64);
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(byteArray));
                cachedConfig = (AdIdConfigBean) ois.readObject();
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static {

        appKey = "YOUR_APP_KEY";
        requestCodeC = 402623;
        requestCodeA = 402621;
        requestCodeB = 402622;
    }

    public static void saveConfig(AdIdConfigBean adIdConfigBean) {
        // Assigned before serializing, so if writing fails the new config still serves this
        // process but is not there after a restart.
        cachedConfig = adIdConfigBean;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(cachedConfig);

            // Must match the decoding in the static block: standard Base64 of the serialized
            // bytes, under the same key.
            String serializedBase64 = Base64.getEncoder().encodeToString(baos.toByteArray());
            SpHelper.putString("AD_CACHE_CONFIG", serializedBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getSplashId() {
        // A non-empty configured id wins; otherwise the old-user flag picks one of two built-in
        // ids.
        if (cachedConfig != null && cachedConfig.getAid_list() != null && !TextUtils.isEmpty(cachedConfig.getAid_list().getSplash_id())) {
            return cachedConfig.getAid_list().getSplash_id();
        }
        return isOldUser() ? "102261637" : "102261375";
    }

    public static String getFullScreenAdId() {
        if (cachedConfig != null && cachedConfig.getAid_list() != null && !TextUtils.isEmpty(cachedConfig.getAid_list().getFull_screen_id())) {
            return cachedConfig.getAid_list().getFull_screen_id();
        }
        return isOldUser() ? "102261461" : "102261726";
    }

    public static String getFeedId() {
        if (cachedConfig != null && cachedConfig.getAid_list() != null && !TextUtils.isEmpty(cachedConfig.getAid_list().getFeed_id())) {
            return cachedConfig.getAid_list().getFeed_id();
        }
        return isOldUser() ? "102261813" : "102261464";
    }

    public static String getRewardId() {
        if (cachedConfig != null && cachedConfig.getAid_list() != null && !TextUtils.isEmpty(cachedConfig.getAid_list().getReward_id())) {
            return cachedConfig.getAid_list().getReward_id();
        }
        return isOldUser() ? "102261814" : "102261463";
    }

    public static boolean isToolSwitchOn() {
        // A missing setting reads as 1, so the switch counts as on until another value is stored.
        int toolSwitch = SpHelper.getInt("KEY_TO_MAIN_ACTIVITY", 1);
        AdLog.d("AdCodeIdUtils", "AdCodeUtils toolSwitch = " + toolSwitch);
        return toolSwitch == 1;
    }

    public static String getSplashIdOnly() {
        if (cachedConfig != null && cachedConfig.getAid_list() != null && !TextUtils.isEmpty(cachedConfig.getAid_list().getSplash_id())) {
            return cachedConfig.getAid_list().getSplash_id();
        }
        // Unlike getSplashId, the fallback ignores the old-user flag and equals getSplashId's
        // fallback for a user not flagged old.
        return "102261375";
    }

    public static String getFullScreenIdOrEmpty() {
        if (cachedConfig != null && cachedConfig.getAid_list() != null && !TextUtils.isEmpty(cachedConfig.getAid_list().getFull_screen_id())) {
            return cachedConfig.getAid_list().getFull_screen_id();
        }
        isOldUser();
        return "";
    }

    public static boolean isOldUser() {
        // A missing flag reads as false, so users count as new until the flag is stored.
        boolean oldUser = SpHelper.getBoolean("KEY_IS_OLD_USER", false);
        AdLog.d("AdCodeIdUtils", "AdCodeUtils isOldUser = " + oldUser);
        return oldUser;
    }

    public static String getDefaultId() {
        return getBlankId();
    }

    public static String getToolAdId() {
        // With the switch on, including when it is unset, every user gets the same id; only with
        // it off does the old-user flag choose.
        if (isToolSwitchOn()) {
            return "888084659";
        }
        return isOldUser() ? "888084658" : "888084657";
    }

    public static String getCqpId() {
        if (cachedConfig != null && cachedConfig.getAid_list() != null && !TextUtils.isEmpty(cachedConfig.getAid_list().getCqp_id())) {
            return cachedConfig.getAid_list().getCqp_id();
        }
        return isOldUser() ? "102261812" : "102261374";
    }

    /**
     * Always yields an empty string; the flag lookup here only logs its value.
     */
    public static String getBlankId() {
        isOldUser();
        return "";
    }

    public static String getBlankIdAlt() {
        isOldUser();
        return "";
    }

    /**
     * Same id that getToolAdId returns for a user not flagged old while the tool switch is off.
     */
    public static String getDefaultToolId() {
        return "888084657";
    }


    public static String getConstantId() {
        return "5364598";
    }
}

// The app server stand-in's signed-in user: balance, gold, lives and bindings.
package server;

import java.util.HashMap;
import java.util.Map;

public final class User {
    public String uid = "10001";
    public String nickname = "游客";
    /** Cash balance in yuan. */
    public double money = 8.88;
    /** Paid out to the bound account beside the balance: the withdraw page's extra reward. */
    public double extraPaid;
    public int gold = 3000;
    public int lives = 5;
    public boolean wxBound;
    public boolean aliBound;
    public boolean phoneBound;
    public String phone = "";
    /** The withdraw page's account status: "1" normal, "2" under review. */
    public String withdrawStatus = "1";
    /** Set when the user may take no more security checks today; the withdraw page then stops. */
    public boolean captchaVerifyOut;
    /** Codes sent by SMS, by phone number; a test reads them here as a user reads the message. */
    public final Map<String, String> smsCodes = new HashMap<>();
}

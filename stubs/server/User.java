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
    /** Codes sent by SMS, by phone number; a test reads them here as a user reads the message. */
    public final Map<String, String> smsCodes = new HashMap<>();
}

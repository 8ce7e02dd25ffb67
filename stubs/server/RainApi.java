package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The red-envelope rain: rounds per day, the gold caught in them, and the cash-outs. The first
 * cash-out is 0.10 yuan for a new user (type 1), later ones 0.50 (type 2); the rain gold unlocks
 * one when it reaches the cash-out's worth in gold.
 */
final class RainApi {
    static final int ROUNDS_PER_DAY = 5;
    static final int GOLD_PER_YUAN = 10000;
    static final int MAX_ROUND_GOLD = 300;
    static final int ONE_GOLDS = 20;

    private static final class State {
        int rounds;
        int gold;
        int withdrawals;

        int type() {
            return withdrawals == 0 ? 1 : 2;
        }

        double cashOut() {
            return withdrawals == 0 ? 0.1 : 0.5;
        }

        int targetGold() {
            return (int) Math.round(cashOut() * GOLD_PER_YUAN);
        }
    }

    private RainApi() {
    }

    static void register(AppServer server) {
        User user = server.user;
        State s = new State();
        server.handle("rain/info", p -> {
            if (s.rounds >= ROUNDS_PER_DAY) throw new AppServer.ApiException(400, "今日红包雨次数已用完");
            Map<String, Object> info = new HashMap<>();
            info.put("isType", s.type());
            info.put("maximumAvailable", MAX_ROUND_GOLD);
            info.put("oneGolds", ONE_GOLDS);
            info.put("count", ROUNDS_PER_DAY - s.rounds);
            info.put("txInfo", txInfo(user, s));
            return info;
        });
        server.handle("rain/consume", p -> {
            if (s.rounds >= ROUNDS_PER_DAY) throw new AppServer.ApiException(400, "今日红包雨次数已用完");
            int gold = Math.min(Math.max(p.has("gold") ? p.get("gold").getAsInt() : 0, 0), MAX_ROUND_GOLD);
            s.rounds++;
            s.gold += gold;
            user.gold += gold;
            return ROUNDS_PER_DAY - s.rounds;
        });
        server.handle("rain/update_info", p -> {
            int missing = Math.max(s.targetGold() - s.gold, 0);
            Map<String, Object> result = new HashMap<>();
            result.put("goldYuan", AppServer.money(s.gold / (double) GOLD_PER_YUAN));
            result.put("chaGold", String.valueOf(missing));
            result.put("result_gold", String.valueOf(s.gold));
            result.put("is_type", s.type());
            result.put("u_gold", String.valueOf(s.rounds * 100 / ROUNDS_PER_DAY));
            result.put("chaYuan", AppServer.money(missing / (double) GOLD_PER_YUAN));
            result.put("gold_yu_shu", s.gold % (GOLD_PER_YUAN / 100));
            return result;
        });
        server.handle("rain/withdraw_info", p -> s.gold >= s.targetGold() ? txInfo(user, s) : null);
        server.handle("rain/withdraw", p -> {
            double money = Double.parseDouble(AppServer.string(p, "money"));
            boolean alipay = "2".equals(AppServer.string(p, "pay_type"));
            if (alipay ? !user.aliBound : !user.wxBound) {
                throw new AppServer.ApiException(400, "请先绑定" + (alipay ? "支付宝" : "微信"));
            }
            if (!user.phoneBound) throw new AppServer.ApiException(400, "请先验证手机号");
            if (money <= 0 || money > user.money) throw new AppServer.ApiException(400, "余额不足");
            Map<String, Object> result = new HashMap<>();
            result.put("money", AppServer.money(money));
            result.put("prepay", AppServer.string(p, "stage"));
            if (!"2".equals(AppServer.string(p, "stage"))) return result;
            user.money -= money;
            if (s.gold >= s.targetGold()) s.gold -= s.targetGold();
            s.withdrawals++;
            return result;
        });
    }

    private static Map<String, Object> txInfo(User user, State s) {
        Map<String, Object> tx = new HashMap<>();
        tx.put("money", AppServer.money(s.cashOut()));
        tx.put("tid", "rain-" + (s.withdrawals + 1));
        tx.put("type", String.valueOf(s.type()));
        tx.put("isWx", user.wxBound);
        tx.put("isZf", user.aliBound);
        tx.put("isVerifyCaptcha", s.cashOut() >= 0.3);
        tx.put("captchaId", "rain-captcha");
        tx.put("verifyMode", 1);
        tx.put("isVerifyPhone", !user.phoneBound);
        return tx;
    }
}

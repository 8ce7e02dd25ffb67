package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** The 1000-yuan challenge: sign-ups, the challenge clock, its result, and the two-phase withdraw. */
public final class ChallengeApi {
    /** One server's challenge; tests set it to reach a status. */
    public static final class Challenge {
        /** 1 not signed up, 2 in progress, 3 ended, 4 ended and passed (1000 levels). */
        public int status = 1;
        public int signUps;
        public int maxSignUps = 3;
        public int levels;
        /** When the challenge in progress ends, in ms since the epoch. */
        public long endsAt;
        public long durationMillis = 24 * 3600_000L;
        /** The result was settled: the final failure confirmed or the prize applied for. */
        boolean settled;
        int livesTaken;
        int captchaFails;
        final Set<String> firstPhase = new HashSet<>();
        final List<Map<String, Object>> ticker = new ArrayList<>();
    }

    private static final Map<AppServer, Challenge> CHALLENGES = new WeakHashMap<>();
    /** id, money, place (options in its row), txfs (1 by amount, 2 Alipay), video, captcha. */
    private static final Object[][] OPTIONS = {
            {1, "0.10", 3, 1, 0, false}, {2, "0.30", 3, 1, 1, false}, {3, "0.50", 3, 2, 0, true},
            {4, "5.00", 2, 1, 1, true}, {5, "10.00", 2, 2, 1, false}, {6, "20.00", 1, 1, 1, true}};

    private ChallengeApi() {
    }

    public static synchronized Challenge of(AppServer server) {
        return CHALLENGES.get(server);
    }

    static void register(AppServer server) {
        User user = server.user;
        Challenge c = new Challenge();
        synchronized (ChallengeApi.class) {
            CHALLENGES.put(server, c);
        }
        server.handle("challenge/home", p -> {
            tick(c);
            double next = 0;
            for (Object[] o : OPTIONS) {
                double m = Double.parseDouble((String) o[1]);
                if (m > user.money && (next == 0 || m < next)) next = m;
            }
            long remaining = c.status == 2 ? Math.max(0, (c.endsAt - System.currentTimeMillis() + 999) / 1000) : 0;
            return map("bmCgStatus", c.status, "bm_count", c.signUps, "ctivity_rules_link", server.url() + "rules/challenge",
                    "bind_phone", user.phoneBound, "bind_wx", user.wxBound, "bind_ali", user.aliBound,
                    "cgingInfo", map("remainingTime", remaining, "cgNum", c.levels),
                    "drawRule", map("num", Math.max(0, 1000 - c.levels), "money", c.levels < 1000 ? "1000" : "0",
                            "routine_money", AppServer.money(next == 0 ? 0 : next - user.money)),
                    "live", map("lives", user.lives));
        });
        server.handle("challenge/sign_up", p -> {
            tick(c);
            if (c.status == 2) throw new AppServer.ApiException(400, "正在闯关中");
            if (c.signUps >= c.maxSignUps) throw new AppServer.ApiException(400, "报名次数已用完");
            c.signUps++;
            c.status = 2;
            c.levels = 0;
            c.settled = false;
            c.endsAt = System.currentTimeMillis() + c.durationMillis;
            return true;
        });
        server.handle("challenge/take_lives", p -> {
            if (c.livesTaken >= 3) throw new AppServer.ApiException(400, "今日领取次数已用完");
            c.livesTaken++;
            user.lives += 5;
            return map("lives", user.lives);
        });
        server.handle("challenge/result", p -> {
            tick(c);
            int result = c.status == 2 || c.signUps == 0 || c.settled ? 0 : c.levels >= 1000 ? 2 : 5;
            return map("bm_cg_status", result, "bm_surplus_count", c.maxSignUps - c.signUps, "cg_num", c.levels,
                    "money", result == 2 ? "1000.00" : "0.00");
        });
        server.handle("challenge/final_confirm", p -> {
            c.settled = true;
            return true;
        });
        server.handle("challenge/apply_withdraw", p -> {
            tick(c);
            if (c.status != 4 || c.settled) throw new AppServer.ApiException(400, "暂无可提现的闯关奖励");
            checkAccount(user, AppServer.string(p, "pay_type"));
            c.settled = true;
            return true;
        });
        server.handle("challenge/withdraw_info", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] o : OPTIONS) {
                list.add(map("withdraw_id", o[0].toString(), "money", o[1], "place", o[2], "txfs", o[3], "jlsp_num", o[4],
                        "is_verify_captcha", o[5], "is_verify_phone", user.phoneBound ? 0 : 1,
                        "captcha_id", "win-" + o[0], "verify_mode", "MODE_CAPTCHA"));
            }
            return map("list", list, "lb_list", c.ticker);
        });
        // Phase 1 ("type" 1) checks and answers go on; phase 2 pays what phase 1 opened.
        server.handle("challenge/withdraw", p -> {
            String id = AppServer.string(p, "withdraw_id");
            Object[] option = null;
            for (Object[] o : OPTIONS) if (o[0].toString().equals(id)) option = o;
            if (option == null) throw new AppServer.ApiException(404, "提现档位不存在");
            checkAccount(user, AppServer.string(p, "pay_type"));
            if (!user.phoneBound) throw new AppServer.ApiException(400, "请先验证手机号");
            double amount = Double.parseDouble((String) option[1]);
            if (amount > user.money + 1e-9) throw new AppServer.ApiException(400, "余额不足");
            if ("1".equals(AppServer.string(p, "type"))) {
                c.firstPhase.add(id);
                return map("money", option[1], "prepay", "1");
            }
            if (!c.firstPhase.remove(id)) throw new AppServer.ApiException(400, "请先发起提现");
            user.money -= amount;
            c.ticker.add(0, map("content", user.nickname + " 成功提现" + option[1] + "元"));
            return map("money", option[1]);
        });
        server.handle("challenge/captcha_fail", p -> {
            boolean out = ++c.captchaFails >= 3;
            return map("captcha_verify_out", out, "captcha_verify_out_text", out ? "验证失败次数过多，请明天再试" : "验证失败，请重试");
        });
    }

    /** The challenge in progress ends when its time is up. */
    private static void tick(Challenge c) {
        if (c.status == 2 && System.currentTimeMillis() >= c.endsAt) c.status = c.levels >= 1000 ? 4 : 3;
    }

    private static void checkAccount(User user, String payType) throws AppServer.ApiException {
        if ("1".equals(payType) ? !user.wxBound : !user.aliBound) {
            throw new AppServer.ApiException(400, "请先绑定" + ("1".equals(payType) ? "微信" : "支付宝"));
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}

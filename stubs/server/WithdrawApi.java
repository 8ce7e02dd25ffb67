package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The app server stand-in's withdraw page and nine-grid lottery: the withdraw amounts with their
 * unlocks and checks, the reward videos, the extra-reward task, the two-stage withdraw that lowers
 * the balance, and lottery draws whose prize a later request pays.
 */
final class WithdrawApi {
    private static final Random RANDOM = new Random();
    private static final int EXTRA_NEED = 3;
    private static final double EXTRA_MONEY = 0.5;
    /** Cell 2 is the no-prize cell and cell 7 the prize cell, where the app's spin lands. */
    private static final List<String> GRID = Arrays.asList("0.1元", "0.5元", "谢谢参与", "1元", "抽奖", "金币", "5元", "现金红包", "10元");

    /** One withdraw amount as the page reads it; dayVideo and isVerifyPhone are the user's, filled per answer. */
    static final class Rule {
        final int withdrawId;
        double money;
        String type = "normal";
        final int needVideo;
        int dayVideo;
        final int payType = 2;
        final boolean isVerifyCaptcha;
        final boolean isBig;
        int isVerifyPhone;
        Boolean jhjiesuo;
        Boolean qdjiesuo;

        Rule(int withdrawId, double money, int needVideo, boolean captcha, boolean big) {
            this.withdrawId = withdrawId;
            this.money = money;
            this.needVideo = needVideo;
            isVerifyCaptcha = captcha;
            isBig = big;
        }
    }

    private static final class State {
        final Rule random = new Rule(3, 0, 0, false, false);
        final List<Rule> rules = Arrays.asList(new Rule(1, 0.1, 0, false, false), new Rule(2, 0.5, 2, false, false),
                random, new Rule(4, 1, 0, true, false), new Rule(5, 5, 0, true, true), new Rule(6, 20, 0, false, false));
        int dayVideo;
        int remain = 3;
        int extraDone;
        int prepaid = -1;
        int draws;
        double prize;

        State() {
            random.type = "random";
            random.jhjiesuo = true;
            random.qdjiesuo = true;
        }
    }

    private WithdrawApi() {
    }

    static void register(AppServer server) {
        User user = server.user;
        State s = new State();
        server.handle("withdraw/user_info", p -> {
            for (Rule rule : s.rules) {
                rule.dayVideo = s.dayVideo;
                rule.isVerifyPhone = user.phoneBound ? 0 : 1;
            }
            Map<String, Object> info = new HashMap<>();
            info.put("withdrawNoteRules", s.rules);
            info.put("money", AppServer.money(user.money));
            info.put("txguizeUrl", rulesPage());
            info.put("yundong_red_remain", s.remain);
            info.put("bindZfb", user.aliBound);
            info.put("bindWx", user.wxBound);
            info.put("status", user.withdrawStatus);
            info.put("captchaVerifyOut", user.captchaVerifyOut);
            info.put("captchaVerifyOutText", "今日安全验证次数已用完");
            info.put("uname", user.nickname);
            return info;
        });
        server.handle("withdraw/extra_reward", p -> extraTasks(s));
        server.handle("withdraw/video_reward", p -> {
            switch (AppServer.string(p, "type")) {
                case "coin":
                    user.gold += 100;
                    user.money += 0.01;
                    return user.gold;
                case "random":
                    if (!s.random.jhjiesuo) throw new AppServer.ApiException(400, "该金额已解锁");
                    s.random.money = (30 + RANDOM.nextInt(70)) / 100.0;
                    s.random.jhjiesuo = false;
                    return s.random.money;
                case "sign":
                    if (s.random.jhjiesuo || !s.random.qdjiesuo) throw new AppServer.ApiException(400, "请先解锁随机金额");
                    s.random.qdjiesuo = false;
                    return true;
                case "withdraw_task":
                    return ++s.dayVideo;
                case "withdraw_extra":
                    if (s.extraDone >= EXTRA_NEED) throw new AppServer.ApiException(400, "额外提现已完成");
                    if (s.extraDone == EXTRA_NEED - 1) { // the last video pays the amount out to Alipay
                        if (!user.aliBound) throw new AppServer.ApiException(403, "请先绑定支付宝");
                        user.extraPaid += EXTRA_MONEY;
                    }
                    s.extraDone++;
                    return extraTasks(s);
                default:
                    throw new AppServer.ApiException(400, "未知的视频");
            }
        });
        server.handle("withdraw/apply", p -> {
            String id = AppServer.string(p, "withdraw_id");
            Rule rule = s.rules.stream().filter(r -> String.valueOf(r.withdrawId).equals(id)).findFirst()
                    .orElseThrow(() -> new AppServer.ApiException(404, "提现金额不存在"));
            boolean wechat = "1".equals(AppServer.string(p, "pay_type"));
            if (s.remain <= 0) throw new AppServer.ApiException(403, "今日提现次数已用完");
            if (s.dayVideo < rule.needVideo) throw new AppServer.ApiException(403, "请先完成看视频任务");
            if (rule == s.random && (s.random.jhjiesuo || s.random.qdjiesuo)) {
                throw new AppServer.ApiException(403, "请先解锁该提现金额");
            }
            if (!(wechat ? user.wxBound : user.aliBound)) {
                throw new AppServer.ApiException(403, "请先绑定" + (wechat ? "微信" : "支付宝"));
            }
            if (rule.isVerifyCaptcha && !AppServer.string(p, "validate").startsWith("captcha:")) {
                throw new AppServer.ApiException(403, "请先完成安全验证");
            }
            if (!user.phoneBound) throw new AppServer.ApiException(403, "请先验证手机号");
            if (user.money < rule.money) throw new AppServer.ApiException(403, "余额不足");
            Map<String, Object> result = new HashMap<>();
            result.put("money", AppServer.money(rule.money));
            result.put("prepay", AppServer.string(p, "stage").equals("1") ? "1" : "0");
            if (result.get("prepay").equals("1")) {
                s.prepaid = rule.withdrawId;
                return result;
            }
            if (s.prepaid != rule.withdrawId) throw new AppServer.ApiException(400, "请重新提交提现");
            s.prepaid = -1;
            user.money -= rule.money;
            s.remain--;
            if (rule == s.random) {
                s.random.money = 0;
                s.random.jhjiesuo = true;
                s.random.qdjiesuo = true;
            }
            return result;
        });
        server.handle("lottery/nine_grid", p -> {
            Map<String, Object> answer = new HashMap<>();
            if (AppServer.string(p, "type").equals("1")) {
                answer.put("cjData", GRID);
                return answer;
            }
            double prize = ++s.draws % 2 == 0 ? (10 + RANDOM.nextInt(90)) / 100.0 : 0;
            s.prize += prize;
            answer.put("money", AppServer.money(prize));
            return answer;
        });
        server.handle("lottery/reward", p -> {
            if (s.prize <= 0) throw new AppServer.ApiException(400, "没有可领取的抽奖奖励");
            String paid = AppServer.money(s.prize);
            user.money += s.prize;
            s.prize = 0;
            return paid;
        });
    }

    /** The extra-reward task: its last video pays the extra amount out. */
    private static List<Map<String, Object>> extraTasks(State s) {
        Map<String, Object> task = new HashMap<>();
        task.put("needNum", EXTRA_NEED);
        task.put("finishNum", s.extraDone);
        task.put("icon", "");
        task.put("money", EXTRA_MONEY);
        return List.of(task);
    }

    private static String rulesPage() {
        return "data:text/html;charset=utf-8," + URLEncoder.encode("<h3>提现规则</h3><p>每天可提现3次，大额提现需完成安全验证，"
                + "提现后1-3个工作日内到账。</p>", StandardCharsets.UTF_8).replace("+", "%20");
    }
}

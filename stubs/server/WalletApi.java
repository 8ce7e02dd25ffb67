package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The user wallet's requests: wallet info with the level rules, the two-step withdraw, the limited activity, lives. */
public final class WalletApi {
    /** A level withdraw rule; status 1 = task to do, 2 = claimable, 3 = withdrawn. */
    public static final class Rule {
        final String id;
        final String title;
        final double money;
        public int status;
        /** Reward videos to watch before the payout. */
        public int videos;
        final boolean phone;
        final String captchaId;

        Rule(String id, String title, double money, int status, int videos, boolean phone, String captchaId) {
            this.id = id;
            this.title = title;
            this.money = money;
            this.status = status;
            this.videos = videos;
            this.phone = phone;
            this.captchaId = captchaId;
        }
    }

    public static final class Wallet {
        /** The limited challenge activity: 1 = open and not joined, 2 = joined, 0 = none. */
        public int bmCgStatus = 1;
        /** Life refills by video left today. */
        public int videoDayNum = 3;
        public final List<Rule> rules = new ArrayList<>();
        private String pending;
    }

    private static final Map<AppServer, Wallet> WALLETS = new WeakHashMap<>();

    private WalletApi() {
    }

    public static synchronized Wallet of(AppServer server) {
        return WALLETS.get(server);
    }

    static void register(AppServer server) {
        User user = server.user;
        Wallet wallet = new Wallet();
        wallet.rules.add(new Rule("1", "新人专享提现", 0.2, 2, 0, false, null));
        wallet.rules.add(new Rule("2", "答对20题可提现", 0.5, 2, 0, true, "wallet-captcha"));
        wallet.rules.add(new Rule("3", "看视频可提现", 1.0, 2, 1, false, null));
        wallet.rules.add(new Rule("4", "答对100题可提现", 20.0, 1, 0, false, null));
        synchronized (WalletApi.class) {
            WALLETS.put(server, wallet);
        }
        server.handle("wallet/info", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Rule rule : wallet.rules) {
                Map<String, Object> item = new HashMap<>();
                item.put("withdraw_id", rule.id);
                item.put("title", rule.title);
                item.put("money", rule.money);
                item.put("withdraw_status", rule.status);
                item.put("jlsp_num", rule.videos);
                item.put("is_verify_phone", rule.phone && !user.phoneBound ? 1 : 0);
                item.put("is_verify_captcha", rule.captchaId != null);
                item.put("captcha_id", rule.captchaId);
                item.put("verify_mode", "MODE_CAPTCHA");
                list.add(item);
            }
            Map<String, Object> level = new HashMap<>();
            level.put("title", "等级提现");
            level.put("desc", "完成任务即可提现，等级越高额度越大");
            level.put("rule_list", list);
            Map<String, Object> info = new HashMap<>();
            info.put("money", AppServer.money(user.money));
            info.put("level_withdraw", level);
            info.put("bmCgStatus", wallet.bmCgStatus);
            info.put("bind_wx", user.wxBound);
            info.put("bind_zfb", user.aliBound);
            info.put("ctivity_rules_link", server.url() + "wallet/rules");
            info.put("lives", user.lives);
            info.put("video_day_num", wallet.videoDayNum);
            return info;
        });
        // Step 1 checks the claim and holds it; step 2 pays it to the account of pay_type (1 WeChat, 2 Alipay).
        server.handle("wallet/withdraw", p -> {
            String id = AppServer.string(p, "withdraw_id");
            Rule rule = wallet.rules.stream().filter(r -> r.id.equals(id)).findFirst()
                    .orElseThrow(() -> new AppServer.ApiException(404, "提现任务不存在"));
            if (rule.status != 2) throw new AppServer.ApiException(400, "该提现暂不可领取");
            if (user.money < rule.money) throw new AppServer.ApiException(400, "账户余额不足");
            Map<String, Object> answer = new HashMap<>();
            answer.put("money", AppServer.money(rule.money));
            if (!"2".equals(AppServer.string(p, "step"))) {
                wallet.pending = id;
                return answer;
            }
            if (!id.equals(wallet.pending)) throw new AppServer.ApiException(400, "请重新发起提现");
            String payType = AppServer.string(p, "pay_type");
            boolean wx = "1".equals(payType);
            if (!(wx ? user.wxBound : "2".equals(payType) && user.aliBound)) {
                throw new AppServer.ApiException(400, "请先绑定提现账户");
            }
            if (rule.phone && !user.phoneBound) throw new AppServer.ApiException(400, "请先完成手机号验证");
            user.money -= rule.money;
            rule.status = 3;
            wallet.pending = null;
            answer.put("withdraw_tips_title", "提现成功");
            answer.put("withdraw_tips", wx ? "已到账微信零钱" : "已到账支付宝");
            return answer;
        });
        server.handle("wallet/join_activity", p -> {
            if (wallet.bmCgStatus != 1) throw new AppServer.ApiException(400, "活动不可参与");
            wallet.bmCgStatus = 2;
            return "1";
        });
        server.handle("wallet/take_lives", p -> {
            if (wallet.videoDayNum <= 0) throw new AppServer.ApiException(400, "今日体力已领完");
            wallet.videoDayNum--;
            user.lives = 5;
            Map<String, Object> lives = new HashMap<>();
            lives.put("lives", user.lives);
            return lives;
        });
    }
}

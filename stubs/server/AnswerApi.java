package server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer page: home data, the daily tasks of two tabs with their states, claims and the withdraw. */
final class AnswerApi {
    private AnswerApi() {
    }

    static void register(AppServer server) {
        User user = server.user;
        Map<String, List<Map<String, Object>>> tabs = new HashMap<>();
        tabs.put("1", List.of(task("101", 1, "每日签到", "0.10", 1),
                task("102", 2, "答对10道成语题", "0.30", 0), task("103", 8, "完成一次提现", "0.50", 0)));
        tabs.put("2", List.of(task("201", 7, "闯过第5关", "1.00", 1),
                task("202", 4, "累计答题50道", "2.00", 0)));
        server.handle("answer/home", p -> {
            Map<String, Object> home = new HashMap<>();
            home.put("ctivity_rules_link", "https://example.com/answer/rules.html");
            home.put("bind_wx", user.wxBound);
            home.put("bind_ali", user.aliBound);
            return home;
        });
        server.handle("answer/tasks", p -> {
            List<Map<String, Object>> tasks = tabs.get(AppServer.string(p, "type"));
            if (tasks == null) throw new AppServer.ApiException(400, "没有这类任务");
            return Map.of("taskList", tasks);
        });
        server.handle("answer/take_task", p -> {
            String id = AppServer.string(p, "task_id");
            Map<String, Object> task = tabs.values().stream().flatMap(List::stream)
                    .filter(t -> t.get("id").equals(id)).findFirst()
                    .orElseThrow(() -> new AppServer.ApiException(404, "任务不存在"));
            if ((int) task.get("status") != 1) {
                throw new AppServer.ApiException(400, (int) task.get("status") == 2 ? "奖励已领取" : "任务未完成");
            }
            task.put("status", 2);
            user.money += Double.parseDouble((String) task.get("red"));
            return Map.of("red", task.get("red"));
        });
        server.handle("answer/withdraw", p -> {
            boolean wx = "1".equals(AppServer.string(p, "pay_type"));
            if (wx ? !user.wxBound : !user.aliBound) {
                throw new AppServer.ApiException(400, wx ? "请先绑定微信" : "请先绑定支付宝");
            }
            if (user.money < 0.01) throw new AppServer.ApiException(400, "余额不足");
            String money = AppServer.money(user.money);
            user.money = 0;
            tabs.values().stream().flatMap(List::stream)
                    .filter(t -> (int) t.get("type") == 8 && (int) t.get("status") == 0)
                    .forEach(t -> t.put("status", 1));
            return Map.of("money", money);
        });
    }

    private static Map<String, Object> task(String id, int type, String title, String red, int status) {
        Map<String, Object> task = new HashMap<>();
        task.put("id", id);
        task.put("type", type);
        task.put("title", title);
        task.put("red", red);
        task.put("status", status);
        return task;
    }
}

package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The tool face's requests: health news, the sport rank and tips, the user's sport records and a
 * record's detail rows, the user centre and the latest app version with its APK.
 */
final class ToolApi {
    private ToolApi() {
    }

    /** One sport record: its sport, start time and the seconds each kilometre took. */
    private static final class Record {
        final String type;
        final String start;
        final int[] splits;

        Record(String type, String start, int... splits) {
            this.type = type;
            this.start = start;
            this.splits = splits;
        }

        int seconds() {
            return Arrays.stream(splits).sum();
        }

        int kcal() {
            int perKm = type.equals("骑行") ? 25 : type.equals("跑步") ? 60 : 45;
            return perKm * splits.length;
        }
    }

    static void register(AppServer server) {
        String base = server.url();
        Map<String, Integer> weekSteps = new LinkedHashMap<>();
        weekSteps.put("小林", 52310);
        weekSteps.put("阿杰", 61024);
        weekSteps.put("周周", 48770);
        weekSteps.put("晨跑者", 39002);
        List<String> tips = Arrays.asList("运动前先热身五分钟，减少拉伤。", "饭后一小时再运动，肠胃更舒服。", "每天走满六千步，心肺更健康。");
        List<Record> records = Arrays.asList(
                new Record("跑步", "2024-05-06 07:30:00", 345, 352, 360),
                new Record("骑行", "2024-05-05 18:10:00", 150, 142, 160, 155, 149),
                new Record("行走", "2024-05-04 20:00:00", 640, 655));

        server.handle("tool/health", p -> {
            List<Object> articles = new ArrayList<>();
            String[] titles = {"每天走多少步最健康", "久坐族的五个拉伸动作", "慢跑时怎样呼吸不累", "睡前散步有助睡眠吗"};
            for (int i = 0; i < titles.length; i++) {
                articles.add(map("text1", titles[i], "url", base + "page/health/" + (i + 1)));
            }
            return map("zsqb", articles,
                    "yq", map("im", base + "img/news.png", "title", "今日健康资讯", "url", base + "page/news"));
        });
        server.handle("tool/sport_rank", p -> {
            List<Object> rank = new ArrayList<>();
            weekSteps.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> rank.add(map("uname", e.getKey(), "pic", base + "img/rank/" + (rank.size() + 1) + ".png")));
            List<Object> text = new ArrayList<>();
            tips.forEach(t -> text.add(map("text", t)));
            return map("rank", rank, "text", text);
        });
        server.handle("tool/sports", p -> {
            List<Object> list = new ArrayList<>();
            for (Record r : records) {
                list.add(map("add_time1", r.start, "type", r.type, "add_time", r.start.substring(5, 16),
                        "len", String.format(Locale.US, "%.2f", (double) r.splits.length),
                        "x_h", clock(r.seconds()), "x_ka", String.valueOf(r.kcal())));
            }
            return list;
        });
        server.handle("tool/sport_detail", p -> {
            Record r = records.stream().filter(it -> it.start.equals(AppServer.string(p, "add_time1"))
                    && it.type.equals(AppServer.string(p, "type"))).findFirst()
                    .orElseThrow(() -> new AppServer.ApiException(404, "没有这条运动记录"));
            List<Object> rows = new ArrayList<>();
            rows.add(row(true, "运动概况", null));
            rows.add(row(false, "运动", r.type));
            rows.add(row(false, "平均配速", pace(r.seconds() / r.splits.length)));
            rows.add(row(false, "消耗", r.kcal() + "千卡"));
            rows.add(row(true, "每公里用时", null));
            for (int i = 0; i < r.splits.length; i++) {
                rows.add(row(false, "第" + (i + 1) + "公里", pace(r.splits[i])));
            }
            return rows;
        });
        server.handle("tool/user_center", p -> {
            List<Object> grid = new ArrayList<>();
            for (String text : new String[]{"基本信息", "健康评估", "设置", "意见反馈", "运动排行", "疫情实时动态"}) {
                grid.add(map("text", text, "url", base + "page/center/" + grid.size()));
            }
            List<Object> about = new ArrayList<>();
            for (String text : new String[]{"关于我们", "用户协议", "隐私政策", "版本更新"}) {
                about.add(map("text", text, "url", base + "page/about/" + about.size()));
            }
            return map("userImg", base + "img/head/" + server.user.uid + ".png", "heList", grid, "about", about);
        });
        server.handle("app/latest_version", p -> map("version", server.latestVersion, "versionname", server.latestVersion + ".0",
                "link", base + "app/apk", "apkMd5", md5(apk(server.latestVersion))));
        server.handle("app/apk", p -> apk(server.latestVersion));
    }

    /** The offered version's APK: a zip (as an APK is) holding its version name, the same bytes each time. */
    private static byte[] apk(int version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("assets/version");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((version + ".0").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> row(boolean header, String title, String value) {
        return map("isHeader", header, "title", title, "value", value);
    }

    private static String clock(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String pace(int seconds) {
        return String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

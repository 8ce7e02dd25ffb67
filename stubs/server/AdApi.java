package server;

final class AdApi {
    private AdApi() {
    }

    static void register(AppServer server) {
    }
}

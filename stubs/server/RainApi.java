package server;

final class RainApi {
    private RainApi() {
    }

    static void register(AppServer server) {
    }
}

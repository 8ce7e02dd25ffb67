package server;

final class ToolApi {
    private ToolApi() {
    }

    static void register(AppServer server) {
    }
}

package server;

final class WithdrawApi {
    private WithdrawApi() {
    }

    static void register(AppServer server) {
    }
}

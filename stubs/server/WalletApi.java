package server;

final class WalletApi {
    private WalletApi() {
    }

    static void register(AppServer server) {
    }
}

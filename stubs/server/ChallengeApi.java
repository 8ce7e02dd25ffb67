package server;

final class ChallengeApi {
    private ChallengeApi() {
    }

    static void register(AppServer server) {
    }
}

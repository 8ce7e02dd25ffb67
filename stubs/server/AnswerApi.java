package server;

final class AnswerApi {
    private AnswerApi() {
    }

    static void register(AppServer server) {
    }
}

package backend;

/**
 * Puts a user's wealth and star scores in the backend stand-in's store, as the gifts sent in rooms
 * will raise them, for the level screen's tests: nothing the app does here raises them yet.
 */
public final class Scores {

    private Scores() {
    }

    public static void set(BackendServer server, String uid, int wealth, int star) {
        synchronized (server.store) {
            server.store.users.get(uid).wealth = wealth;
            server.store.users.get(uid).star = star;
        }
    }
}

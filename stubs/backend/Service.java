// Stand-in for the app's backend server: one service a user offers, in its in-memory store.
package backend;

final class Service {
    final String id;
    final String uid;
    /** Its service category id. */
    final String tos;
    /** In cents. */
    int price;
    String level = "0";
    int ordernum;

    Service(String id, String uid, String tos) {
        this.id = id;
        this.uid = uid;
        this.tos = tos;
    }
}

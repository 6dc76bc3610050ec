// Stand-in for the app's backend server: one chat room in its in-memory store.
package backend;

final class Room {
    final String id;
    /** The IM chat room's id. */
    final String roomId;
    String name = "";
    String avatar = "";
    /** Its room category id. */
    String type = "";
    int membernum;

    Room(String id, String roomId) {
        this.id = id;
        this.roomId = roomId;
    }
}

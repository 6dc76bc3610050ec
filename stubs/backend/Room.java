// Stand-in for the app's backend server: one chat room in its in-memory store. Every user owns
// one; its IM chat room (of the IM stand-in) is made with it, the owner as its creator.
package backend;

import com.netease.nimlib.standin.NimServer;

import java.util.HashMap;
import java.util.Map;

final class Room {
    final String id;
    /** The IM chat room's id. */
    final String roomId;
    final String owner;
    String name = "";
    String avatar = "";
    /** Its room category id. */
    String type = "";
    String notice = "";
    /** Joins counted by chatroom/join. */
    int popularity;
    /** Listed and joinable by others only when open. */
    boolean open;
    /** Uid to role in the room: 1 the owner; others 0 unless given one. */
    final Map<String, Integer> roles = new HashMap<>();

    Room(String id, String roomId, String owner) {
        this.id = id;
        this.roomId = roomId;
        this.owner = owner;
        roles.put(owner, 1);
        synchronized (NimServer.class) {
            com.netease.nimlib.standin.Room.of(roomId).creator = owner;
        }
    }

    /** The members online in its IM chat room. */
    int membernum() {
        int n = 0;
        synchronized (NimServer.class) {
            for (com.netease.nimlib.standin.Room.Member m : NimServer.rooms.get(roomId).members.values()) {
                n += m.online ? 1 : 0;
            }
        }
        return n;
    }
}

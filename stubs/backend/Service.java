// Stand-in for the app's backend server: one service a user offers, in its in-memory store. The
// same record holds a skill application until it is certified (Store.drafts) and the listed
// service after.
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
    /** The description, and the addresses of the uploaded cover, video, video cover and voice. */
    String remark;
    String img;
    String video;
    String videoImg;
    String audio;
    /** The voice's length in seconds. */
    int audioDuration;

    Service(String id, String uid, String tos) {
        this.id = id;
        this.uid = uid;
        this.tos = tos;
    }
}

// Stand-in for the app's backend server: one posted moment (type "1") or short video (type "2")
// in its in-memory store.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Moment {
    final String id;
    final String uid;
    final String type;
    String content = "";
    /** Seconds. */
    final long insertTime = System.currentTimeMillis() / 1000;
    /** PicBean lists: pictures, or the video first; the video's cover. */
    final JSONArray attachment = new JSONArray();
    final JSONArray coverImg = new JSONArray();
    /** Uids that liked it. */
    final Set<String> likes = new HashSet<>();
    /** {uid, comment, insertTime}, oldest first. */
    final List<JSONObject> comments = new ArrayList<>();
    int viewnum;

    Moment(String id, String uid, String type) {
        this.id = id;
        this.uid = uid;
        this.type = type;
    }
}

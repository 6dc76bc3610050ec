// Stand-in for the app's backend server: the gift endpoints; so far the configured gift list
// (`gift/ygiftlist`): diamond gifts (priceUnitId "1") and coin gifts (priceUnitId "4").
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class GiftApi {

    static final JSONArray GIFTS = new JSONArray();

    static {
        gift("1", "玫瑰", "10", "钻石", "1");
        gift("2", "掌声", "10", "金币", "4");
    }

    private GiftApi() {
    }

    static void register(BackendServer s) {
        s.open("gift/ygiftlist", c -> GIFTS);
    }

    private static void gift(String id, String name, String price, String unit, String unitId) {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("name", name);
        o.put("url", "");
        o.put("svga", "");
        o.put("subicon", "");
        o.put("price", price);
        o.put("priceUnit", unit);
        o.put("priceUnitId", unitId);
        GIFTS.add(o);
    }
}

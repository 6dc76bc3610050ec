/*
 * Sends the app's HTTP calls to one API host. Each public method joins an endpoint path to HOST
 * and passes the caller's parameter map and listener to one of four private senders, or to one of
 * two upload helpers. The senders add verCode, client and channel fields, post the map as a JSON
 * text body, and read the JSON reply: a code of 1 means data holds the result, and any other code
 * comes with a message. The signed senders also add uid, t and sig query parameters from
 * buildPostURL, which reads the user id and token from APP. Object replies go to a
 * ModelRequestListener and list replies to an ArrayRequestListener, with the overload chosen by
 * the listener's static type; all replies arrive asynchronously in callbacks.
 */
package com.zalterel.payplay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.callback.UpProgressListener;
import com.zalterel.payplay.http.OkGo;
import com.zalterel.payplay.http.callback.StringCallback;
import com.zalterel.payplay.http.model.HttpParams;
import com.zalterel.payplay.http.model.Progress;
import com.zalterel.payplay.http.model.Response;
import com.zalterel.payplay.http.request.PostRequest;
import com.zalterel.payplay.utils.ClassUtils;
import com.zalterel.payplay.utils.LogUtil;
import com.zalterel.payplay.utils.ManifestUtil;
import com.zalterel.payplay.utils.Sha1Utils;
import com.zalterel.payplay.utils.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;


/**
 * Every member is static, so callers use the class directly; the only state is in the static
 * fields, all set when the class loads.
 */
public class WebApi {


    public static final String HOST = System.getProperty("payplay.api.host", "http://api.service.example/");


    /**
     * Both upload helpers post here, as multipart forms that are never signed.
     */
    private static final String UPDATE_FILE = "attachment/upload";

    /**
     * Each path below is joined to HOST by a public method; whether a call is signed depends on
     * the sender that method picks, not on the path, so one path can serve both kinds, as
     * API_LOGIN does for login and login1.
     */
    private static final String UPDATE = "other/ver";
    private static final String API_LOGIN = "passport/phoneLogin";
    private static final String API_REGISTER = "passport/register";
    private static final String BANER_INFO = "config/banner";
    private static final String RECOMMEND_CATEGORY = "category/recommend";

    private static final String SKILL_INFO = "passport/skillauditinfo";
    private static final String CATEGORY_SERVICE = "memberserver/lists";

    private static final String CONFIG_PAY = "config/pay";
    private static final String PAY_TYPE = "config/paytype";
    private static final String MY_ROOM_LIST = "chatroom/myRoom";
    private static final String CONCERN_LIST = "user/followLists";
    private static final String RECOMMEND_CHATROOM = "chatroom/recommendLists";
    private static final String CHATROOM_LIST = "chatroom/lists";


    private static final String COLLECTION_CHATROOM_LIST = "action/collectionchatroom";


    private static final String CATEGORY_LIST = "category/lists";

    private static final String MY_ORDER_LIST = "order/lists";
    private static final String ORDER_LIST = "order/providerLists";

    private static final String CONFIG_USER = "config/user";
    private static final String USER_BASIC = "user/basicInfo";
    private static final String OTHER_INFO = "user/info";


    private static final String MY_INFO = "passport/my";


    private static final String MULTI_BUY_GIFT = "gift/multiBuyGift";

    private static final String CHATROOM_MEMBER_INFO = "chatroom/getUserInfo";

    private static final String ORDER_RELATION = "order/relation";
    private static final String PAY_ORDER = "pay/order";
    private static final String ROOM_PUB_ORDER = "chatroom/pubServer";

    private static final String PACKAGE_LIST = "bag/lists";

    private static final String SYS_NOTICE = "message/message";

    private static final String EMOTION_LIST = "config/emoticonLists";

    private static final String THIRD_REGIST = "passport/thirdRegister";
    private static final String INSTAL_NUM = "record/install";

    private static final String BUY_GIFT = "gift/buygift";
    private static final String WEALTH_LEVEL = "user/level";

    private static final String ACTION_LIKE = "action/like";
    private static final String ACTION_WATCH = "action/watch";

    private static final String ACTION_VISIT = "action/visit";
    private static final String SEND_COMMENTS = "action/comment";

    private static final String GET_COMMENTS = "moment/comments";

    private static final String MODIFY_ORDER = "order/updateStatus";

    private static final String MODIFY_SKILL = "passport/addserver";


    private static final String CHATROOM_REPORT = "Chatroom/accusation";


    private static final String FEED_BACK = "other/feedback";

    private static final String RANK_LIST = "ranking/roomList";

    /**
     * Host for the fixed page links below. It is separate from HOST, so setting payplay.api.host
     * moves the API calls but leaves PROTOCOL and HELP pointing here.
     */
    private static final String SERVER_HOST = "api.service.example";
    public static final String PROTOCOL = "http://"+SERVER_HOST+"/other/xieyi";
    public static final String HELP = "http://"+SERVER_HOST+"/other/help";
    /**
     * Public and mutable; the senders in this class take the channel from
     * ManifestUtil.getLocalChannel, and the uploads use a fixed string.
     */
    public static String CHANNEL = "";

    private static final boolean DEBUG = false;



    private static final String SMS_FORGETCODE = "sms/forgetCode";
    private static final String MY_SMS = "sms/register";
    private static final String GET_BIND_CODE = "sms/bindCode";
    private static final String SKILL_AUTHER_INFO = "passport/skillaudit";
    private static final String MY_ID_INFO = "passport/authInfo";
    private static final String UPDATE_IDENTIFY = "passport/identityaudit";
    private static final String DISCOVER_LIST = "user/homepage";

    private static final String PERSONAL_DYNAMIC = "moment/lists";
    private static final String NEWS_DYNAMIC = "moment/newlists";

    private static final String GIFT_LIST = "gift/giftlist";
    private static final String GIFT_LIST_NEW = "gift/ygiftlist";
    private static final String SEND_COLLECT = "action/collect";
    private static final String DELET_DYNAMIC = "moment/delete";
    private static final String PUBLISH_DYNAMIC = "action/pubmoment";
    private static final String APP_ACTIVE = "action/activite";
    private static final String FIND_PASS = "passport/findPwd";

    /**
     * Written out in full, so unlike PROTOCOL and HELP it does not follow SERVER_HOST.
     */
    public static final String DAILY_TASK_RULE = "http://api.service.example/web/guize";
    private static final String SIGN_IN = "other/signNotify";
    private static final String SIGN_DETAIL = "other/signInfo";
    private static final String DO_TASK = "other/taskNotify";

    private static final String First_REGIST = "action/registerGift";
    private static final String IS_BIND_GROUP = "user/isBindGroup";

    private static final String SCORE_LIST = "user/getBonusPointsLog";
    private static final String SKILL_LIST = "passport/skillList";

    private static final String IN_ROOM = "user/isInRoom";
    private static final String BIND_GROUP = "user/bindInvite";
    private static final String DIG_GIFT = "bag/game";
    private static final String GIVE_LIST = "gift/giftlog";

    private static final String CLOS_ROOM = "chatroom/consoleRoom";
    private static final String DELETE_PIC = "passport/delAlbum";
    private static final String BIND_PHONE = "passport/bind";
    private static final String TASK_LIST = "other/taskList";

    private static final String MODIFY_USER = "user/editInfo";

    private static final String JOIN_CHATROOM = "chatroom/join";
    private static final String CHATROOM_SET_ROLE = "chatroom/setRole";

    private static final String MODIFY_PASS = "passport/updatePwd";
    private static final String ACCOUT_MONEY = "passport/account";

    private static final String PERSONAL_SERVICE = "memberserver/info";

    private static final String PERSONAL_REPORT = "user/accusation";
    private static final String RECOMMEND_DYNAMIC = "moment/recommendlists";

    private static final String ORDER_MAKE = "order/book";

    /**
     * Starts from DEBUG, so it is false at class load; being public and non-final, other code can
     * switch it at runtime.
     */
    public static boolean isPrintLog = DEBUG;



    /**
     * Signed object call: buildPostURL reads APP's uid and user token synchronously before the
     * request is queued, so that user data must be reachable when this is called, or the failure
     * shows up in the caller's thread rather than in the listener.
     */
    public static <T> void isInRoom(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + IN_ROOM, params, listener);
    }
    public static <T> void getRankList(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + RANK_LIST, params, listener);
    }
    public static <T> void getBindGroup(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + IS_BIND_GROUP, params, listener);
    }
    public static <T> void bindGroup(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + BIND_GROUP, params, listener);
    }
    public static <T> void getRegistGift(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + First_REGIST, params, listener);
    }
    /**
     * Signed like its neighbours; a reply code of 109 makes the signed sender log out through APP
     * instead of calling the listener.
     */
    public static <T> void signIn(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + SIGN_IN, params, listener);
    }
    public static <T> void completeTask(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + DO_TASK, params, listener);
    }
    public static <T> void getSignDetail(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + SIGN_DETAIL, params, listener);
    }
    public static <T> void actionVisitor(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + ACTION_VISIT, params, listener);
    }
    /**
     * The reply's data field is decoded into the listener's type argument, so a listener declared
     * for the wrong model class gets a parse failure, not an exception.
     */
    public static <T> void getBasicInfo(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + USER_BASIC, params, listener);
    }
    public static <T> void appActive(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + APP_ACTIVE, params, listener);
    }
    /**
     * The version check uses the unsigned sender, so it reads no uid or token from APP, and a 109
     * code reaches onFailure like any other failure code.
     */
    public static <T> void checkUpdate(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doPostRequest(HOST + UPDATE, params, listener);
    }
    /**
     * Signed; the three common fields are written into params itself, so a map reused for a second
     * call already holds them.
     */
    public static <T> void publishOrder(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + ROOM_PUB_ORDER, params, listener);
    }
    public static <T> void feedBack(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + FEED_BACK, params, listener);
    }
    /**
     * Unsigned, like getForgetCode below; neither reads the user's token.
     */
    public static <T> void findPass(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doPostRequest(HOST + FIND_PASS, params, listener);
    }
    public static <T> void getForgetCode(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doPostRequest(HOST + SMS_FORGETCODE, params, listener);
    }
    public static <T> void deletDynamic(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + DELET_DYNAMIC, params, listener);
    }
    /**
     * Signed, so the signature is computed from the token APP holds at the moment of the call.
     */
    public static <T> void modifyPass(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + MODIFY_PASS, params, listener);
    }
    public static <T> void bindPhone(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + BIND_PHONE, params, listener);
    }
    public static <T> void getBindCode(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + GET_BIND_CODE, params, listener);
    }
    public static <T> void report(HashMap<String, String> params, ModelRequestListener<T> listener) {

        doMD5PostRequest(HOST + PERSONAL_REPORT, params, listener);
    }
    /**
     * Unsigned registration and install-count calls; both post to HOST with no query string.
     */
    public static <T> void thirdRegist(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doPostRequest(HOST + THIRD_REGIST, params, listener);
    }
    public static <T> void installNum(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doPostRequest(HOST + INSTAL_NUM, params, listener);
    }
    public static <T> void sendLike(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + ACTION_LIKE, params, listener);
    }
    public static <T> void sendWatch(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + ACTION_WATCH, params, listener);
    }
    public static <T> void sendComment(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + SEND_COMMENTS, params, listener);
    }
    public static <T> void getWealthLevel(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + WEALTH_LEVEL, params, listener);
    }
    public static <T> void modifyOrder(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + MODIFY_ORDER, params, listener);
    }
    public static <T> void modifySkill(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + MODIFY_SKILL, params, listener);
    }
    public static <T> void closeChatRoom(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + CLOS_ROOM, params, listener);
    }
    /**
     * Signed; the whole params map, including the added fields, is both signed and sent as the
     * body.
     */
    public static <T> void buyGift(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + BUY_GIFT, params, listener);
    }
    public static <T> void multiBuyGift(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + MULTI_BUY_GIFT, params, listener);
    }
    public static <T> void getAccoutMoney(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + ACCOUT_MONEY, params, listener);
    }
    public static <T> void reportChatRoom(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + CHATROOM_REPORT, params, listener);
    }
    public static <T> void setChatRoomRole(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + CHATROOM_SET_ROLE, params, listener);
    }

    public static <T> void getChatRoomMemberInfo(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + CHATROOM_MEMBER_INFO, params, listener);
    }
    public static <T> void joinChatRoom(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + JOIN_CHATROOM, params, listener);
    }
    public static <T> void getOrderRelation(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + ORDER_RELATION, params, listener);
    }
    /**
     * Signed; a code other than 1 or 109 reaches onFailure with the server's own code and message.
     */
    public static <T> void payOrder(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + PAY_ORDER, params, listener);
    }
    public static <T> void makeOrder(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + ORDER_MAKE, params, listener);
    }

    public static <T> void getServiceInfo(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + PERSONAL_SERVICE, params, listener);
    }
    public static <T> void submitSkillInfo(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + SKILL_AUTHER_INFO, params, listener);
    }
    public static <T> void publishDynamic(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + PUBLISH_DYNAMIC, params, listener);
    }
    public static <T> void sendCollect(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + SEND_COLLECT, params, listener);
    }

    /**
     * Unlike the user calls around it, this goes unsigned, so no uid, t or sig reaches the server.
     */
    public static <T> void getOtherInfo(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doPostRequest(HOST + OTHER_INFO, params, listener);
    }
    public static <T> void deletePic(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + DELETE_PIC, params, listener);
    }
    /**
     * Signed; spaces in values are stripped only from the signing text, while the posted body
     * keeps them.
     */
    public static <T> void modifyUserInfo(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + MODIFY_USER, params, listener);
    }
    public static <T> void getCommonInfo(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doPostRequest(HOST + CONFIG_USER, params, listener);
    }
    public static <T> void getSkillInfo(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + SKILL_INFO, params, listener);
    }
    public static <T> void getSmsCode(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doPostRequest(HOST + MY_SMS, params, listener);
    }

    public static <T> void getMineInfo(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + MY_INFO, params, listener);
    }
    /**
     * Registration and login use the unsigned sender, so they do not depend on APP's uid or token.
     */
    public static <T> void register(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doPostRequest(HOST + API_REGISTER, params, listener);
    }
    public static <T> void login( HashMap<String, String> params, ModelRequestListener<T> listener) {
        doPostRequest(HOST + API_LOGIN, params, listener);
    }
    public static <T> void updateIdentify( HashMap<String, String> params,ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + UPDATE_IDENTIFY, params, listener);
    }

    public static <T> void getIdentifyInfo( HashMap<String, String> params,ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + MY_ID_INFO, params, listener);
    }
    /**
     * Uploads the file at path as the multipart part named "file". The raw reply text, or the
     * literal "fail" on an HTTP error, arrives through listener.onSuccess.
     */
    public static void updateOneFile(HashMap<String, String> params,String path,UpProgressListener listener){
        updateOneFile(HOST+UPDATE_FILE,params,path,listener);
    }
    /**
     * Uploads whatever parts the caller put into httpParams; part names are the caller's choice
     * here.
     */
    public static void updateFiles(HashMap<String, String> params, HttpParams httpParams,UpProgressListener listener){
       updateFileList(HOST+UPDATE_FILE,params,httpParams,listener);
    }

    public static <T> void getSkillList(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + SKILL_LIST, params, listener);
    }
    public static <T> void getScoreList(HashMap<String, String> params, ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST + SCORE_LIST, params, listener);
    }

    /**
     * The endpoint is supplied by the caller: order is appended to HOST as given, so it must be a
     * relative path, and a null order becomes the text "null" through string concatenation.
     */
    public static <T> void getPayUrl(HashMap<String, String> params,String order,ModelRequestListener<T> listener) {
        doMD5PostRequest(HOST +order+"", params, listener);
    }




    /**
     * From here on the listener is an ArrayRequestListener, which selects the list-decoding
     * senders; the reply's data field must then be a JSON array.
     */
    public static <T> void getTaskList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + TASK_LIST, params, listener);
    }
    public static <T> void digGift(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + DIG_GIFT, params, listener);
    }
    public static <T> void getPackageList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + PACKAGE_LIST, params, listener);
    }



    public static <T> void getSystemNotice(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + SYS_NOTICE, params, listener);
    }

    /**
     * Unsigned list call; as with every list sender, transport errors give no toast, only the
     * callback.
     */
    public static <T> void getEmotionList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + EMOTION_LIST, params, listener);
    }
    public static <T> void getRecommendChatRoomList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + RECOMMEND_CHATROOM, params, listener);
    }
    public static <T> void getGiveList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + GIVE_LIST, params, listener);
    }

    /**
     * Unsigned, so it sends no uid, t or sig.
     */
    public static <T> void getBannerList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + BANER_INFO, params, listener);
    }
    public static <T> void getCategoryServiceList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + CATEGORY_SERVICE, params, listener);
    }

    public static <T> void getRecommendCategoryList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + RECOMMEND_CATEGORY, params, listener);
    }
    public static <T> void getCommentsList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + GET_COMMENTS, params, listener);
    }

    /**
     * Unsigned list call; an empty data array still reaches onSuccess as an empty list.
     */
    public static <T> void getPersonalDynamic(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + PERSONAL_DYNAMIC, params, listener);
    }
    public static <T> void getRecommendDynamic(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + RECOMMEND_DYNAMIC, params, listener);
    }
    public static <T> void getPayType(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + PAY_TYPE, params, listener);
    }
    public static <T> void getPayConfig(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + CONFIG_PAY, params, listener);
    }
    public static <T> void getMyRoomList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + MY_ROOM_LIST, params, listener);
    }
    /**
     * Posts to GIFT_LIST_NEW; the reply is decoded as a list of the listener's type argument.
     */
    public static <T> void getGiftList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + GIFT_LIST_NEW, params, listener);
    }
    public static <T> void getConcernList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + CONCERN_LIST, params, listener);
    }
    public static <T> void getNewsDynamic(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + NEWS_DYNAMIC, params, listener);
    }
    /**
     * Unsigned, while the collected-rooms list below is signed.
     */
    public static <T> void getChatRoomList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + CHATROOM_LIST, params, listener);
    }

    public static <T> void getCollectionChatRoomList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + COLLECTION_CHATROOM_LIST, params, listener);
    }

    public static <T> void getDiscoverList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + DISCOVER_LIST, params, listener);
    }
    public static <T> void getCategoryList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + CATEGORY_LIST, params, listener);
    }

    public static <T> void getMyAcceptOrderList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + ORDER_LIST, params, listener);
    }
    public static <T> void getMyOrderList(HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doMD5PostRequest(HOST + MY_ORDER_LIST, params, listener);
    }
    /**
     * Posts to the same login path as login, but decodes data as a list for an
     * ArrayRequestListener; both calls are unsigned.
     */
    public static <T> void login1( HashMap<String, String> params,ArrayRequestListener<T> listener) {
        doPostRequest(HOST + API_LOGIN, params, listener);
    }
    /**
     * Signed sender for object replies. When params is null a new map is used; otherwise the three
     * common fields are written into the caller's own map, which keeps them afterwards. The map is
     * serialized twice with no change in between, so the text signed in buildPostURL and the
     * posted body start out identical.
     */
    private static <T> void doMD5PostRequest(final String url, HashMap<String, String> params, final ModelRequestListener<T> listener) {
        final HashMap<String, String> finalParams;
        if (params == null) {
            finalParams = new HashMap<String, String>();
        } else {
            finalParams = params;
        }
        // These three puts overwrite any caller entries with the same keys; client is always the
        // string "0".
        finalParams.put("verCode", ManifestUtil.getVersionCode() +"");
        finalParams.put("client", "0");
        finalParams.put("channel", ManifestUtil.getLocalChannel());
        // Only the URL carries uid, t and sig; the body is the full JSON text, sent as text/plain
        // rather than as form fields.
        PostRequest<String> request = OkGo.<String>post(buildPostURL(url, JSON.toJSONString(finalParams)));
        ((PostRequest<String>) request.tag(url))
                .upRequestBody(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), JSON.toJSONString(finalParams)))
                .execute(new StringCallback() {
                    // Transport success only; whether the API call succeeded is decided below by
                    // the reply's code field.
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resp = response.body();
                        LogUtil.d("xxxx",  url+"-------"+resp);
                        // A null body gives only a toast with the HTTP status, and the listener is
                        // not called.
                        if (resp != null) {
                            // A null listener is allowed: the reply is logged and then dropped.
                            if (listener == null) {
                                return;
                            }
                            // answered becomes true just before a listener method runs. If the
                            // listener itself throws, the catch below then skips a second
                            // onFailure call for the same reply.
                            boolean answered = false;
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(resp);
                                // getIntValue gives 0 when code is absent, and 0 falls to the
                                // generic failure branch.
                                int errorCode = jsonObject.getIntValue("code");
                                if (errorCode == 1) {
                                    // The class comes from ClassUtils.getTClass applied to the
                                    // listener's concrete class and ModelRequestListener; fastjson
                                    // decodes the data text into it.
                                    Class<T> clz = ClassUtils.getTClass(listener.getClass(), ModelRequestListener.class);
                                    T object = JSON.parseObject(jsonObject.getString("data"), clz);
                                    answered = true;
                                    if (object != null) {
                                        // If the decoded value equals the string "{}", the reply's
                                        // message text is delivered in its place, through an
                                        // unchecked cast to T.
                                        if ("{}".equals(object)) {
                                            listener.onSuccess((T) jsonObject.getString("message"));
                                        } else {
                                            listener.onSuccess(object);
                                        }
                                    } else {
                                        // A null decode result shows a toast and reports the HTTP
                                        // status code, not the API code, with a fixed
                                        // parse-failure text.
                                        Toast.showToast("解析失败");
                                        listener.onFailure(response.code(), "解析失败");
                                    }
                                }else if (errorCode == 109) {
                                    // Code 109 calls APP's logout and leaves answered false;
                                    // neither listener method runs, so a caller waiting on the
                                    // listener is not told.
                                    APP.getInstance().logout();
                                }else {
                                    // Any other code, including 0 from a missing code field, goes
                                    // to onFailure with the server's code and message, which may
                                    // be null.
                                    String msgText = jsonObject.getString("message");
                                    answered = true;
                                    listener.onFailure(errorCode, msgText);
                                }
                            } catch (Exception e) {
                                // Malformed JSON, or a data value that does not fit the class,
                                // lands here. With answered still false, the listener gets the
                                // HTTP status and the fixed parse-failure text.
                                e.printStackTrace();
                                if (!answered) {
                                    listener.onFailure(response.code(), "解析失败");
                                }
                            }
                        } else {
                            Toast.showToast("错误码：" + response.code() + "---response=null");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                            // Transport errors always toast the HTTP status, then report it with
                            // this sender's own fixed text, which differs from the unsigned
                            // sender's.
                            Toast.showToast("错误码：" + response.code());
                        if (listener != null) {
                            listener.onFailure(response.code(), "服务端错误");
                        }
                    }
                });
    }
    /**
     * Unsigned twin of the object sender. It adds the same common fields and body but posts to url
     * unchanged, and it has no 109 branch, so that code reaches onFailure like any other.
     */
    private static <T> void doPostRequest(final String url, HashMap<String, String> params, final ModelRequestListener<T> listener) {
        final HashMap<String, String> finalParams;
        if (params == null) {
            finalParams = new HashMap<String, String>();
        } else {
            finalParams = params;
        }
        finalParams.put("verCode", ManifestUtil.getVersionCode() + "");
        finalParams.put("client", "0");
        finalParams.put("channel", ManifestUtil.getLocalChannel());
        // No query string is added, so no uid, t or sig reaches the server and APP's user data is
        // not read.
        PostRequest<String> request = OkGo.<String>post(url);
        ((PostRequest<String>) request.tag(url))
                .upRequestBody(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), JSON.toJSONString(finalParams)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resp = response.body();
                        LogUtil.d("xxxx",  url+"-------"+resp);
                        if (resp != null) {
                            if (listener == null) {
                                return;
                            }
                            // Same rule as the signed sender: answered stops a throwing listener
                            // from being sent a second, failure callback.
                            boolean answered = false;
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(resp);
                                int errorCode = jsonObject.getIntValue("code");
                                if (errorCode == 1) {
                                    Class<T> clz = ClassUtils.getTClass(listener.getClass(), ModelRequestListener.class);
                                    T object = JSON.parseObject(jsonObject.getString("data"), clz);
                                    answered = true;
                                    if (object != null) {
                                        // Same "{}" substitution as the signed sender: the message
                                        // text is passed in place of the data.
                                        if ("{}".equals(object)) {
                                            listener.onSuccess((T) jsonObject.getString("message"));
                                        } else {
                                            listener.onSuccess(object);
                                        }
                                    } else {
                                        Toast.showToast("解析失败");
                                        listener.onFailure(response.code(), "解析失败");
                                    }
                                } else {
                                    String msgText = jsonObject.getString("message");
                                    answered = true;
                                    listener.onFailure(errorCode, msgText);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (!answered) {
                                    listener.onFailure(response.code(), "解析失败");
                                }
                            }
                        } else {
                            Toast.showToast("错误码：" + response.code() + "---response=null");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.showToast("错误码：" + response.code());
                        if (listener != null) {
                            // Same toast as the signed sender, but a different fixed failure text.
                            listener.onFailure(response.code(), "网络不可用");
                        }
                    }
                });
    }

    /**
     * Signed sender for list replies. It builds the request exactly like the object version, and
     * code 109 again logs out without a callback. On success, onSuccess gets a List<T> decoded
     * from data with the class ClassUtils.getTClass finds for ArrayRequestListener.
     */
    private static <T> void doMD5PostRequest(final String url, HashMap<String, String> params, final ArrayRequestListener<T> listener) {
        final HashMap<String, String> finalParams;
        if (params == null) {
            finalParams = new HashMap<String, String>();
        } else {
            finalParams = params;
        }
        finalParams.put("verCode", ManifestUtil.getVersionCode() +"");
        finalParams.put("client", "0");
        finalParams.put("channel", ManifestUtil.getLocalChannel());
        PostRequest<String> postRequest = OkGo.<String>post(buildPostURL(url, JSON.toJSONString(finalParams)));
        (postRequest.tag(url))
                .upRequestBody(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), JSON.toJSONString(finalParams)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resp = response.body();
                        LogUtil.d("xxxx",  url+"---"+resp);
                        // Unlike the object senders, there is no early return for a null listener.
                        // The listener is used inside the try, the exception lands in the catch,
                        // and the null check there keeps onFailure from being called, so nothing
                        // is delivered.
                        if (resp != null) {
                            boolean answered = false;
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(resp);
                                int errorCode = jsonObject.getIntValue("code");
                                if (errorCode == 1) {
                                    Class<T> clz = ClassUtils.getTClass(listener.getClass(), ArrayRequestListener.class);
                                    JSON.parseArray(jsonObject.getString("data"), clz);
                                    // data must be a JSON array whose elements fit T. An absent
                                    // data field decodes to null and takes the toast branch below.
                                    List<T> modelList = JSON.parseArray(jsonObject.getString("data"), clz);
                                    answered = true;
                                    if (modelList != null) {
                                        listener.onSuccess(modelList);
                                    } else {
                                        Toast.showToast("解析失败");
                                        listener.onFailure(response.code(), "解析失败");
                                    }
                                }else if (errorCode==109) {
                                    // Same logout handling as the signed object sender; the
                                    // listener hears nothing for this code.
                                    APP.getInstance().logout();
                                }
                                   else {
                                    String msgText = jsonObject.getString("message");
                                    answered = true;
                                    listener.onFailure(errorCode, msgText);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The null check here also covers the null-listener case described
                                // above.
                                if (!answered && listener != null) {
                                    listener.onFailure(response.code(), "解析失败");
                                }
                            }
                        } else {
                            Toast.showToast("错误码：" + response.code() + "---response=null");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The list senders show no toast on transport errors; only the callback
                        // reports the HTTP status.
                        if (listener != null) {
                            listener.onFailure(response.code(), "网络不可用");
                        }

                    }
                });
    }

    /**
     * Unsigned sender for list replies: no query parameters, no read of APP, and no special case
     * for code 109.
     */
    private static <T> void doPostRequest(final String url, HashMap<String, String> params, final ArrayRequestListener<T> listener) {
        final HashMap<String, String> finalParams;
        if (params == null) {
            finalParams = new HashMap<String, String>();
        } else {
            finalParams = params;
        }
        finalParams.put("verCode", ManifestUtil.getVersionCode() + "");
        finalParams.put("client", "0");
        finalParams.put("channel", ManifestUtil.getLocalChannel());
        PostRequest<String> request = OkGo.<String>post(url);
        ((PostRequest<String>) request.tag(url))
                .upRequestBody(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), JSON.toJSONString(finalParams)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String resp = response.body();
                        LogUtil.d("xxxx",  url+"---"+resp);
                        if (resp != null) {
                            boolean answered = false;
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(resp);
                                int errorCode = jsonObject.getIntValue("code");
                                if (errorCode == 1) {
                                    // The class comes from the listener's concrete class and
                                    // ArrayRequestListener; each array element is decoded into it.
                                    Class<T> clz = ClassUtils.getTClass(listener.getClass(), ArrayRequestListener.class);
                                    JSON.parseArray(jsonObject.getString("data"), clz);
                                    List<T> modelList = JSON.parseArray(jsonObject.getString("data"), clz);
                                    answered = true;
                                    if (modelList != null) {
                                        listener.onSuccess(modelList);
                                    } else {
                                        Toast.showToast("解析失败");
                                        listener.onFailure(response.code(), "解析失败");
                                    }
                                } else {
                                    String msgText = jsonObject.getString("message");
                                    answered = true;
                                    listener.onFailure(errorCode, msgText);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached for malformed JSON or elements that do not fit the
                                // class; a listener that has already been called is not called
                                // again.
                                if (!answered && listener != null) {
                                    listener.onFailure(response.code(), "解析失败");
                                }
                            }
                        } else {
                            Toast.showToast("错误码：" + response.code() + "---response=null");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (listener != null) {
                            listener.onFailure(response.code(), "网络不可用");
                        }
                    }
                });
    }

    /**
     * Multipart upload of one file. The common fields are sent as form fields next to the file
     * rather than as a JSON body, nothing is signed, and the reply is not parsed.
     */
    private static void updateOneFile(final String url, HashMap<String, String> params, String path, final UpProgressListener listener) {
        final HashMap<String, String> finalParams;
        if (params == null) {
            finalParams = new HashMap<String, String>();
        } else {
            finalParams = params;
        }
        // verCode and channel are fixed literals here, not the ManifestUtil values used by the
        // JSON senders.
        finalParams.put("verCode", 1 + "");
        finalParams.put("client", "0");
        finalParams.put("channel", "a100001");
        PostRequest<String> request = OkGo.<String>post(url);
        // new File(path) is built while the request is being assembled, so a null path throws in
        // the caller's thread before anything is sent.
        request.tag(url)
                .isMultipart(true)
                .params(finalParams)
                .params("file",new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is passed on as text; callers decode it themselves.
                        String result=response.body();
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(Response<String> response) {

                        // An HTTP failure is reported through onSuccess with the literal "fail",
                        // so callers tell failure apart by comparing the text; neither upload
                        // helper ever calls onFailure.
                        listener.onSuccess("fail");

                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // Each progress update from the HTTP layer is forwarded unchanged, on
                        // whatever thread the callback runs.
                        listener.onProgress(progress);
                    }

                });

    }
    /**
     * Same as updateOneFile, except that the parts come from the caller's httpParams, added after
     * the common fields.
     */
    private static void updateFileList(final String url, HashMap<String, String> params, HttpParams httpParams, final UpProgressListener listener) {
        final HashMap<String, String> finalParams;
        if (params == null) {
            finalParams = new HashMap<String, String>();
        } else {
            finalParams = params;
        }
        finalParams.put("verCode", 1 + "");
        finalParams.put("client", "0");
        finalParams.put("channel", "a100001");
        PostRequest<String> request = OkGo.<String>post(url);
        request.tag(url)
                .isMultipart(true)
                .params(finalParams)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result=response.body();
                        listener.onSuccess(result);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        listener.onProgress(progress);
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // As for one file: the caller's wait (and its loading dialog) ends.
                        listener.onSuccess("fail");
                    }
                });

    }




    /**
     * Appends uid, t and sig to url. The JSON text is flattened for signing: the pieces split on
     * CRLF are rejoined, trimmed, and stripped of every full-width space, ASCII space, CR, LF and
     * tab, including those inside string values. The signing input is uid + flattened text + t +
     * token; the body actually posted is not flattened.
     */
    public static String buildPostURL(String url, String jsonDetsils) {
        String tokenRequest;
        // A null text is signed as empty, so the signature then covers only uid, t and token.
        if(jsonDetsils==null){
            jsonDetsils="";
        }
        tokenRequest="";
        // Splitting on CRLF and rejoining drops those pairs; the replace calls below also remove
        // any lone CR or LF.
        String[] parameters = jsonDetsils.split("\r\n");
        for (String parameter : parameters) {
            tokenRequest += parameter;
        }

        tokenRequest = tokenRequest.trim();
        // This first replace targets the full-width space U+3000, which trim does not remove.
        tokenRequest=tokenRequest.replace("　", "");
        // Example: {"a":"b c"} becomes {"a":"bc"} for signing, while the body still carries "b c".
        tokenRequest=tokenRequest.replace(" ", "");

        tokenRequest=tokenRequest.replace("\r", "");
        tokenRequest=tokenRequest.replace("\n", "");
        tokenRequest=tokenRequest.replace("\t", "");
        // When url has no uid= yet, the uid string signed here is the same one placed in the
        // query.
        String uid=String.valueOf(APP.getInstance().getUid());
        // Whole seconds, with the division truncating: 5000123 ms becomes 5000.
        String t=String.valueOf(System.currentTimeMillis()/1000);
        // signature over uid, normalized body, timestamp and the user's token
        String sha1=Sha1Utils.getStringSha1(uid+tokenRequest+t+APP.getInstance().getmUserInfo().getToken());

        String realUrl ="";
        realUrl +=url;
        if (url.contains("?")) {
            realUrl += "&";
        }
        else{
            realUrl += "?";
        }
        // If url already carries uid=, no second uid is added, but the signature still uses APP's
        // uid.
        if(!realUrl.contains("uid="))
            realUrl +="uid="+uid+"&";
        // t and sig always come last, and sig is the final query value.
        realUrl +="t="+t+"&"+"sig="+sha1;

        return realUrl;
    }
}

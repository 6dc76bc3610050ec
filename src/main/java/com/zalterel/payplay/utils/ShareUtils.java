/*
 * Shares web links through the Umeng share SDK. One share method opens a share board for the app
 * itself with a fixed title, thumbnail and description; the other parses a JSON task description
 * into TaskInfo and picks one of four platform methods by key. Each platform method builds a UMWeb
 * from the task's url, title, contents and logo and shares it straight to one platform with the
 * caller's listener. Every path casts the context to Activity, so callers must pass an Activity.
 */
package com.zalterel.payplay.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.TaskInfo;

/**
 * Single-element enum, so INSTANCE is the only instance and shareListener is shared by all
 * callers.
 */
public enum ShareUtils {
    INSTANCE;

    /**
     * Used only by the share-board method; start and result are ignored, while errors and
     * cancellations show a message through Toast, which needs Toast.init to have run first.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.showToast("失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.showToast("取消分享");
        }
    };

    /**
     * The board lists the four platforms in the order passed to setDisplayList, with title and
     * cancel button visibility turned off.
     */
    public void share(Context context) {
        String title = context.getString(R.string.app_name);
        String des = "赏玩作为一款95后，00后年轻群体的技能分享及变现社交app，" +
                "其核心价值在于：以技能为纽带，在相同兴趣爱好的前提下，拓展兴趣社交的广度和深度，" +
                "增加陌生人之间的共同点和信任度，实现技能分享与服务的入口，让更多人通过赏玩APP找到志同道合的伙伴一起娱乐。";
        UMImage image = new UMImage(context, R.mipmap.ic_icon);
        UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalterel.payplay");
        //标题
        web.setTitle(title);
        //小图
        web.setThumb(image);
        //描述
        web.setDescription(des);
        ShareBoardConfig config = new ShareBoardConfig();
        //设置分享面板相关属性
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(false);
        config.setTitleText("选择要分享的平台");
        config.setMenuItemBackgroundColor(context.getResources().getColor(R.color.bg_color));
        config.setShareboardBackgroundColor(context.getResources().getColor(R.color.white));
        config.setCancelButtonVisibility(false);
        // open(config) shows the board instead of sharing directly, so the user picks the
        // platform.
        new ShareAction((Activity) context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .open(config);
    }

    /**
     * info must be JSON that maps onto TaskInfo, and it is parsed before the key is checked. Keys
     * "1" to "4" pick, in order, the WEIXIN, WEIXIN_CIRCLE, QQ and QZONE methods; for example key
     * "3" calls shareQQ. Any other key does nothing and the listener is never called.
     */
    public void share(Context context, String key, String info, UMShareListener umShareListener) {
        TaskInfo taskInfo = JSON.parseObject(info, TaskInfo.class);
        switch (key) {
            case "1":
                shareWX(context, taskInfo, umShareListener);
                break;
            case "2":
                shareWXCircle(context, taskInfo, umShareListener);
                break;
            case "3":
                shareQQ(context, taskInfo, umShareListener);
                break;
            case "4":
                shareQZone(context, taskInfo, umShareListener);
                break;
        }
    }


    /**
     * Shares straight to QQ with no board; the thumbnail comes from taskInfo.getLogo(), and
     * results go to the caller's listener rather than shareListener.
     */
    public void shareQQ(Context context, TaskInfo taskInfo, UMShareListener umShareListener) {
        String title = taskInfo.getTitle();
        String des = taskInfo.getContents();
        String url = taskInfo.getUrl();
        UMImage image = new UMImage(context, taskInfo.getLogo());
        UMWeb web = new UMWeb(url);
        //标题
        web.setTitle(title);
        //小图
        web.setThumb(image);
        //描述
        web.setDescription(des);
        new ShareAction((Activity) context).withMedia(web)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Same steps as shareQQ but targets QZONE.
     */
    public void shareQZone(Context context, TaskInfo taskInfo, UMShareListener umShareListener) {
        String title = taskInfo.getTitle();
        String des = taskInfo.getContents();
        String url = taskInfo.getUrl();
        UMImage image = new UMImage(context, taskInfo.getLogo());
        UMWeb web = new UMWeb(url);
        //标题
        web.setTitle(title);
        //小图
        web.setThumb(image);
        //描述
        web.setDescription(des);
        new ShareAction((Activity) context).withMedia(web)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Same steps as shareQQ but targets WEIXIN.
     */
    public void shareWX(Context context, TaskInfo taskInfo, UMShareListener umShareListener) {
        String title = taskInfo.getTitle();
        String des = taskInfo.getContents();
        String url = taskInfo.getUrl();
        UMImage image = new UMImage(context, taskInfo.getLogo());
        UMWeb web = new UMWeb(url);
        //标题
        web.setTitle(title);
        //小图
        web.setThumb(image);
        //描述
        web.setDescription(des);
        new ShareAction((Activity) context).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Same steps as shareQQ but targets WEIXIN_CIRCLE.
     */
    public void shareWXCircle(Context context, TaskInfo taskInfo, UMShareListener umShareListener) {
        String title = taskInfo.getTitle();
        String des = taskInfo.getContents();
        String url = taskInfo.getUrl();
        UMImage image = new UMImage(context, taskInfo.getLogo());
        UMWeb web = new UMWeb(url);
        //标题
        web.setTitle(title);
        //小图
        web.setThumb(image);
        //描述
        web.setDescription(des);
        new ShareAction((Activity) context).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .share();
    }

}

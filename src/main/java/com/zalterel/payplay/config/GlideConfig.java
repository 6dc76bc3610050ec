/*
 * Builds Glide RequestOptions presets for the app's image loads. Each method returns a new options
 * object, so a caller can chain more options onto it without affecting the other presets. The
 * presets differ in placeholder, animation, disk and memory caching, rounding and target size.
 */
package com.zalterel.payplay.config;

import android.content.Context;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalterel.payplay.R;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.GlideRoundTransform;

public class GlideConfig {
    /**
     * 获取圆角的配置
     */
    public static RequestOptions getRoundConfig(float radius) {
        return new RequestOptions()
                .skipMemoryCache(false)
                .dontAnimate()
                .transform(new GlideRoundTransform(radius))
                .skipMemoryCache(false);
    }

    /**
     * 获取普通的配置
     */
    public static RequestOptions getLocalConfig(){
        return new RequestOptions()
                .skipMemoryCache(false);
    }

    /**
     * 获取普通的配置
     */
    public static RequestOptions getDefaultConfig() {
        return new RequestOptions()
                .placeholder(R.mipmap.ic_default_pic)
                .dontAnimate()
                .skipMemoryCache(false);
    }

    /**
     * 缓存磁盘中
     */
    public static RequestOptions getDiskCacheConfig(){
        return new RequestOptions()
                .placeholder(R.mipmap.ic_default_pic)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 获取35dp小图并缓存转换后资源的配置
     */
    public static RequestOptions getSourCacheConfig(Context context){
        return new RequestOptions()
                .placeholder(R.mipmap.ic_default_pic)
                .skipMemoryCache(false)
                .override(DensityUtils.dip2px(context, 35.0F), DensityUtils.dip2px(context, 35.0F))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /**
     * 获取header的配置
     */
    public static RequestOptions getHeaderConfig() {
        return new RequestOptions()
                .placeholder(R.mipmap.ic_default_header)
                .skipMemoryCache(false);
    }

    /**
     * 获取闪屏的配置
     */
    public static RequestOptions getSplashConfig(Context context){
        return new RequestOptions()
                .override(DensityUtils.getDisplayWidth(context), DensityUtils.getDisplayHeight(context))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * 获取聊天室的配置
     */
    public static RequestOptions getRoomConfig(Context context){
        return new RequestOptions()
                .override(DensityUtils.getDisplayWidth(context), DensityUtils.getDisplayHeight(context))
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(R.mipmap.ic_chat_room_bg);
    }
}

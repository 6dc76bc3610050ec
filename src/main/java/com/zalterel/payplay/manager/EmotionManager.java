/*
 * Holds the emotion list loaded from the server and shows it as a paged picker dialog, with a dice
 * entry added at the front. getEmotionList fills mNewList, and the first successful load also
 * fills mList and the sign-to-emotion map. showEmotion rebuilds mList from mNewList each time,
 * splits it into pages of ten inside a ViewPager with a dot indicator, and hands the tapped item
 * to the listener. getEmotionUrl and getEmotionName look an emotion up by its sign. mPosition
 * keeps the last viewed page between openings of the dialog.
 */
package com.zalterel.payplay.manager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.EmotionAdapter;
import com.zalterel.payplay.adapter.ViewPagerAdapter;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.model.EmotionBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.ActiveSlide;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.WrapViewPager;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionManager {
    private static EmotionManager instance;

    /**
     * Maps each server emotion's sign to its bean. It is built from mNewList only, so the dice
     * entry is not in it.
     */
    private Map<String, EmotionBean> emotionMap = new HashMap<>();
    /**
     * List shown in the picker. An empty list means nothing has loaded yet.
     */
    private static List<EmotionBean> mList = new ArrayList<>();
    /**
     * Latest list from the server; it stays null until the first successful load.
     */
    private static List<EmotionBean> mNewList;

    /**
     * Emotions per page.
     */
    private static int pageSize = 10;
    private int pageCount;
    private List<View> mPagerList;
    /**
     * Last selected page. The singleton keeps it, and it is reused when the dialog is shown again.
     */
    private int mPosition = 0;

    public static EmotionManager getInstance() {
        if (instance == null) {
            synchronized (EmotionManager.class) {
                if (instance == null) {
                    instance = new EmotionManager();
                }
            }
        }
        return instance;
    }

    public void showEmotion(Context context, OnSendEmotionListener listener) {
        // Nothing loaded yet: starts a fetch, shows "network error, please try again" and returns.
        // The user has to open the picker again once the fetch has finished.
        if (mList == null || mList.size() == 0) {
            getEmotionList();
            Toast.showToast("网络错误，请再试一次");
            return;
        }

        // Rebuilt from mNewList on every call, so the dice entry is never added twice. For
        // example, 23 server emotions give 24 items.
        mList.clear();
        mList.addAll(mNewList);
        initAction();

        // Rounds up so a partial last page is kept: 24 items / 10 = 2.4, which gives 3 pages.
        pageCount = (int) Math.ceil(mList.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();

        new XXDialog(context, R.layout.dialog_emotion) {
            @Override
            public void convert(DialogViewHolder holder) {
                WrapViewPager pager = holder.getView(R.id.viewpager);
                ActiveSlide pageIndicator = holder.getView(R.id.page_indicator);

                pageIndicator.setImage(R.drawable.dot_focused, R.drawable.dot_normal);
                pageIndicator.setTagImage(pageCount);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        mPosition = i;
                        if (pageIndicator.getVisibility() == View.VISIBLE) {
                            pageIndicator.updateIndex(i);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                for (int i = 0; i < pageCount; i++) {
                    RecyclerView pageView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_gift_page, null);
                    EmotionAdapter adapter;
                    // The last page may be short. With 24 items, page i = 2 takes subList(20, 24),
                    // and full pages take ten items each.
                    if (pageSize * (i + 1) > mList.size()) {
                        // subList returns views backed by mList, so each page's adapter reads
                        // mList directly.
                        adapter = new EmotionAdapter(R.layout.item_emotion, mList.subList(i * pageSize, mList.size()));
                    } else {
                        adapter = new EmotionAdapter(R.layout.item_emotion, mList.subList(i * pageSize, pageSize * (i + 1)));
                    }
                    pageView.setAdapter(adapter);
                    pageView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(context, 5)));
                    // A zero change duration means item updates happen with no change animation.
                    pageView.getItemAnimator().setChangeDuration(0);
                    adapter.setOnItemClickListener((baseQuickAdapter, view, p) -> {
                        // p is the index within this page's adapter, so the bean is read from that
                        // adapter's data and not from mList.
                        EmotionBean bean = (EmotionBean) baseQuickAdapter.getData().get(p);
                        if (listener != null) {
                            listener.onSend(bean);
                        }
                        dismiss();
                    });
                    mPagerList.add(pageView);
                }
                pager.setAdapter(new ViewPagerAdapter(mPagerList, context));
                // Reopens at the page viewed last time.
                pager.setCurrentItem(mPosition);
            }
        }.setCanceledOnTouchOutside(true).fullWidth().fromBottom().backgroundLight(0.1).showDialog();
    }

    /**
     * Builds the dice entry with id "-1" and sign "[骰子]" and places it at index 0 of mList.
     */
    private void initAction() {
        EmotionBean bean = new EmotionBean();
        bean.setId("-1");
        bean.setName("骰子");
        bean.setSign("[骰子]");
        bean.setPicDiceResId(R.mipmap.ic_dice_1);
        bean.setGifDiceResId(R.mipmap.dice);

        mList.add(0, bean);
    }

    private void buildEmotionMap() {
        emotionMap.clear();
        for (EmotionBean bean : mNewList) {
            emotionMap.put(bean.getSign(), bean);
        }
    }

    public String getEmotionUrl(String sign) {
        // Returns "" when the map is not built yet or the sign is unknown.
        if (emotionMap.isEmpty() || emotionMap.get(sign) == null) {
            return "";
        }

        return emotionMap.get(sign).getUrl();
    }

    public String getEmotionName(String sign) {
        if (emotionMap.isEmpty() || emotionMap.get(sign) == null) {
            return "";
        }

        return emotionMap.get(sign).getName();
    }

    /**
     * Loads the emotions for the current user. Null or empty replies and failures leave both lists
     * as they were.
     */
    public void getEmotionList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        WebApi.getEmotionList(map, new ArrayRequestListener<EmotionBean>() {
            @Override
            public void onSuccess(List<EmotionBean> list) {
                if (list != null && list.size() != 0) {
                    if (mNewList == null) {
                        mNewList = new ArrayList<>();
                    }
                    mNewList.clear();
                    mNewList.addAll(list);

                    // Only the first load fills mList and the map. Later loads update mNewList
                    // alone, which showEmotion copies into mList.
                    if (mList.size() == 0) {
                        mList.addAll(mNewList);
                        buildEmotionMap();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public interface OnSendEmotionListener {
        void onSend(EmotionBean bean);
    }
}

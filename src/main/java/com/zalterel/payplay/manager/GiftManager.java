/*
 * Shows a bottom-sheet gift dialog, checks a gift send and plays gift animations, as one shared
 * instance. The gift catalog and the backpack are fetched through WebApi into mNewList and
 * mPackageNewList. Opening a dialog copies them into mList and mPackageGiftList, and those lists
 * are cut into pages of a ViewPager. The dialog callbacks share selectGift, type and selectMembers
 * with sendMultiGift and sendGift, which call the purchase endpoint and then send a notice.
 * startGift, playGift, playNext and clearGifts run a queue of SVGA animations in playList, with
 * the head as the one on screen.
 */
package com.zalterel.payplay.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.GiftAdapter;
import com.zalterel.payplay.adapter.GiftDialogMemberListAdapter;
import com.zalterel.payplay.adapter.NumSpinnerAdapter;
import com.zalterel.payplay.adapter.PackageAdapter;
import com.zalterel.payplay.adapter.ViewPagerAdapter;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.Accout;
import com.zalterel.payplay.model.ChatRoomQueue;
import com.zalterel.payplay.model.GiftBean;
import com.zalterel.payplay.model.GiftMsg;
import com.zalterel.payplay.model.GiftNum;
import com.zalterel.payplay.netease.customMsg.GiftAttachment;
import com.zalterel.payplay.ui.activity.MyDiamondActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.KeyboardUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.utils.Utils;
import com.zalterel.payplay.view.ActiveSlide;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.ViewPagerFixed;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;

import de.greenrobot.event.EventBus;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Obtained through getInstance, so its fields live as long as the process and carry over between
 * dialogs; each show call resets the recipient list but keeps type and mPosition from the last
 * dialog.
 */
public class GiftManager {
    public interface OnSendGiftListener {
        void onSend(String account);
    }

    /**
     * Created on first use by getInstance and never replaced afterwards.
     */
    private static GiftManager instance;
    private List<View> mPagerList;
    private ViewPagerAdapter pageAdapter;
    private ActiveSlide pageIndicator;
    /**
     * Number of gifts per ViewPager page; the page count, the subList bounds and the page-index
     * arithmetic in both init methods all divide by it.
     */
    private static int pageSize = 10;
    /**
     * Recomputed by each init method from the size of the list it pages.
     */
    private int pageCount;
    private XXDialog xxDialog;
    /**
     * Gift highlighted in the grid; null means none, so the send button only shows "请选择礼物".
     * Cleared after a send and whenever the tab changes.
     */
    private GiftBean selectGift;
    /**
     * Last preset chosen in the quantity spinner; the quantity actually sent is parsed from the
     * text field.
     */
    private GiftNum selectGiftNum;
    /**
     * Recipients ticked in the dialog; emptied at the start of every show call and passed on to
     * the chat room notification after a send.
     */
    private List<ChatRoomQueue> selectMembers;
    /**
     * Gifts bought with diamonds or coins, as shown in the pages. The page adapters hold subList
     * views into it, and a structural change would invalidate them, so it is refilled only before
     * pages are built and the fetch callback adds to it only while it is empty.
     */
    private static List<GiftBean> mList = new ArrayList<>();
    /**
     * Latest filtered catalog from the server; copied into mList when a dialog opens.
     */
    private static List<GiftBean> mNewList;
    /**
     * Latest backpack reply from the server; copied into mPackageGiftList when a dialog opens.
     */
    private static List<GiftBean> mPackageNewList;
    /**
     * Backpack gifts shown in the package tab; the same subList rule as mList applies.
     */
    private static List<GiftBean> mPackageGiftList = new ArrayList<>();
    /**
     * Animation queue in arrival order; index 0 is the gift playing now. The synchronized wrapper
     * makes each single add, get or remove call synchronized.
     */
    public List<GiftBean> playList = Collections.synchronizedList(new ArrayList<GiftBean>());
    /**
     * Index of the last page the user swiped to; the init methods restore it, and both tabs share
     * it.
     */
    private int mPosition = 0;
    /**
     * Members shown in the recipient row of showGift; each starts ticked.
     */
    private List<ChatRoomQueue> mMemberList = new ArrayList<>();
    /**
     * Balance reported by getAccoutMoney. It stays 0 until that reply arrives, so a send made
     * earlier fails the balance check for any gift with a positive price.
     */
    private int mDiamond = 0;
    private int mCoin = 0;
    /**
     * True from the moment playGift starts until playNext or clearGifts resets it; startGift uses
     * it to avoid starting a second overlay.
     */
    private boolean isPlay = false;

    /**
     * Kept between dialogs, so a dialog opens on the tab last used; sendMultiGift and sendGift
     * also read it to choose opUnit.
     */
    private int type = 1;  // 1:钻石礼物     2:礼物背包礼物

    /**
     * Lazy creation with a second null check inside the class lock, so that two threads racing on
     * first use make only one instance.
     */
    public static GiftManager getInstance() {
        if (instance == null) {
            synchronized (GiftManager.class) {
                if (instance == null) {
                    instance = new GiftManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示礼物Dialog
     *
     * @param memberList 可选人员
     */
    public void showGift(Context context, List<ChatRoomQueue> memberList, String roomId) {
        if (Utils.isFastClick(1500)) {     //双重保护
            return;
        }
        // Reused list: emptied so that recipients from an earlier dialog do not carry over.
        if (selectMembers == null) {
            selectMembers = new ArrayList<>();
        } else {
            selectMembers.clear();
        }
        // mList is empty until the first catalog reply arrives; in that case a fetch is started,
        // the user is asked to retry and no dialog opens.
        if (mList == null || mList.size() == 0) {
            getGiftList();
            Toast.showToast("网络错误，请再试一次");
            return;
        }
        // Rebuilds the lists the pages show from the latest server copies. mList can only be
        // non-empty once getGiftList has created mNewList, so mNewList is set when it is copied
        // here.
        mList.clear();
        mPackageGiftList.clear();
        if (mPackageNewList != null) {
            mPackageGiftList.addAll(mPackageNewList);
        }
        mList.addAll(mNewList);
        // convert builds the dialog content; its lambdas capture context, memberList and roomId
        // from this call.
        xxDialog = new XXDialog(context, R.layout.dialog_gift) {
            @Override
            public void convert(DialogViewHolder holder) {
                EditText etGiftNum = holder.getView(R.id.tv_gift_num);
                TextView tvDiamond = holder.getView(R.id.tv_diamond_num);
                TextView tvCoin = holder.getView(R.id.tv_coin);
                // Asynchronous: the balance texts and mDiamond and mCoin fill in when the reply
                // arrives.
                getAccoutMoney(tvDiamond, tvCoin);
                RecyclerView rvMember = holder.getView(R.id.rv_member);
                ImageView ivSwitch = holder.getView(R.id.iv_switch);
                TextView tvDiamondGift = holder.getView(R.id.tv_diamond_gift);
                View line1 = holder.getView(R.id.title_line1);
                TextView tvPackageGift = holder.getView(R.id.tv_package_gift);
                View line2 = holder.getView(R.id.title_line2);
                ViewPagerFixed vpGift = holder.getView(R.id.viewpager);
                // Stored in a field because both init methods call it, so it must be assigned
                // before either runs.
                pageIndicator = holder.getView(R.id.page_indicator);
                pageIndicator.setImage(R.drawable.dot_focused, R.drawable.dot_normal);

                // Every member passed in starts ticked and in selectMembers, which matches the
                // "all" switch being set to selected below.
                mMemberList.clear();
                if (memberList != null) {
                    mMemberList.addAll(memberList);
                    selectMembers.addAll(memberList);
                    for (ChatRoomQueue member : mMemberList) {
                        member.setSelect(true);
                    }
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rvMember.setLayoutManager(linearLayoutManager);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // A zero change duration makes a toggled member redraw at once without a
                // crossfade.
                rvMember.getItemAnimator().setChangeDuration(0);
                rvMember.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(context, 5),
                        DensityUtils.dip2px(context, 5)));

                GiftDialogMemberListAdapter memberListAdapter = new GiftDialogMemberListAdapter(R.layout.item_gift_dialog_member
                        , mMemberList);
                rvMember.setAdapter(memberListAdapter);

                // Toggles one member. The "all" switch turns on only when the selected count
                // reaches the list size and turns off on any untick. For example, with 3 members
                // all ticked, unticking one leaves 2 and clears the switch, and ticking it again
                // gives 3 == 3 and sets the switch.
                memberListAdapter.setOnItemClickListener((adapter, view, position) -> {
                    mMemberList.get(position).setSelect(!mMemberList.get(position).isSelect());
                    if (mMemberList.get(position).isSelect()) {
                        selectMembers.add(mMemberList.get(position));
                        if (selectMembers.size() == mMemberList.size()) {
                            ivSwitch.setSelected(true);
                        }
                    } else {
                        ivSwitch.setSelected(false);
                        selectMembers.remove(mMemberList.get(position));
                    }
                    memberListAdapter.notifyItemChanged(position);
                });

                ivSwitch.setSelected(true);
                // Select-all switch: when it is on, a tap unticks everyone; when it is off, a tap
                // ticks everyone.
                ivSwitch.setOnClickListener(v -> {
                    if (ivSwitch.isSelected()) {
                        selectMembers.clear();
                        for (int i = 0; i < mMemberList.size(); i++) {
                            mMemberList.get(i).setSelect(false);
                        }
                        memberListAdapter.notifyDataSetChanged();
                        ivSwitch.setSelected(false);
                    } else {
                        for (int i = 0; i < mMemberList.size(); i++) {
                            mMemberList.get(i).setSelect(true);
                        }
                        memberListAdapter.notifyDataSetChanged();
                        // Cleared before addAll so that members who were already selected are not
                        // added twice.
                        selectMembers.clear();
                        selectMembers.addAll(mMemberList);
                        ivSwitch.setSelected(true);
                    }
                });
                // Send flow: parse the quantity, check recipients, check balance or stock, apply
                // the tap throttle, then build the recipient ids and call sendMultiGift.
                holder.setOnClick(R.id.btn_send, v -> {
                    if (selectGift != null) {
                        try {
                            // Empty, non-numeric or out-of-int-range text throws
                            // NumberFormatException, caught below. A non-numeric price of a gift
                            // bought here lands in the same handler and shows the same message;
                            // a backpack item's price (which may be empty) is not needed.
                            int giftNum = Integer.parseInt(etGiftNum.getText().toString().trim());
                            int selectPrice = type == 1 ? Integer.parseInt(selectGift.getPrice()) : 0;
                            if (giftNum > 0) {
                                // Every member may have been unticked; the dialog stays open so
                                // the user can pick someone.
                                if (selectMembers.size() == 0) {
                                    Toast.showToast("请选择要打赏的人");
                                    return;
                                }
                                if (type == 1) {   // 钻石礼物
                                    // Only price units "1" (diamonds) and "4" (coins) are checked,
                                    // and getGiftList keeps only those two units in the catalog.
                                    if ("1".equals(selectGift.getPriceUnitId())) {    // 钻石
                                        // Cast to long so the product cannot overflow int. For
                                        // example, 2 recipients × 99 × a price of 10 = 1980
                                        // diamonds compared with mDiamond, while 3 × 1314 ×
                                        // 1,000,000 would exceed the int range without the cast.
                                        if ((long) selectMembers.size() * giftNum * selectPrice > mDiamond) {
                                            Toast.showToast("钻石不足，请先去充值");
                                            return;
                                        }
                                    } else if ("4".equals(selectGift.getPriceUnitId())) {    // 金币
                                        if ((long) selectMembers.size() * giftNum * selectPrice > mCoin) {
                                            Toast.showToast("金币不足，请先去完成任务赚取金币");
                                            return;
                                        }
                                    }
                                } else if (type == 2) {  // 礼物背包
                                    // Rejects the send when recipients × quantity is larger than
                                    // the backpack stock.
                                    if ((long) selectMembers.size() * giftNum > selectGift.getNumber()) {
                                        Toast.showToast("礼物数量不足");
                                        return;
                                    }
                                }
                                // A second throttle, placed after validation, so only a send that
                                // would really go out is held back by a recent tap.
                                if (Utils.isFastClick(1500)) {
                                    return;
                                }
                                // Comma-separated ids of the recipients other than the current
                                // user; for example, members 12, 34 and self give "12,34," and the
                                // trailing comma is cut below.
                                StringBuilder uids = new StringBuilder();
                                for (ChatRoomQueue queue : selectMembers) {
                                    if (!APP.getInstance().getUid().equals(queue.getUid())) {
                                        uids.append(queue.getUid()).append(",");
                                    }
                                }
                                // When the current user was the only one selected, the builder
                                // stays empty and no request is made.
                                if (!TextUtils.isEmpty(uids)) {
                                    sendMultiGift(APP.getInstance().getUid(), uids.substring(0, uids.length() - 1), selectGift,
                                            giftNum, roomId, selectMembers);
                                } else {
                                    Toast.showToast("不能给自己送礼物");
                                }
                            } else {
                                Toast.showToast("数量输入错误");
                            }
                        } catch (NumberFormatException e) {
                            Toast.showToast("数量输入错误");
                            e.printStackTrace();
                        }
                    } else {
                        Toast.showToast("请选择礼物");
                        return;
                    }

                    // Reached after a send and also after the self-only, non-positive and
                    // parse-error messages, which therefore close the dialog too; the earlier
                    // returns keep it open for correction.
                    selectGift = null;
                    dismiss();
                });

                // Acts only when switching from the backpack tab. It drops the highlight so a gift
                // from the other list cannot be sent under the wrong type, then rebuilds the
                // pages.
                tvDiamondGift.setOnClickListener(v -> {
                    if (type == 2) {
                        selectType(context, 1, tvDiamondGift, line1, tvPackageGift, line2);
                        type = 1;
                        if (selectGift != null) {
                            selectGift.setSelect(false);
                        }
                        selectGift = null;
                        initDiamondViewpager(vpGift, context);
                    }
                });

                // Mirror of the diamond tab handler, for switching to the backpack.
                tvPackageGift.setOnClickListener(v -> {
                    if (type == 1) {
                        selectType(context, 2, tvDiamondGift, line1, tvPackageGift, line2);
                        type = 2;
                        if (selectGift != null) {
                            selectGift.setSelect(false);
                        }
                        selectGift = null;
                        initPackageViewpager(vpGift, context);
                    }
                });

                // tvNum is the same field as etGiftNum, which the send handler parses.
                AppCompatSpinner tvToNum = holder.getView(R.id.tv_to_num);
                EditText tvNum = holder.getView(R.id.tv_gift_num);
                List<GiftNum> mGiftNumList = getGiftNumList();
                NumSpinnerAdapter mSpinnerAdapter = new NumSpinnerAdapter(context, mGiftNumList);
                tvToNum.setAdapter(mSpinnerAdapter);
                // A preset writes its size into the quantity field. Size -1 ("其它数量") hides the
                // spinner and opens the keyboard on the field for a typed amount. A Spinner also
                // reports its initial position 0 when laid out, which writes 1 into the field.
                tvToNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Makes the spinner transparent once a value is picked.
                        tvToNum.setAlpha(0);
                        selectGiftNum = mGiftNumList.get(i);
                        if (mGiftNumList.get(i).getSize() == -1) {
                            tvToNum.setVisibility(View.GONE);
                            tvNum.requestFocus();
                            // Puts the cursor at offset 1, which needs the field to hold at least
                            // one character, as it does after a preset.
                            tvNum.setSelection(1);
                            KeyboardUtils.showKeyboard(tvNum);
                        } else {
                            tvNum.setText(mGiftNumList.get(i).getSize() + "");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // Opens the top-up screen and closes the dialog; the dialog is not reopened
                // afterwards.
                holder.getView(R.id.tv_charge).setOnClickListener(v -> {
                    context.startActivity(new Intent(context, MyDiamondActivity.class));
                    dismiss();
                });
                // Builds the pages for the tab remembered in type; selectType then styles the tab
                // headers to match.
                if (type == 1) {   // 钻石礼物
                    initDiamondViewpager(vpGift, context);
                } else if (type == 2) {   // 礼物背包
                    initPackageViewpager(vpGift, context);
                }

                selectType(context, type, tvDiamondGift, line1, tvPackageGift, line2);
            }
        };
        xxDialog.setCanceledOnTouchOutside(true).fullWidth().fromBottom().backgroundLight(0.1).showDialog();

        // Refreshes the catalog and backpack for the next open. This dialog keeps the lists copied
        // above, because the callbacks only seed display lists that are empty.
        getGiftList();
    }

    /**
     * 钻石礼物
     */
    private void initDiamondViewpager(ViewPagerFixed vpGift, Context context) {
        // Splits mList into pages of pageSize, each a RecyclerView with a GiftAdapter over a
        // subList. A tap clears any highlighted gift on every page and then marks the gift tapped
        // as selectGift.
        try {
            // Rounds up: 23 gifts give 3 pages and 0 gifts give 0 pages.
            pageCount = (int) Math.ceil(mList.size() * 1.0 / pageSize);
            if (mPagerList == null) {
                mPagerList = new ArrayList<>();
            }
            // The old views are dropped and the old adapter is notified before new pages are built
            // for the same ViewPager.
            mPagerList.clear();
            if (pageAdapter != null) {
                pageAdapter.notifyDataSetChanged();
            }
            // Adapters in page order, so that a tap can refresh the page that holds the previous
            // highlight.
            List<GiftAdapter> adapters = new ArrayList<>();
            pageIndicator.setTagImage(pageCount);
            pageIndicator.updateIndex(0);
            // Keeps mPosition and the dot indicator in step with swipes.
            vpGift.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    mPosition = position;
                    if (pageIndicator.getVisibility() == View.VISIBLE) {
                        pageIndicator.updateIndex(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            for (int i = 0; i < pageCount; i++) {
                RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_gift_page, null);
                GiftAdapter adapter;
                // The last page may be partial: with 23 gifts, i = 2 gives 30 > 23, so that page
                // covers subList(20, 23).
                if (pageSize * (i + 1) > mList.size()) {
                    adapter = new GiftAdapter(R.layout.item_gift, mList.subList(i * pageSize, mList.size()));
                } else {
                    adapter = new GiftAdapter(R.layout.item_gift, mList.subList(i * pageSize, pageSize * (i + 1)));
                }
                recyclerView.setAdapter(adapter);
                recyclerView.getItemAnimator().setChangeDuration(0);
                GiftAdapter finalAdapter = adapter;
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j).isSelect()) {
                            // Converts the global index into a page and a row; for example, j = 13
                            // gives page 1, row 3.
                            int m = j / pageSize;
                            mList.get(j).setSelect(false);
                            adapters.get(m).notifyItemChanged(j - m * pageSize);
                        }
                    }
                    ((GiftBean) adapter1.getData().get(position)).setSelect(true);
                    selectGift = (GiftBean) adapter1.getData().get(position);
                    // position is local to this page and so below pageSize; the expression leaves
                    // it unchanged (position 7 gives 7 − 0 = 7).
                    finalAdapter.notifyItemChanged(position - (position / pageSize) * pageSize);
                });
                adapters.add(adapter);
                mPagerList.add(recyclerView);
            }
            pageAdapter = new ViewPagerAdapter(mPagerList, context);
            vpGift.setAdapter(pageAdapter);
            // Restores the page last viewed, which may come from the other tab.
            vpGift.setCurrentItem(mPosition);
            pageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            if (xxDialog != null) {
                xxDialog.dismiss();
            }
            getGiftList();
        }
    }

    /**
     * 礼物背包
     */
    private void initPackageViewpager(ViewPagerFixed vpGift, Context context) {
        try {
            // Same paging as the diamond tab over the backpack list with PackageAdapter; an empty
            // backpack gives 0 pages and 0 indicator dots.
            pageCount = (int) Math.ceil(mPackageGiftList.size() * 1.0 / pageSize);
            if (mPagerList == null) {
                mPagerList = new ArrayList<>();
            }
            mPagerList.clear();
            if (pageAdapter != null) {
                pageAdapter.notifyDataSetChanged();
            }
            List<PackageAdapter> adapters = new ArrayList<>();
            pageIndicator.setTagImage(pageCount);
            pageIndicator.updateIndex(0);
            vpGift.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    mPosition = position;
                    if (pageIndicator.getVisibility() == View.VISIBLE) {
                        pageIndicator.updateIndex(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            for (int i = 0; i < pageCount; i++) {
                RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_gift_page, null);
                PackageAdapter adapter;
                // Last page may be partial, as in the diamond tab.
                if (pageSize * (i + 1) > mPackageGiftList.size()) {
                    adapter = new PackageAdapter(R.layout.item_package_gift, mPackageGiftList.subList(i * pageSize, mPackageGiftList.size()));
                } else {
                    adapter = new PackageAdapter(R.layout.item_package_gift, mPackageGiftList.subList(i * pageSize, pageSize * (i + 1)));
                }
                recyclerView.setAdapter(adapter);
                recyclerView.getItemAnimator().setChangeDuration(0);
                PackageAdapter finalAdapter = adapter;
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    // Clears the previous highlight on whichever page holds it, using the global
                    // index divided by pageSize to find the page.
                    for (int j = 0; j < mPackageGiftList.size(); j++) {
                        if (mPackageGiftList.get(j).isSelect()) {
                            int m = j / pageSize;
                            mPackageGiftList.get(j).setSelect(false);
                            adapters.get(m).notifyItemChanged(j - m * pageSize);
                        }
                    }
                    ((GiftBean) adapter1.getData().get(position)).setSelect(true);
                    selectGift = (GiftBean) adapter1.getData().get(position);
                    finalAdapter.notifyItemChanged(position - (position / pageSize) * pageSize);
                });
                adapters.add(adapter);
                mPagerList.add(recyclerView);
            }
            pageAdapter = new ViewPagerAdapter(mPagerList, context);
            vpGift.setAdapter(pageAdapter);
            vpGift.setCurrentItem(mPosition);
            pageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            if (xxDialog != null) {
                xxDialog.dismiss();
            }
            getGiftList();
        }
    }

    /**
     * 显示礼物Dialog
     *
     * @param uid    发布人（被送礼的人）
     * @param name   发布人名称
     * @param avatar 发布人头像
     * @param roomId 房间id
     */
    public void showRoomGift(Context context, String uid, String name, String avatar, String roomId) {
        // Single-recipient variant: there is no member row, and the checks assume one recipient. A
        // null roomId sends directly with a chat message and a local animation; otherwise the send
        // goes through sendMultiGift with a one-member list.
        if (Utils.isFastClick(1500)) {     //双重保护
            return;
        }
        if (selectMembers == null) {
            selectMembers = new ArrayList<>();
        } else {
            selectMembers.clear();
        }
        if (mList == null || mList.size() == 0) {
            getGiftList();
            Toast.showToast("网络错误，请再试一次");
            return;
        }
        mList.clear();
        mList.addAll(mNewList);
        mPackageGiftList.clear();
        if (mPackageNewList != null) {
            mPackageGiftList.addAll(mPackageNewList);
        }
        xxDialog = new XXDialog(context, R.layout.dialog_gift_one) {
            @Override
            public void convert(DialogViewHolder holder) {
                EditText etGiftNum = holder.getView(R.id.tv_gift_num);
                TextView tvDiamond = holder.getView(R.id.tv_diamond_num);
                TextView tvCoin = holder.getView(R.id.tv_coin);
                getAccoutMoney(tvDiamond, tvCoin);
                TextView tvDiamondGift = holder.getView(R.id.tv_diamond_gift);
                View line1 = holder.getView(R.id.title_line1);
                TextView tvPackageGift = holder.getView(R.id.tv_package_gift);
                View line2 = holder.getView(R.id.title_line2);
                ViewPagerFixed vpGift = holder.getView(R.id.viewpager);
                pageIndicator = holder.getView(R.id.page_indicator);
                pageIndicator.setImage(R.drawable.dot_focused, R.drawable.dot_normal);

                // An empty roomId hides the recipient header. An empty but non-null roomId still
                // takes the multi-send path on send, which leaves out the roomid parameter.
                if (TextUtils.isEmpty(roomId)) {
                    holder.getView(R.id.top_layout).setVisibility(View.GONE);
                } else {
                    Glide.with(context).load(avatar).into((ImageView) holder.getView(R.id.iv_header));
                    holder.getView(R.id.top_layout).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_toName, "打赏给 " + name);
                }

                holder.setOnClick(R.id.btn_send, v -> {
                    if (selectGift != null) {
                        try {
                            int giftNum = Integer.parseInt(etGiftNum.getText().toString().trim());
                            int selectPrice = type == 1 ? Integer.parseInt(selectGift.getPrice()) : 0;
                            if (giftNum > 0) {
                                if (type == 1) {   // 钻石礼物
                                    if ("1".equals(selectGift.getPriceUnitId())) {    // 钻石
                                        // Only one recipient here, so the cost is price ×
                                        // quantity; for example, 520 × 2 = 1040 compared with
                                        // mDiamond.
                                        if ((long) selectPrice * giftNum > mDiamond) {
                                            Toast.showToast("钻石不足，请先去充值");
                                            return;
                                        }
                                    } else if ("4".equals(selectGift.getPriceUnitId())) {    // 金币
                                        if ((long) selectPrice * giftNum > mCoin) {
                                            Toast.showToast("金币不足，请先去完成任务赚取金币");
                                            return;
                                        }
                                    }
                                } else if (type == 2) {  // 礼物背包
                                    // Stock check for a single recipient, without the member
                                    // factor.
                                    if (giftNum > selectGift.getNumber()) {
                                        Toast.showToast("礼物数量不足");
                                        return;
                                    }
                                }
                                // Throttle applied after validation, as in showGift.
                                if (Utils.isFastClick(1500)) {
                                    return;
                                }
                                // Only null selects the direct path; an empty string goes to
                                // sendMultiGift.
                                if (roomId == null) {
                                    sendGift(context, APP.getInstance().getUid(), uid, selectGift, giftNum);
                                } else {
                                    ChatRoomQueue queue = new ChatRoomQueue();
                                    queue.setUid(uid);
                                    queue.setNickname(name);
                                    // selectMembers was emptied when the dialog opened, so the
                                    // notification lists just this recipient.
                                    selectMembers.add(queue);
                                    sendMultiGift(APP.getInstance().getUid(), uid, selectGift, giftNum, roomId, selectMembers);
                                }
                            } else {
                                Toast.showToast("数量输入错误");
                            }
                        } catch (NumberFormatException e) {
                            Toast.showToast("数量输入错误");
                            e.printStackTrace();
                        }
                    } else {
                        Toast.showToast("请选择礼物");
                        return;
                    }
                    // As in showGift, reached after a send or after the non-positive and
                    // parse-error messages.
                    selectGift = null;
                    dismiss();
                });

                tvDiamondGift.setOnClickListener(v -> {
                    if (type == 2) {
                        selectType(context, 1, tvDiamondGift, line1, tvPackageGift, line2);
                        type = 1;
                        if (selectGift != null) {
                            selectGift.setSelect(false);
                        }
                        selectGift = null;
                        initDiamondViewpager(vpGift, context);
                    }
                });

                tvPackageGift.setOnClickListener(v -> {
                    if (type == 1) {
                        selectType(context, 2, tvDiamondGift, line1, tvPackageGift, line2);
                        type = 2;
                        if (selectGift != null) {
                            selectGift.setSelect(false);
                        }
                        selectGift = null;
                        initPackageViewpager(vpGift, context);
                    }
                });

                // Quantity spinner and field, set up as in showGift.
                AppCompatSpinner tvToNum = holder.getView(R.id.tv_to_num);
                EditText tvNum = holder.getView(R.id.tv_gift_num);
                List<GiftNum> mGiftNumList = getGiftNumList();
                NumSpinnerAdapter mSpinnerAdapter = new NumSpinnerAdapter(context, mGiftNumList);
                tvToNum.setAdapter(mSpinnerAdapter);
                tvToNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        tvToNum.setAlpha(0);
                        selectGiftNum = mGiftNumList.get(i);
                        if (mGiftNumList.get(i).getSize() == -1) {
                            tvToNum.setVisibility(View.GONE);
                            tvNum.requestFocus();
                            tvNum.setSelection(1);
                            KeyboardUtils.showKeyboard(tvNum);
                        } else {
                            tvNum.setText(mGiftNumList.get(i).getSize() + "");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // Opens the top-up screen and closes the dialog.
                holder.getView(R.id.tv_charge).setOnClickListener(v -> {
                    context.startActivity(new Intent(context, MyDiamondActivity.class));
                    dismiss();
                });
                // Builds the pages for the remembered tab, then styles the headers.
                if (type == 1) {   // 钻石礼物
                    initDiamondViewpager(vpGift, context);
                } else if (type == 2) {   // 礼物背包
                    initPackageViewpager(vpGift, context);
                }

                selectType(context, type, tvDiamondGift, line1, tvPackageGift, line2);
            }
        };
        xxDialog.setCanceledOnTouchOutside(true).fullWidth().fromBottom().backgroundLight(0.1).showDialog();

        getGiftList();
    }

    /**
     * Colors the active tab with theme_color and shows its underline, and whitens the other tab.
     * Any value other than 1 or 2 leaves the views unchanged.
     */
    private void selectType(Context context, int type, TextView tvDiamondGift, View line1, TextView tvPackageGift, View line2) {
        if (type == 1) {
            tvDiamondGift.setTextColor(context.getResources().getColor(R.color.theme_color));
            line1.setVisibility(View.VISIBLE);
            tvPackageGift.setTextColor(context.getResources().getColor(R.color.white));
            line2.setVisibility(View.GONE);
        } else if (type == 2) {
            tvDiamondGift.setTextColor(context.getResources().getColor(R.color.white));
            line1.setVisibility(View.GONE);
            tvPackageGift.setTextColor(context.getResources().getColor(R.color.theme_color));
            line2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Preset quantities in spinner order; the entry with size -1 tells the spinner handler to open
     * free input instead of writing a number.
     */
    private List<GiftNum> getGiftNumList() {
        List<GiftNum> mGiftNumList = new ArrayList<>();
        GiftNum mGiftNum1 = new GiftNum(1, "一心一意");
        GiftNum mGiftNum10 = new GiftNum(10, "十全十美");
        GiftNum mGiftNum66 = new GiftNum(66, "六六大顺");
        GiftNum mGiftNum99 = new GiftNum(99, "长长久久");
        GiftNum mGiftNum1888 = new GiftNum(188, "要抱抱");
        GiftNum mGiftNum520 = new GiftNum(520, "我爱你");
        GiftNum mGiftNum1314 = new GiftNum(1314, "一生一世");
        GiftNum mGiftNum10086 = new GiftNum(-1, "其它数量");
        mGiftNumList.add(mGiftNum1);
        mGiftNumList.add(mGiftNum10);
        mGiftNumList.add(mGiftNum66);
        mGiftNumList.add(mGiftNum99);
        mGiftNumList.add(mGiftNum1888);
        mGiftNumList.add(mGiftNum520);
        mGiftNumList.add(mGiftNum1314);
        mGiftNumList.add(mGiftNum10086);
        return mGiftNumList;
    }

    /**
     * Fetches the backpack first, then the catalog. Null or empty replies and failures leave the
     * previous cache in place. The reply is filtered to units "1" and "4" because only those units
     * have a balance check in the send handlers.
     */
    public void getGiftList() {
        getPackageList();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        WebApi.getGiftList(params, new ArrayRequestListener<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> bean) {
                if (bean == null || bean.size() == 0) {
                    return;
                }
                // Created on the first reply; later replies reuse and refill it.
                if (mNewList == null) {
                    mNewList = new ArrayList<>();
                }
                mNewList.clear();
                for (GiftBean item : bean) {
                    if ("1".equals(item.getPriceUnitId()) || "4".equals(item.getPriceUnitId())) {  // 只保留钻石和金币礼物
                        mNewList.add(item);
                    }
                }
                // Seeds mList only when it is empty, such as on first launch. A dialog that is
                // already open keeps its list, so its subList pages stay valid.
                if (mList.size() == 0) {
                    mList.addAll(mNewList);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * An empty reply is an empty backpack. mPackageGiftList is seeded only when it is empty.
     */
    public void getPackageList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        params.put("type", "1");
        WebApi.getPackageList(params, new ArrayRequestListener<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> bean) {
                // A null reply keeps the previous backpack.
                if (bean == null) {
                    return;
                }
                if (mPackageNewList == null) {
                    mPackageNewList = new ArrayList<>();
                }
                mPackageNewList.clear();
                mPackageNewList.addAll(bean);
                // Because of this check, stock shown in an open dialog is not updated by the
                // reload after a backpack send; new counts appear when a dialog is next opened and
                // copies mPackageNewList.
                if (mPackageGiftList.size() == 0) {
                    mPackageGiftList.addAll(mPackageNewList);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 获取当前用户钻石和金币数量
     */
    private void getAccoutMoney(TextView diamondValue, TextView coinValue) {
        // Asynchronous: both labels and mDiamond and mCoin are set together on success. A failure
        // shows the server message and leaves the balances as they were.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", APP.getInstance().getUid());
        WebApi.getAccoutMoney(params, new ModelRequestListener<Accout>() {
            @Override
            public void onSuccess(Accout model) {
                diamondValue.setText(model.getDiamond() + "");
                coinValue.setText(model.getGoldCoin() + "");
                mDiamond = model.getDiamond();
                mCoin = model.getGoldCoin();
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    /**
     * 礼物多人接口
     */
    private void sendMultiGift(String fromUid, String toUid, GiftBean giftBean, int num, String roomId,
                               List<ChatRoomQueue> sendList) {
        // With no sender id, no request is made.
        if (fromUid == null) {
            return;
        }
        HashMap params = new HashMap<>();
        params.put("fromuid", fromUid);
        params.put("touid", toUid);
        params.put("productId", giftBean.getId());
        // opUnit is "101" for a backpack gift and the gift's own price unit for a bought one; type
        // is read when the send is made.
        if (type == 2) {
            params.put("opUnit", "101");
        } else if (type == 1) {
            params.put("opUnit", giftBean.getPriceUnit());
        }
        params.put("number", num + "");
        // roomid is sent only when it is non-empty.
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomid", roomId);
        }
        // On success, the quantity is stored on the gift before ChatRoomManager builds the room
        // notice. A backpack send then reloads the backpack cache.
        WebApi.multiBuyGift(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String model) {
                Toast.showToast("发送成功");
                giftBean.setNum(num);
                ChatRoomManager.getInstance().sendGiftNotify(roomId, sendList, giftBean);
                if (type == 2) {
                    getPackageList();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    /**
     * 礼物单人接口
     */
    private void sendGift(Context context, String fromUid, String toUid, GiftBean giftBean, int num) {
        // A send to oneself is dropped with no request; a null sender is not stopped here.
        if (fromUid != null && fromUid.equals(toUid)) {
            return;
        }
        // Same endpoint and parameters as sendMultiGift, except that no room is sent.
        HashMap params = new HashMap<>();
        params.put("fromuid", fromUid);
        params.put("touid", toUid);
        params.put("productId", giftBean.getId());
        if (type == 2) {
            params.put("opUnit", "101");
        } else if (type == 1) {
            params.put("opUnit", giftBean.getPriceUnit());
        }
        params.put("number", num + "");
        // On success, the direct chat message is sent and the animation is queued locally, since
        // no room notification goes out on this path.
        WebApi.multiBuyGift(params, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String model) {
                Toast.showToast("发送成功");
                giftBean.setNum(num);
                sendGiftMsg(toUid, giftBean);
                startGift(context, giftBean);
                if (type == 2) {
                    getPackageList();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    /**
     * 礼物通知
     *
     * @param account 接收人
     */
    private void sendGiftMsg(String account, GiftBean giftBean) {
        // Copies the gift's sender, recipient and media fields into a GiftMsg, wraps it in a
        // GiftAttachment and sends it as a custom P2P message to account through the NIM
        // MsgService. The same message object is also posted on EventBus for local screens.
        GiftAttachment attachment = new GiftAttachment();
        GiftMsg msg = new GiftMsg();
        msg.setFromAvatar(giftBean.getFromAvatar());
        msg.setFromname(giftBean.getFromName());
        msg.setFromuid(giftBean.getFromUid());
        msg.setGiftIcon(giftBean.getUrl());
        msg.setGiftId(giftBean.getId());
        msg.setGiftName(giftBean.getName());
        msg.setGiftSvga(giftBean.getSvga());
        msg.setToAvatar(giftBean.getToAvatar());
        msg.setToname(giftBean.getToName());
        msg.setTouid(giftBean.getToUid());
        msg.setNumber(String.valueOf(giftBean.getNum()));
        attachment.setGiftMsg(msg);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
        NIMClient.getService(MsgService.class)
                .sendMessage(message, false);
        EventBus.getDefault().post(message);
    }

    public void startGift(Context context, GiftBean giftBean) {
        // A gift without an SVGA address is not queued and plays nothing.
        if (TextUtils.isEmpty(giftBean.getSvga())) {
            return;
        }
        playList.add(giftBean);
        // Starts playback only when this gift is alone in the queue and nothing is playing;
        // otherwise playNext reaches it. For example, while A plays, B is added (size 2) and
        // waits, and when A ends, playNext removes A and plays B.
        if (playList.size() == 1 && !isPlay) {
            playGift(context, playList.get(0));
        }
    }

    /**
     * Adds a full-screen SVGAImageView over the Activity content, so context must be an Activity.
     * The file at the gift's URL is parsed asynchronously and played once. On finish, on a parse
     * error or on an exception, the overlay is removed and playNext advances the queue.
     */
    private void playGift(Context context, GiftBean giftBean) {
        isPlay = true;
        SVGAImageView imageView = new SVGAImageView(context);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((Activity) context).addContentView(imageView, layoutParams);

        SVGAParser parser = new SVGAParser(context);
        try {
            // A malformed address throws here and is handled by the catch below, which reports the
            // error and moves on.
            URL url = new URL(giftBean.getSvga());
            parser.parse(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    // One loop, so onFinished fires after a single play and the queue advances.
                    imageView.setLoops(1);
                    imageView.startAnimation();
                    imageView.setCallback(new SVGACallback() {
                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            ((ViewGroup) imageView.getParent()).removeView(imageView);
                            playNext(context, giftBean);
                        }
                    });
                }

                @Override
                public void onError() {
                    Log.d("xxxx", "礼物加载失败");
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                    playNext(context, giftBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e.getMessage());
            ((ViewGroup) imageView.getParent()).removeView(imageView);
            playNext(context, giftBean);
        }
    }

    /**
     * The head's animation is over (played or failed): the next one plays. A gift that is no
     * longer the head had its queue emptied with its room (clearGifts) and changes nothing.
     */
    private void playNext(Context context, GiftBean giftBean) {
        if (playList.size() == 0 || playList.get(0) != giftBean) {
            return;
        }
        // Example: with the queue [A, B], finishing A clears isPlay, removes A and starts B; with
        // [A] alone, the queue ends empty and the next startGift starts fresh.
        isPlay = false;
        playList.remove(0);
        if (playList.size() != 0) {
            playGift(context, playList.get(0));
        }
    }

    /**
     * Empties the queue when its room screen closes; an animation still running there no longer
     * holds it up.
     */
    public void clearGifts() {
        playList.clear();
        // With isPlay reset, the next startGift on an empty queue starts playing at once.
        isPlay = false;
    }
}

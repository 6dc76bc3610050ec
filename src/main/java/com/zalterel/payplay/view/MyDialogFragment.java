package com.zalterel.payplay.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zalterel.payplay.Event.EventRefreshRedPoint;
import com.zalterel.payplay.MainActivity;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.ChatRoomMailAdapter;
import com.zalterel.payplay.manager.ChatRoomMailManager;
import com.zalterel.payplay.manager.OrderCenterManager;
import com.zalterel.payplay.ui.fragment.OrderCenterListFragment;
import com.zalterel.payplay.ui.fragment.VisitorListFragment;
import com.zalterel.payplay.utils.DensityUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MyDialogFragment extends DialogFragment
{
    TextView tvMail1, tvMail2, tvMail3;

    ChatRoomMailAdapter pageAdapter;

    RecentContactsFragment recentContactsFragment;
    OrderCenterListFragment orderCenterListFragment;
    VisitorListFragment visitorListFragment;
    View view;//消息、订单、来访展示view

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_mail);
        EventBus.getDefault().register(MyDialogFragment.this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        //dialog宽度充满屏幕
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Dialog位置可设置在大屏幕的底部
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        view = inflater.inflate(R.layout.dialog_chatroom_mail, null);
        TabLayout myMailTabLayout = (TabLayout) view.findViewById(R.id.tab);
        List<String> titles = new ArrayList<>();
        titles.add("消息");
        titles.add("派单");
        titles.add("来访");
        ViewPagerFixed vpMail = (ViewPagerFixed) view.findViewById(R.id.mail_viewpager);

        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        /*************设置Tab样式******************/
        TabLayout.Tab tab1 = myMailTabLayout.newTab();
        View tabView1 = inflater.inflate(R.layout.item_tablayout, null);
        tabView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(getContext(), 41)
        ));
        tab1.setCustomView(tabView1);
        final TextView tvMailTab1Title = (TextView) tabView1.findViewById(R.id.tv_title);
        tvMail1 = (TextView) tabView1.findViewById(R.id.tv_mail);
        tvMailTab1Title.setText("消息");

        TabLayout.Tab tab2 = myMailTabLayout.newTab();
        View tabView2 = inflater.inflate(R.layout.item_tablayout, null);
        tabView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(getContext(), 41)
        ));
        tab2.setCustomView(tabView2);
        final TextView tvMailTab2Title = (TextView) tabView2.findViewById(R.id.tv_title);
        tvMail2 = (TextView) tabView2.findViewById(R.id.tv_mail);
        tvMailTab2Title.setText("派单");

        TabLayout.Tab tab3 = myMailTabLayout.newTab();
        View tabView3 = inflater.inflate(R.layout.item_tablayout, null);
        tabView3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(getContext(), 41)));
        tab3.setCustomView(tabView3);
        final TextView tvMailTab3Title = (TextView) tabView3.findViewById(R.id.tv_title);
        tvMail3 = (TextView) tabView3.findViewById(R.id.tv_mail);
        tvMailTab3Title.setText("来访");

        myMailTabLayout.addTab(tab1);
        myMailTabLayout.addTab(tab2);
        myMailTabLayout.addTab(tab3);

        Fragment[] fragments = new Fragment[3];

        recentContactsFragment = new RecentContactsFragment();
        orderCenterListFragment = new OrderCenterListFragment();
        visitorListFragment = new VisitorListFragment();
        visitorListFragment.setFrom(1);

        recentContactsFragment.setCallback(new RecentContactsCallback()
        {
            @Override
            public void onRecentContactsLoaded()
            {

            }

            @Override
            public void onUnreadCountChange(int unreadCount)
            {
            }

            @Override
            public void onItemClick(RecentContact recent)
            {
                ChatRoomMailManager.getInstance().showChatDialog(getFragmentManager(), recent.getContactId());
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment)
            {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent)
            {
                return null;
            }
        });

        fragments[0] = recentContactsFragment;
        fragments[1] = orderCenterListFragment;
        fragments[2] = visitorListFragment;
        //创建Fragment适配器
        pageAdapter = new ChatRoomMailAdapter(getChildFragmentManager(), fragments, titles);
        vpMail.setAdapter(pageAdapter);
        vpMail.setOffscreenPageLimit(3);
        myMailTabLayout.setupWithViewPager(vpMail);
        myMailTabLayout.getTabAt(0).setCustomView(tabView1);
        myMailTabLayout.getTabAt(1).setCustomView(tabView2);
        myMailTabLayout.getTabAt(2).setCustomView(tabView3);

        tvMailTab1Title.setTextColor(getResources().getColor(R.color.tab_select_color));

        myMailTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                if(tab.getCustomView() != null)
                {
                    TextView tv = (TextView) (tab.getCustomView().findViewById(R.id.tv_title));
                    tv.setTextColor(getResources().getColor(R.color.tab_select_color));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                if(tab.getCustomView() != null)
                {
                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                    tv.setTextColor(getResources().getColor(R.color.gray_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        if(MainActivity.unReadNum == 0)
            tvMail1.setVisibility(View.GONE);
        else tvMail1.setVisibility(View.VISIBLE);
        if(OrderCenterManager.unReadOrderNum == 0)
            tvMail2.setVisibility(View.GONE);
        else tvMail2.setVisibility(View.VISIBLE);
        if(OrderCenterManager.unReadVisitorNum == 0)
            tvMail3.setVisibility(View.GONE);
        else tvMail3.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Subscribe
    public void refreshRedPoint(EventRefreshRedPoint entity)
    {
        if(MainActivity.unReadNum == 0)
            tvMail1.setVisibility(View.GONE);
        else tvMail1.setVisibility(View.VISIBLE);
        if(OrderCenterManager.unReadOrderNum == 0)
            tvMail2.setVisibility(View.GONE);
        else tvMail2.setVisibility(View.VISIBLE);
        if(OrderCenterManager.unReadVisitorNum == 0)
            tvMail3.setVisibility(View.GONE);
        else tvMail3.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(MyDialogFragment.this);
    }
}

package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.Event.EventRefreshRedPoint;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.manager.OrderCenterManager;
import com.zalterel.payplay.model.SysNotice;
import com.zalterel.payplay.model.SysNotice_;
import com.zalterel.payplay.utils.Toast;

import de.greenrobot.event.EventBus;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;

import java.util.HashMap;
import java.util.List;

/**
 * Stores system notices in ObjectBox and keeps OrderCenterManager.unReadSysNoticeNum in step with
 * the unread notices in the box.
 */
public class SysNoticeViewModel extends AndroidViewModel {

    private static SysNoticeViewModel sInstance;

    private Box<SysNotice> sysNoticeBox;
    private ObjectBoxLiveData<SysNotice> SysNoticeData;

    public static SysNoticeViewModel getsInstance(Application application){
        if(sInstance==null){
            synchronized (SysNoticeViewModel.class){
                if(sInstance==null){
                    sInstance=new SysNoticeViewModel(application);
                }
            }
        }
       return sInstance;
    }

    public SysNoticeViewModel(@NonNull Application application) {
        super(application);
    }

    public ObjectBoxLiveData<SysNotice> getSysNoticeLiveData(){
        // The box is fetched on every call, but only the first call builds the query; later calls
        // return the same LiveData.
        Box<SysNotice> box= APP.getInstance().getBoxStore().boxFor(SysNotice.class);
        if(SysNoticeData==null){
            // Newest first by handleTime. ObjectBoxLiveData reruns the query when the box changes,
            // so saved notices reach observers without a manual refresh.
            SysNoticeData=new ObjectBoxLiveData<SysNotice>(box.query().orderDesc(SysNotice_.handleTime).build());
        }
        return SysNoticeData;
    }

    public void saveSysNotice(SysNotice notice){
        if(sysNoticeBox==null){
            sysNoticeBox=APP.getInstance().getBoxStore().boxFor(SysNotice.class);
        }
        sysNoticeBox.put(notice);
    }

    public void saveSysNotice(List<SysNotice> list){
        if(sysNoticeBox==null){
            sysNoticeBox=APP.getInstance().getBoxStore().boxFor(SysNotice.class);
        }
        sysNoticeBox.put(list);
    }

    public void updateUnreadNum(SysNotice notice){
        if(sysNoticeBox==null){
            sysNoticeBox=APP.getInstance().getBoxStore().boxFor(SysNotice.class);
        }
        // The read flag is set before put so the stored copy, and the recount below, include it.
        notice.setRead(true);
        sysNoticeBox.put(notice);
        OrderCenterManager.unReadSysNoticeNum=getUnreadSysNoticeCount();
    }

    public void updateUnreadNum(List<SysNotice> list){
        if(sysNoticeBox==null){
            sysNoticeBox=APP.getInstance().getBoxStore().boxFor(SysNotice.class);
        }
        // Unlike the single-notice overload, nothing is marked read here; callers must set the
        // flag on each item first.
        sysNoticeBox.put(list);
        OrderCenterManager.unReadSysNoticeNum=getUnreadSysNoticeCount();
    }

    public void clearAllSysNotice(){
        if(sysNoticeBox==null){
            sysNoticeBox=APP.getInstance().getBoxStore().boxFor(SysNotice.class);
        }
        // unReadSysNoticeNum is not reset here and keeps its old value until the next recount.
        sysNoticeBox.removeAll();
    }

    public int getUnreadSysNoticeCount(){
        if(sysNoticeBox==null){
            sysNoticeBox=APP.getInstance().getBoxStore().boxFor(SysNotice.class);
        }
        // Counts only notices whose isRead is false; count() returns a long and is narrowed to
        // int.
        int num=(int)sysNoticeBox.query().equal(SysNotice_.isRead,false).build().count();
        return num;
    }

    public void getSysNotice(){
        HashMap<String,String> map=new HashMap<>(1);
        map.put("uid", APP.getInstance().getUid());
        WebApi.getSystemNotice(map, new ArrayRequestListener<SysNotice>() {
            @Override
            public void onSuccess(List<SysNotice> list) {
                if(list!=null){
                    // Save comes before the count so new notices are included, and the count
                    // before the post so red-point listeners read the new number. An empty list
                    // still runs all three steps; only null skips them.
                    saveSysNotice(list);
                    OrderCenterManager.unReadSysNoticeNum=getUnreadSysNoticeCount();
                    EventBus.getDefault().post(new EventRefreshRedPoint());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    private SysNotice generateNotice(int type,String title,String content,String images,String link){
        SysNotice sysNotice=new SysNotice();
        sysNotice.setType(type);
        sysNotice.setTitle(title);
        sysNotice.setContent(content);
        sysNotice.setHrefsrc(images);
        sysNotice.setImg(link);
        sysNotice.setHref("标题");
        sysNotice.setHandleTime(System.currentTimeMillis()/1000);
        return sysNotice;
    }

}

/*
 * Binds RankListActivity's @BindView fields from a root view and connects the five tab views to
 * its click method. Each tab gets a debouncing listener that hands the clicked view to
 * target.click, which switches on the view id. The clicked views are kept in fields so that unbind
 * can detach their listeners. unbind then clears every bound field and runs the base class's
 * unbind, and it may be called only once. The podium views inside the list header are not bound
 * here.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

/**
 * @Description: 排行榜
 */

public class RankListActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private RankListActivity target;

    /**
     * Kept so that unbind can remove the listeners after the target's fields are nulled.
     */
    private View viewTvCharm;
    private View viewTvMonth;
    private View viewTvWeek;
    private View viewTvDay;
    private View viewTvContribution;

    @UiThread
    public RankListActivity_ViewBinding(RankListActivity target) {
        // Binds against the window's decor view, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankListActivity_ViewBinding(final RankListActivity target, View source) {
        // Lets the base binding set up its own fields first.
        super(target, source);

        this.target = target;

        View view;
        target.layoutTab = Utils.findRequiredView(source, R.id.layout_tabs, "field 'layoutTab'");
        // Throws an exception naming the field and method if the layout has no view with this id;
        // the view is then cast, stored and given its listener.
        view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'click'");
        target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
        viewTvMonth = view;
        // The debouncing listener drops clicks that follow in quick succession, so one tap runs
        // click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'click'");
        target.tvDay = Utils.castView(view, R.id.tv_day, "field 'tvDay'", TextView.class);
        viewTvDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_week, "field 'tvWeek' and method 'click'");
        target.tvWeek = Utils.castView(view, R.id.tv_week, "field 'tvWeek'", TextView.class);
        viewTvWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // A checked lookup with a type cast; a view of the wrong type also fails with the
        // descriptive message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_charm, "field 'tvCharm' and method 'click'");
        target.tvCharm = Utils.castView(view, R.id.tv_charm, "field 'tvCharm'", TextView.class);
        viewTvCharm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contribution, "field 'tvContribution' and method 'click'");
        target.tvContribution = Utils.castView(view, R.id.tv_contribution, "field 'tvContribution'", TextView.class);
        viewTvContribution = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled before the target's fields are cleared.
        RankListActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTab = null;
        target.tvMonth = null;
        target.tvDay = null;
        target.tvWeek = null;
        target.recyclerView = null;
        target.tvCharm = null;
        target.tvContribution = null;
        target.line1 = null;
        target.line2 = null;
        target.ivHeader = null;
        target.tvName = null;
        target.tvValue = null;
        target.tvRank = null;
        target.tvDes = null;
        target.tvTips = null;

        // Removing the listeners drops the anonymous listeners' references to the target.
        viewTvMonth.setOnClickListener(null);
        viewTvMonth = null;
        viewTvDay.setOnClickListener(null);
        viewTvDay = null;
        viewTvWeek.setOnClickListener(null);
        viewTvWeek = null;
        viewTvCharm.setOnClickListener(null);
        viewTvCharm = null;
        viewTvContribution.setOnClickListener(null);
        viewTvContribution = null;

        // The base class's fields are cleared last.
        super.unbind();
    }
}

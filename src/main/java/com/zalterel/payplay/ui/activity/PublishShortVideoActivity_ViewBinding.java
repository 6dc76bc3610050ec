/*
 * Connects PublishShortVideoActivity's annotated fields to views: the constructor finds five views
 * by id under a root view and assigns them, and unbind clears them. Unbinding works only once,
 * because the stored target is cleared the first time.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class PublishShortVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PublishShortVideoActivity target;

    @UiThread
    public PublishShortVideoActivity_ViewBinding(PublishShortVideoActivity target) {
        // Uses the activity window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishShortVideoActivity_ViewBinding(PublishShortVideoActivity target, View source) {
        super(target, source);

        this.target = target;

        // The description string names the field in the error if the required view is missing.
        target.contentView = Utils.findRequiredView(source, R.id.layout_content, "field 'contentView'");
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et, "field 'etInput'", EditText.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    }

    @Override
    public void unbind() {
        PublishShortVideoActivity target = this.target;
        // A second unbind throws here, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.etInput = null;
        target.tvNum = null;
        target.tvPublish = null;
        target.ivVideo = null;

        super.unbind();
    }
}

/*
 * Prepares a red-packet form on a transparent activity by giving its input fields a rounded
 * translucent background. The "from" intent extra picks the form's shape. With 0, which is also
 * the value when the extra is absent, all three inputs are shown and styled. Any other value hides
 * the second input together with tv1, tv2, the lucky description and the count label, and only the
 * first and third inputs are styled.
 */
package com.zalterel.payplay.ui.activity;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseTransparentActivity;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.shape.ShapeBuilder;

public class SendRedPacketActivity extends BaseTransparentActivity {
    @BindView(R.id.et_1)
    EditText editText1;
    @BindView(R.id.et_2)
    EditText editText2;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.et_3)
    EditText editText3;
    @BindView(R.id.tv_lucky_des)
    TextView tvLuckyDes;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_2)
    TextView tv2;

    @Override
    protected int setLayout() {
        return R.layout.activity_send_red_packet;
    }

    @Override
    protected void initView() {
        if (getIntent().getIntExtra("from",0)==0){
            setEditBg(editText2);
        }else {
            tvLuckyDes.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);

            editText2.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
        }
        setEditBg(editText1);
        setEditBg(editText3);
    }

    /**
     * Builds a rectangle filled with the black_percent_20 colour and rounded by 7dp converted to
     * pixels, and applies it to the given view.
     */
    private void setEditBg(View view ){
        ShapeBuilder.create()
                .Type(GradientDrawable.RECTANGLE)
                .Solid(getResources().getColor(R.color.black_percent_20))
                .Radius(DensityUtils.dip2px(this,7))
                .build(view);
    }
}

/*
 * Displays one prescription bean on its own screen. startActivity packs the bean into the intent,
 * initData reads it back into mYiaochufangBean, and initView fills the title, name, dose count,
 * usage, composition and picture from it. The extra key "yiaochufangBean" appears in both methods
 * and must stay identical in each.
 */
package com.bratezo.patient.business.fangji;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YiaochufangBean;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

public class FangJiActivity extends BaseActivity {

    /** 用药处方 **/
    private YiaochufangBean mYiaochufangBean;

    /**
     * @param context
     * @param yiaochufangBean
     */
    public static void startActivity(Context context, YiaochufangBean yiaochufangBean) {
        Intent intent = new Intent(context, FangJiActivity.class);
        // Read back with getParcelableExtra under this same key, so the two key strings must
        // match.
        intent.putExtra("yiaochufangBean", yiaochufangBean);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_fangji;
    }

    @Override
    protected void initData() {
        mYiaochufangBean = getIntent().getParcelableExtra("yiaochufangBean");
    }

    @Override
    protected void initView() {
        // Requires initData to have set mYiaochufangBean already; a null bean, as when the extra
        // is absent, makes these getter calls throw NullPointerException.
        initTitle(mYiaochufangBean.getPrescriptName());

        final TextView tvName = (TextView) findViewById(R.id.fangji_name);
        tvName.setText(mYiaochufangBean.getPrescriptName());

        final TextView tvFushu = (TextView) findViewById(R.id.fangji_fushu);
        // The quantity is joined with the unit 付, so a quantity of 3 shows as "3付".
        tvFushu.setText(mYiaochufangBean.getQuantity() + "付");

        final TextView tvYongfa = (TextView) findViewById(R.id.fangji_yongfa);
        tvYongfa.setText(mYiaochufangBean.getUsageDescript());

        final TextView tvZucheng = (TextView) findViewById(R.id.fangji_zucheng);
        tvZucheng.setText(mYiaochufangBean.getMrCrudeDrugs());

        final ImageView ivImg = (ImageView) findViewById(R.id.fangji_img);
        // The picture comes from the bean's URL through ImageLoadUtil, which is given
        // R.drawable.default_img as its default drawable.
        ImageLoadUtil.asyncLoadFromUrl(ivImg, mYiaochufangBean.getImageUrl(), R.drawable.default_img);
    }

    @Override
    protected void setEventBusListener(EventAction action) {

    }

}

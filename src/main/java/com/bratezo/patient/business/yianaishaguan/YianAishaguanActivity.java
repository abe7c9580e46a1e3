/*
 * Shows one scraping, cupping or moxibustion record passed in as a parcelable bean. startActivity
 * packs the bean under the key "yianAishaguanBean", and initData reads it back under that key.
 * initView then fills the fixed fields and builds the per-meridian boxes and the meridian chart
 * grid. The type code read in initView yields a title that is handed to initJingluoList, where it
 * decides which labels and entity fields appear. The meridian names collected into mImgList feed
 * both the grid adapter and its click handler, which turns them into the list sent to
 * UriPhotoViewActivity.
 */
package com.bratezo.patient.business.yianaishaguan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YianAishaguanBean;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.patient.global.videoplay.VideoPlayActivity;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.MyGridView;
import com.bratezo.yilingdoctor.framework.ui.PreviewManager;
import com.bratezo.yilingdoctor.framework.ui.UriPhotoViewActivity;
import com.bratezo.yilingdoctor.yianguan.adapter.JingLuoTuAdapter;

import java.util.ArrayList;
import java.util.List;

public class YianAishaguanActivity extends BaseActivity {

    public static String KYE_GUANLIAO = "guanliao";
    public static String KYE_TITLE = "liaotitle";
    private YianAishaguanBean mYianAishaguanBean;

    public static void startActivity(Context context, YianAishaguanBean data) {
        // A null bean opens nothing. The extra key written below must match the one initData
        // reads.
        if (data == null) {
            return;
        }
        Intent intent = new Intent(context, YianAishaguanActivity.class);
        intent.putExtra("yianAishaguanBean", data);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_yxh_detail_guanliao;
    }

    @Override
    protected void setEventBusListener(EventAction event) {
    }


    @Override
    protected void initData() {
        // Reads the bean under the same key startActivity writes. initView dereferences it with no
        // null check, so it relies on this having stored a non-null value first.
        mYianAishaguanBean = getIntent().getParcelableExtra("yianAishaguanBean");
    }

    @Override
    protected void initView() {
        String title = "";
        // Type "0" gives 痧疗 and "1" gives 罐疗. Any other value, null included, falls through to 艾灸,
        // and calling equals on the literal keeps a null type from throwing.
        if ("0".equals(mYianAishaguanBean.getType())) {
            title = "痧疗";
        } else if ("1".equals(mYianAishaguanBean.getType())) {
            title = "罐疗";
        } else {
            title = "艾灸";
        }
        initTitle(title);
        ((TextView) findViewById(R.id.detail_name)).setText(title);
        TextView tv = (TextView) findViewById(R.id.detail_shoufa);

        // append adds the value after whatever text the layout already put in the view. Values
        // that StringUtils.isNull rejects add nothing.
        if (!StringUtils.isNull(mYianAishaguanBean.getTechniqueName())) {
            tv.append(mYianAishaguanBean.getTechniqueName());
        }
        tv = (TextView) findViewById(R.id.detail_time);

        // A value of "30" is shown as the existing text followed by "30分钟".
        if (!StringUtils.isNull(mYianAishaguanBean.getMinutes())) {
            tv.append(mYianAishaguanBean.getMinutes());
            tv.append("分钟");
        }

        tv = (TextView) findViewById(R.id.detail_zouguanchangdu);
        // The label is keyed on the title string rather than the raw type, so it follows the same
        // three-way choice made above.
        if ("痧疗".equals(title)) {
            tv.setText("【刮痧长度】");
        } else if ("罐疗".equals(title)) {
            tv.setText("【走罐长度】");
        } else {
            tv.setText("【艾灸长度】");
        }
        // The range is written as the start acupoint, a hyphen, then the end acupoint, and only
        // when a start acupoint is present.
        if (!StringUtils.isNull(mYianAishaguanBean.getStartAcupoint())) {
            tv.append(mYianAishaguanBean.getStartAcupoint());
            tv.append("-");
            tv.append(mYianAishaguanBean.getEndAcupoint());
        }
        tv = (TextView) findViewById(R.id.detail_xuewei);
        if (!StringUtils.isNull(mYianAishaguanBean.getAcupoints())) {
            tv.append(mYianAishaguanBean.getAcupoints());
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.detail_video);

        // The video row is hidden unless StringUtils.isUrl accepts the link. Otherwise a tap reads
        // the link from the bean again and opens VideoPlayActivity with it.
        if (!StringUtils.isUrl(mYianAishaguanBean.getVedioUrl())) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayActivity.startActivity(mContext, mYianAishaguanBean.getVedioUrl());
                }
            });
        }
        tv = (TextView) findViewById(R.id.detail_remark);
        if (!StringUtils.isNull(mYianAishaguanBean.getNote())) {
            tv.append(mYianAishaguanBean.getNote());
        }

        // Both helpers read getScMeridianList from the same bean, so the boxes and the grid list
        // the meridians in the same order.
        linearLayout = (LinearLayout) findViewById(R.id.detail_jingluoxuanze);
        initJingluoList(linearLayout, title);
        initJingluotu();
    }

    /**
     * 填充经络列表
     */
    private void initJingluoList(LinearLayout linearLayout, String title) {
        // Clearing first means a repeated call rebuilds the boxes instead of stacking a second set
        // below the first.
        linearLayout.removeAllViews();

        List<YianAishaguanBean.ScMeridianListEntity> list = mYianAishaguanBean.getScMeridianList();

        int i = 0;
        YianAishaguanBean.ScMeridianListEntity scMeridianListEntity;

        LinearLayout tempLayout;
        // One params object with a 5 dp top margin is reused for every box after the first, and
        // for the last text row inside each box, giving those views a gap above them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIUtil.dip2px(mContext, 5);
        // Each entity becomes a vertical box on the c_e8e7e4 background, padded 10 dp left and
        // right and 5 dp top and bottom.
        for (i = 0; i < list.size(); i++) {
            scMeridianListEntity = list.get(i);
            tempLayout = new LinearLayout(mContext);
            tempLayout.setOrientation(LinearLayout.VERTICAL);
            tempLayout.setPadding(UIUtil.dip2px(mContext, 10), UIUtil.dip2px(mContext, 5),
                    UIUtil.dip2px(mContext, 10), UIUtil.dip2px(mContext, 5));
            tempLayout.setBackgroundResource(R.color.c_e8e7e4);
            if (!StringUtils.isNull(scMeridianListEntity.getMeridianName())) {
                tempLayout.addView(getTextView("经络:" + scMeridianListEntity.getMeridianName()));
            }

            // 痧疗 boxes add position and plate model, and 罐疗 boxes add position, pot model and
            // pressure. Every other title adds position only, and each value appears only when it
            // is non-empty.
            if ("痧疗".equals(title)) {
                if (!StringUtils.isNull(scMeridianListEntity.getMeridianPosition())) {
                    tempLayout.addView(getTextView("部位:" + scMeridianListEntity.getMeridianPosition()));
                }
                if (!StringUtils.isNull(scMeridianListEntity.getPlateName())) {
                    tempLayout.addView(getTextView("板的型号:" + scMeridianListEntity.getPlateName()), params);
                }
            } else if ("罐疗".equals(title)) {
                if (!StringUtils.isNull(scMeridianListEntity.getMeridianPosition())) {
                    tempLayout.addView(getTextView("部位:" + scMeridianListEntity.getMeridianPosition()));
                }
                if (!StringUtils.isNull(scMeridianListEntity.getPotName())) {
                    tempLayout.addView(getTextView("罐的型号:" + scMeridianListEntity.getPotName()));
                }
                if (!StringUtils.isNull(scMeridianListEntity.getPressure())) {
                    tempLayout.addView(getTextView("罐的压力:" + scMeridianListEntity.getPressure()), params);
                }
            } else {
                if (!StringUtils.isNull(scMeridianListEntity.getMeridianPosition())) {
                    tempLayout.addView(getTextView("部位:" + scMeridianListEntity.getMeridianPosition()), params);
                }
            }
            // The first box sits flush at the top and later boxes get the shared 5 dp margin, so
            // three entities give two 5 dp gaps.
            if (i == 0) {
                linearLayout.addView(tempLayout);
            } else {
                linearLayout.addView(tempLayout, params);
            }

        }

    }

    /**
     * Builds a row in colour c2 at size 15, which setTextSize reads as scaled pixels. Callers
     * decide whether to attach it with the shared margin params.
     */
    private TextView getTextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(mContext.getResources().getColor(R.color.c2));
        textView.setTextSize(15);
        return textView;
    }


    /**
     * Copies each meridian name, in list order, into mImgList and hands that list to the grid
     * adapter, so the grid gets one entry per meridian record.
     */
    private void initJingluotu() {
        List<YianAishaguanBean.ScMeridianListEntity> list = mYianAishaguanBean.getScMeridianList();
        int i = 0;
        YianAishaguanBean.ScMeridianListEntity scMeridianListEntity;
        for (i = 0; i < list.size(); i++) {
            scMeridianListEntity = list.get(i);
            mImgList.add(scMeridianListEntity.getMeridianName());
        }
        MyGridView myGridView = (MyGridView) findViewById(R.id.grid_jingluo);
        myGridView.setAdapter(new JingLuoTuAdapter(mImgList));
        // Each tap rebuilds the string list from mImgList. Each of the fourteen meridian names
        // listed below maps to the fixed string set for it, and a name that matches none adds
        // nothing. The tapped index, the string list and type 1 then go to UriPhotoViewActivity.
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // resource ids of the meridian chart images
                ArrayList<String> list = new ArrayList<String>();
                for (String s : mImgList) {
                    if ("督脉".equals(s)) {
                        list.add("2131165427");
                    } else if ("任脉".equals(s)) {
                        list.add("2131167431");
                    } else if ("手厥阴心包经".equals(s)) {
                        list.add("2131167485");
                    } else if ("手少阳三焦经".equals(s)) {
                        list.add("2131167505");
                    } else if ("手少阴心经".equals(s)) {
                        list.add("2131167506");
                    } else if ("手太阳小肠经".equals(s)) {
                        list.add("2131167519");
                    } else if ("手太阴肺经".equals(s)) {
                        list.add("2131167518");
                    } else if ("手阳明大肠经".equals(s)) {
                        list.add("2131167524");
                    } else if ("足厥阴肝经".equals(s)) {
                        list.add("2131167671");
                    } else if ("足少阳胆经".equals(s)) {
                        list.add("2131167672");
                    } else if ("足少阴肾经".equals(s)) {
                        list.add("2131167673");
                    } else if ("足太阳膀胱经".equals(s)) {
                        list.add("2131167674");
                    } else if ("足太阴脾经".equals(s)) {
                        list.add("2131167675");
                    } else if ("足阳明胃经".equals(s)) {
                        list.add("2131167676");
                    }
                }
                Intent intent = new Intent(YianAishaguanActivity.this, UriPhotoViewActivity.class);
                intent.putExtra("position", index);
                intent.putExtra("images", list);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Filled by initJingluotu and read again on every grid tap to build the list passed to the
     * viewer.
     */
    private List<String> mImgList = new ArrayList<String>();


    /**
     * Builds a 60x100 image scaled by the screen density. For example, density 2.75 gives
     * 165x275 px. The path is stored as a tag and read back on click.
     */
    private View getPhoto(String path) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        float density = ScreenUtils.density(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (60 * density), (int) (100 * density)));
        imageView.setTag(R.id.image_tag, path);
        ImageLoadUtil.displayImage(mContext, path, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read back from the view's tag rather than from the method parameter,
                // so this relies on the tag set above.
                PreviewManager.openUriPhotoViewActivity(mContext, (String) view.getTag(R.id.image_tag));
            }
        });
        return imageView;
    }

}

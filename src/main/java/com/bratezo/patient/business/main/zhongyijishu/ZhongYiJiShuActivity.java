/*
 * Shows a tabbed pager of categories fetched from the server, one page per category, plus a popup
 * that lists the same categories as radio buttons for jumping to a tab. onCreate only starts
 * getData; the layout is built in initUi once the response fills names and ids, which hold each
 * category's display name and id at the same index. MyAdapter reads those arrays to label tabs and
 * to hand each page fragment its "postId". In the popup, the group listener moves the pager to the
 * checked button's position and closes the popup. A flag shared with each button's click handler
 * lets a second tap on the checked button clear the check.
 */
package com.bratezo.patient.business.main.zhongyijishu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.IndicatorViewPager;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.ScrollIndicatorView;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.slidebar.ColorBar;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.transition.OnTransitionTextListener;
import com.bratezo.yilingdoctor.slgl.request.AiShaLiaoRequest;

import java.util.ArrayList;
import java.util.List;

public class ZhongYiJiShuActivity extends BaseActivity {

    /**
     * Category ids, paired by index with names; filled only from a successful, non-empty response.
     */
    private String[] ids;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    private String[] names;
    /**
     * Intent extra key for the tab to open first; initUi falls back to 0 when it is absent.
     */
    public static final String TAG = "index";
    private CustomPopWindow popWindow;
    private ImageView y_all;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is added only after the categories load, so a failed or empty response
        // leaves no pager on screen.
        getData();
    }



    private void showPopTop(View view) {

        // A fresh popup layout and group are inflated on every call, while the window itself is
        // created once and then reused.
        View pop = LayoutInflater.from(this).inflate(R.layout.pop_flowtag, null);
        ImageView close = (ImageView) pop.findViewById(R.id.pop_close);
        FlexRadioGroup fbl_filter = (FlexRadioGroup) pop.findViewById(R.id.fbl_filter1);
        createRadioButton(names,fbl_filter);
        if (popWindow == null) {
            popWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(pop).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).create();

        }
        popWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dissmiss();

            }
        });
    }
    private void createRadioButton(String[] names, final FlexRadioGroup fbl_filter) {
        getResources().getDisplayMetrics();
        for (String name : names) {
            RadioButton childButton = (RadioButton)getLayoutInflater().inflate(R.layout.item_label,null);
            childButton.setText(name);
            // Sizes and margins here are raw pixels, since these layout params take px values.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(280,100);
            params.leftMargin = 60;
            params.topMargin = 50;
            childButton.setGravity(Gravity.CENTER);
            childButton.setBackground(getResources().getDrawable(R.drawable.pop_all));
            childButton.setLayoutParams(params);
            fbl_filter.addView(childButton);
            fbl_filter.setOnCheckedChangeListener(new FlexRadioGroup.OnCheckedChangeListener() {
																  @Override
																  public void onCheckedChanged(@IdRes int checkedId) {
																	  // -1 comes from clearCheck and means no category is
																	  // chosen, so the pager stays where it is.
																	  if (checkedId == -1) {
																		  return;
																	  }
																	  // The page is the checked button's place in the group.
																	  indicatorViewPager.setCurrentItem(fbl_filter.indexOfChild(fbl_filter.findViewById(checkedId)),true);
																	  popWindow.dissmiss();
																	  // Lets the click handler below know that this tap
																	  // just made a selection; a RadioButton's click
																	  // toggles its state before its click listener runs.
																	  mProtectFromCheckedChange=true;

																  }
															  }
            );
            childButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an unchecked button checks it, the listener above sets the flag, and
                    // this handler only resets it. Tapping the button that is already checked
                    // changes nothing, since a RadioButton does not uncheck itself. The flag is
                    // then false, so clearCheck unchecks the button, and the listener ignores the
                    // resulting -1.
                    if (!mProtectFromCheckedChange&&((RadioButton)view).isChecked()){
                        fbl_filter.clearCheck();
                    }else {
                        mProtectFromCheckedChange =false;
                    }
                }
            });
        }
    }
    /**
     * Shared between the group listener and the buttons' click handlers: a selection sets it and
     * the next click on a button resets it.
     */
    private boolean mProtectFromCheckedChange =false;

    public void getData() {
        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
        progressDialog.show();
        AiShaLiaoRequest.getDictSccategoryList(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                // MyRequestCallBack.onSuccess decides whether the parsed response counts as
                // success; if it does not, the server's message is shown as a toast.
                TypeEntity typeEntity = MyRequestCallBack.parseJSON(responseInfo, TypeEntity.class);
                if (MyRequestCallBack.onSuccess(typeEntity, ZhongYiJiShuActivity.this)) {
                    TypeEntity.Data data = typeEntity.getData();
                    if (data == null) {
                        return;
                    }
                    List<TypeEntity.Data.ArrBean> itemEntityList = data.getArr();

                    // With no categories there is nothing to page, so the screen is not built.
                    if (null == itemEntityList || itemEntityList.isEmpty()) {
                        return;
                    }
                    List<String> sts = new ArrayList<>();
                    List<String> sts2 = new ArrayList<>();


                    // Both lists grow together, so names[i] and ids[i] describe the same category.
                    for (TypeEntity.Data.ArrBean entity : itemEntityList) {
                        sts.add(entity.getCategoryName());
                        sts2.add(entity.getId());
                    }
                    names = new String[sts.size()];
                    ids = new String[sts2.size()];
                    sts.toArray(names);
                    sts2.toArray(ids);
                    initUi();
                } else {
                    CustomToast.makeText(ZhongYiJiShuActivity.this, typeEntity.getMessage(), 1000).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                MyRequestCallBack.onFailure(e, s, ZhongYiJiShuActivity.this);
            }
        });
    }

    private int index;
    private void initUi() {
        getContentView().setTitle("中医技术");
        // Starting tab chosen by the caller; the pager is moved to it only after the adapter is
        // set.
        index = getIntent().getIntExtra(TAG, 0);
        addContentView(R.layout.activity_slgl_new);
        y_all = (ImageView) findViewById(R.id.y_all);
        y_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopTop(view);
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);

        ScrollIndicatorView indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);

        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#00aff0"), Color.parseColor("#FFFFFF")).setSize(15.400001f, 14));
        //设置滚动条
        indicator
                .setScrollBar(new ColorBar
                        (this, Color.parseColor("#B9E3F9"), 4));

        // Keeps two pages on each side of the current one alive, so nearby category fragments are
        // not recreated while swiping.
        viewPager.setOffscreenPageLimit(2);
        inflate = LayoutInflater.from(getApplicationContext());
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indicatorViewPager.setCurrentItem(index, true);

        setRight();

    }

    private void setRight() {
        getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhongYiJiShuActivity.this, ZhongyiSearchActivity.class);
                startActivity(intent);

            }
        }) {
            @Override
            public ImageButton getView(RelativeLayout titleLayout) {
                ImageButton imageButton = super.getView(titleLayout);
                imageButton.setImageResource(R.drawable.fadajing);
                return imageButton;
            }
        });
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public int getCount() {
            // One page per category; names is non-empty here because initUi runs only after a
            // non-empty list.
            return names.length;

        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // position is below names.length, so the modulo leaves it unchanged and only keeps the
            // index inside the array.
            textView.setText(names[position % names.length]);
            int px = UIUtil.dp2px(ZhongYiJiShuActivity.this, 25);
            textView.setPadding(px, 0, px, 0);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            // Each page is a new fragment that learns its category through the "postId" argument.
            ZhongyijishuFrament fragemt = new ZhongyijishuFrament();
            Bundle bundle = new Bundle();
            bundle.putString("postId", ids[position % ids.length]);
            fragemt.setArguments(bundle);
            return fragemt;


        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on a data-set change and
            // rebuild it.
            return PagerAdapter.POSITION_NONE;
        }
    }

    public int dipToPix(int dip) {
        // Converts dp to px using the screen density; at density 2.0, dipToPix(10) returns 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    private int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Right edge of the text's drawn bounds measured from its origin, found as left offset
        // plus width; a glyph starting 2px in with a 40px width gives 42.
        int width = bounds.left + bounds.width();
        return width;
    }

}

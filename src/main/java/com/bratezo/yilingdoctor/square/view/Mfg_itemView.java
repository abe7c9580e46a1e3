/*
 * A LinearLayout that inflates mfg_search_item_item into itself and shows one MfgInfo.iteminfo.
 * Every constructor stores the context first and then calls init, which finds the five TextViews.
 * After that, initData can be called any number of times to rebind the view.
 */
package com.bratezo.yilingdoctor.square.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.square.entity.MfgInfo;

public class Mfg_itemView extends LinearLayout{

	private Context context;
	private View view;
	
	private void init(){
		// With this as the root, the inflated children are attached to this layout, and the call
		// returns this same view.
		view = View.inflate(context, R.layout.mfg_search_item_item, this);
		name = (TextView) view.findViewById(R.id.mfg_item_name);
		zhengzhuang = (TextView) view.findViewById(R.id.mfg_item_zhengzhuang);
		zhengzhuangleixin = (TextView) view.findViewById(R.id.mfg_item_zhengzhuang_leixing);
		zhize = (TextView) view.findViewById(R.id.mfg_item_zhize);
		gongxiao = (TextView) view.findViewById(R.id.mfg_item_gongxiao);
	}
	
	
	private TextView name;
	private TextView zhengzhuang;
	private TextView zhengzhuangleixin;
	private TextView zhize;
	private TextView gongxiao;
	
	
	
	/**
	 * Needs init to have run, which every constructor does, and a non-null info; null fields show
	 * as empty text.
	 */
	public void initData(MfgInfo.iteminfo info){
		name.setText(info.getName());
		zhengzhuang.setText(info.getZhengzhuang());
		zhengzhuangleixin.setText(info.getZhengzhuang_leixing());
		zhize.setText(info.getZhize());
		gongxiao.setText(info.getGongxiao());
	}
	
	
	
	public Mfg_itemView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public Mfg_itemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	/**
	 * The three-argument LinearLayout constructor exists only from API level 11, hence the
	 * annotation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Mfg_itemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}
}

/*
 * Compound row view that inflates the mfg_search_item_item layout into itself and fills five
 * TextViews from one MfgInfo.iteminfo. Every constructor stores the context and calls init, so the
 * child views exist before initData is called. initData only copies the five strings into place,
 * so it can be called again to show another item in the same view.
 */
package com.bratezo.patient.business.square.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.square.entity.MfgInfo;

public class Mfg_itemView extends LinearLayout {
    private Context context;
    private TextView name;
    private TextView zhengzhuang;
    private TextView zhengzhuangleixin;
    private TextView zhize;
    private TextView gongxiao;
    private View view;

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
     * The annotation only tells lint this constructor targets Honeycomb and later; it adds no
     * runtime check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Mfg_itemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // With this view as root the layout is attached as its children, and the returned view is
        // this same LinearLayout, so the lookups below search inside it.
        view = View.inflate(context, R.layout.mfg_search_item_item, this);
        name = (TextView) view.findViewById(R.id.mfg_item_name);
        zhengzhuang = (TextView) view.findViewById(R.id.mfg_item_zhengzhuang);
        zhengzhuangleixin = (TextView) view.findViewById(R.id.mfg_item_zhengzhuang_leixing);
        zhize = (TextView) view.findViewById(R.id.mfg_item_zhize);
        gongxiao = (TextView) view.findViewById(R.id.mfg_item_gongxiao);
    }

    /**
     * The item must be non-null; a null field shows as empty text.
     */
    public void initData(MfgInfo.iteminfo iteminfo) {
        name.setText(iteminfo.getName());
        zhengzhuang.setText(iteminfo.getZhengzhuang());
        zhengzhuangleixin.setText(iteminfo.getZhengzhuang_leixing());
        zhize.setText(iteminfo.getZhize());
        gongxiao.setText(iteminfo.getGongxiao());

    }
}

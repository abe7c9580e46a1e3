/*
 * Search screen: launched through startActivity with a Parcelable SearchIntentBean, it reads that
 * bean in initData, then in initView wires the back arrow to finish and the search label to pass
 * the typed text to a SearchFragment, which it either finds in the fragment manager or creates
 * from the bean.
 */
package com.bratezo.patient.business.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.utils.StringUtils;

public class SearchActivity extends BaseActivity{

    private EditText      mEtSearch;
    private TextView     mTvSearch;
    private ImageView mIvBack;
    private SearchIntentBean mIntentBean;
    private SearchFragment mSearchFragment;

    /**
     * The extra key intentBean must match the one read in initData, or the bean comes back null.
     */
    public static void startActivity(Context context, SearchIntentBean intentBean){
        Intent intent = new Intent(context,SearchActivity.class);
        intent.putExtra("intentBean",intentBean);
        context.startActivity(intent);
    }

    @Override
    protected void setEventBusListener(EventAction event) {

    }

    @Override
    protected void initData() {
        mIntentBean = getIntent().getParcelableExtra("intentBean");
    }

    @Override
    protected void initView() {

        mIvBack = (ImageView) findViewById(R.id.title_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtSearch = (EditText) findViewById(R.id.title_edit_search);
        mTvSearch = (TextView) findViewById(R.id.title_menu_search);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEtSearch.getText().toString();
                // An empty query is refused with a toast unless the bean's isAll flag is set, in
                // which case empty text is passed on to the fragment.
                if (!mIntentBean.isAll() && StringUtils.isNull(text)){
                    showToast("请输入要搜索的内容");
                    return;
                }

                if(null == mSearchFragment){
                    return;
                }

                mSearchFragment.search(text);
            }
        });

        // When the activity is recreated the fragment manager already holds the fragment in that
        // container, so it is reused and no second copy is added.
        if (getSupportFragmentManager().findFragmentById(R.id.search_fragment) instanceof SearchFragment) {
            mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mSearchFragment = SearchFragment.newFragment(mIntentBean);
        transaction.add(R.id.search_fragment,mSearchFragment);
        transaction.show(mSearchFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, though
        // the add may then be missing when that saved state is restored.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search;
    }
}

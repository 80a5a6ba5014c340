/*
 * Shows two swipeable order pages, WaitPaymentFragment at index 0 and CompletePaymentFragment at
 * index 1, with a RadioGroup kept in step with the pager in both directions. A custom title view
 * holding a back icon and the title text is set into the toolbar. Closing goes through the
 * overridden finish so the exit animation is applied.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;
import com.jalveza.sh.acs.ui.fragment.order.CompletePaymentFragment;
import com.jalveza.sh.acs.ui.fragment.order.WaitPaymentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 订单
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private RadioGroup rg;
    private ViewPager vp;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private MyAdapter adapter;

    /**
     * This title bar content is inflated by this activity. initView searches it, rather than the
     * activity layout, for the back icon and title.
     */
    private View titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // It is inflated before super.onCreate, so it is already non-null if anything started by
        // the base class's onCreate reaches initView.
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();

        iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
        tv_title = (TextView) titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_user_order);

        rg = (RadioGroup) findViewById(R.id.rg);
        vp = (ViewPager) findViewById(R.id.vp);

        // The order of insertion fixes the page indices used by both listeners in setListener.
        fragmentList.add(new WaitPaymentFragment());
        fragmentList.add(new CompletePaymentFragment());
        adapter = new MyAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);

        iv_back.setOnClickListener(this);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 checks rb_wait_payment and page 1 checks rb_complete_payment. Any other
                // position does nothing, which matches the two-page adapter.
                RadioButton tempRb;
                switch (position) {
                    case 0:
                        tempRb = (RadioButton) rg.findViewById(R.id.rb_wait_payment);
                        tempRb.setChecked(true);
                        break;
                    case 1:
                        tempRb = (RadioButton) rg.findViewById(R.id.rb_complete_payment);
                        tempRb.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // This is the inverse of onPageSelected. Keep the two mappings in agreement when
                // adding or reordering tabs, or the checked tab and the shown page will disagree.
                switch (checkId) {
                    case R.id.rb_wait_payment:
                        vp.setCurrentItem(0);
                        break;

                    case R.id.rb_complete_payment:
                        vp.setCurrentItem(1);
                        break;
                    default:
                        showToast("未知操作");
                        break;
                }
            }
        });
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Hands back the prebuilt fragments from fragmentList; the adapter creates none
            // itself.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // There is no enter animation, and the closing screen slides out with
        // activity_left_right_out.
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View view) {
        // iv_back is the only view registered to this listener, so no other view id arrives here.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }
}

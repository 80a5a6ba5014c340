/*
 * Bare fragment whose only behaviour is returning the fragment_wait_payment layout id from
 * getLayoutId.
 */
package com.jalveza.sh.acs.ui.fragment.order;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;

public class WaitPaymentFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wait_payment;
    }
}

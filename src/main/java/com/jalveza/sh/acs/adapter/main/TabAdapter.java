/*
 * Builds the main screen's view pager from six tabs, pairing each title in the main_tab string
 * array with a fragment class. The constructor fills the list in a fixed order, so tab position
 * equals the array index. getCount and getPageTitle read the same list, and getItem creates a new
 * fragment by reflection whenever the pager asks for a page.
 */
package com.jalveza.sh.acs.adapter.main;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.entity.FragmentInfo;
import com.jalveza.sh.acs.ui.fragment.base.BaseFragment;
import com.jalveza.sh.acs.ui.fragment.main.AllProductFragment;
import com.jalveza.sh.acs.ui.fragment.main.BrandHistoryFragment;
import com.jalveza.sh.acs.ui.fragment.main.HuodongFragment;
import com.jalveza.sh.acs.ui.fragment.main.LensIntroduceFragment;
import com.jalveza.sh.acs.ui.fragment.main.MagazineFragment;
import com.jalveza.sh.acs.ui.fragment.main.NewProductFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 主页适配器
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<FragmentInfo> fragmentInfos = new ArrayList<>();

    public TabAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The array needs at least six entries, or indexes 0 to 5 below throw
        // ArrayIndexOutOfBoundsException while the adapter is being built.
        String[] tabTitles = context.getResources().getStringArray(R.array.main_tab);

        fragmentInfos.add(new FragmentInfo(tabTitles[0], HuodongFragment.class));
        fragmentInfos.add(new FragmentInfo(tabTitles[1], NewProductFragment.class));
        fragmentInfos.add(new FragmentInfo(tabTitles[2], AllProductFragment.class));
        fragmentInfos.add(new FragmentInfo(tabTitles[3], BrandHistoryFragment.class));
        fragmentInfos.add(new FragmentInfo(tabTitles[4], LensIntroduceFragment.class));
        fragmentInfos.add(new FragmentInfo(tabTitles[5], MagazineFragment.class));
    }

    @Override
    public BaseFragment getItem(int position) {
        try {
            // newInstance needs a no-argument constructor it can reach; if creation fails, the
            // exception is only printed and getItem returns null.
            return (BaseFragment) fragmentInfos.get(position).getFragment().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragmentInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).getTitle();
    }

}

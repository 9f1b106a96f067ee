/*
 * Supplies twelve pager pages, one per month of a single year, each a new FragmentCalendar whose
 * arguments carry the page position as its 0-based month, plus the year.
 */
package com.cynono.kalenderindon.calendar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class CalendarPagerAdapter extends FragmentStateAdapter {

    private static final int NUM_PAGES = 12;
    private int year;

    /**
     * With this constructor year stays 0, and that 0 reaches every page.
     */
    public CalendarPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    public CalendarPagerAdapter(FragmentActivity fa, int year) {
        super(fa);
        this.year = year;
    }

    @Override
    public Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        // FragmentCalendar reads these two keys by name in onCreateView, so both sides must use
        // the same strings.
        bundle.putInt("position", position);

        bundle.putInt("year", year);
        // Return a new instance of fragment corresponding to the
        // selected page
        Fragment myFragment = new FragmentCalendar();
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public int getItemCount() {
        return NUM_PAGES;
    }
}

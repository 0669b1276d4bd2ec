/*
 * Builds a two-page pager with tabs: the ViewPager2 adapter makes the pending page for position 0
 * and the schedule page otherwise, and TabLayoutMediator labels each tab from titles at the same
 * position. The size of titles sets the page count and the labels, so a new page needs both a
 * title and a branch in createFragment.
 */
package com.lorlato.karampoojaastrologers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorlato.karampoojaastrologers.R

/**
 * Diksha tab of the home screen: pending and scheduled orders as two swipeable pages.
 */
class DikshaFragment : Fragment() {

    private val titles = listOf("Pending", "Scheduled")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_diksha, container, false)

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)

        // Page order matches the tab titles above.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            override fun createFragment(position: Int): Fragment {
                // Every position but 0 falls to the schedule page, so a third title would show a
                // second schedule page.
                return if (position == 0) DikshaPendingFragment() else DikshaShcheduleFragment()
            }
        }

        // attach() must come after the adapter is set, because the mediator builds its tabs from
        // the adapter's item count.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        return view
    }
}

/*
 * Feeds a prebuilt list of fragments to a FragmentPagerAdapter. The page count follows the list
 * size, or is zero when the list is null, and getItem returns the fragment at that index.
 */
package org.bralaren.dmpc.view.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class LauncherAdpter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	
	public LauncherAdpter(FragmentManager fragmentManager, List<Fragment> fragments){
		
		super(fragmentManager);
		this.fragments = fragments;
	}
	
	@Override
	public int getCount () {
		
		if ( fragments != null ) {
			
			return fragments.size();
		}
		
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		
		return fragments.get(position);
	}

}

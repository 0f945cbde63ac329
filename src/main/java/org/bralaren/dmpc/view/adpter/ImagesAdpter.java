/*
 * Pages a fixed list of prebuilt zoomable image views in a ViewPager. Each page object is the view
 * itself: instantiateItem adds it to the container and returns it, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package org.bralaren.dmpc.view.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.List;

public class ImagesAdpter extends PagerAdapter {

	private List<SubsamplingScaleImageView> images;
	private Context context;
	
	public ImagesAdpter(List<SubsamplingScaleImageView> images, Context context){
		
		this.images = images;
		this.context = context;
	}
	
	@Override
    public void destroyItem(@NonNull  ViewGroup container, int position, @NonNull  Object object){
        
		container.removeView((SubsamplingScaleImageView)object);
    }
    
    @Override
    public int getCount(){
        
		// A null list gives zero pages.
		if ( images != null ) {
            
			return images.size();
        }
        return 0;
    }
    
    @Override
    @NonNull
    public Object instantiateItem(@NonNull  ViewGroup container, int position){
        
		// The same view instance is added each time its page is shown. Removing it in destroyItem
		// first keeps addView from rejecting a view that still has a parent.
		container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull  View view, @NonNull  Object object) {
        
		return view == object;
    }

}

/*
 * Shows a three-page swipeable intro with a row of dot indicators. On its last page, a button
 * records the intro as seen and opens LoginActivity_. onCreate inflates the pages into pageViews,
 * builds one dot per page into mImageViews, sets the main layout as content, then attaches
 * GuidePagerAdapter and PageChangeListener. Both inner classes read those two shared lists, so
 * their indexes must stay in step with page positions.
 */
package com.renvodor.exp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvodor.util.DialogUtils;

import java.util.ArrayList;

public class YindaoActivity extends android.support.v7.app.c_2
{
    /**
     * Static, so it is shared by every instance and reassigned on each onCreate.
     */
    static SharedPreferences sessionPrefs;
    Context context;


    boolean guideShown = false;

    /**
     * Stores "false" under "guide_activity" in "my_pref". commit writes synchronously, so the
     * value is saved before the start button finishes the activity.
     */
    private void markGuideShown()
    {
        SharedPreferences.Editor editor = getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit();
        editor.putString("guide_activity", "false");
        editor.commit();
    }
    ViewPager	guidePager;		//引导页面管理器  
    private ArrayList<View>	pageViews;		//容器  
    private ImageView mImageViews[];	//点视图数组  
    ImageView imageView;		//临时imageView  
    ViewGroup			mainLayout;		//主布局  
    private ViewGroup			mPointLayout;	//点布局  
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {    	
        super.onCreate(savedInstanceState);

        if (f() != null)
        {
            f().b();
        }
        
        sessionPrefs = getSharedPreferences("lan_session", Context.MODE_PRIVATE);
        
    	context = this;
    	
    	
    	LayoutInflater inflater = getLayoutInflater();  
        pageViews = new ArrayList<View>();  
        pageViews.add(inflater.inflate(R.layout.viewpager_1, null));  
        pageViews.add(inflater.inflate(R.layout.viewpager_2, null)); 
        pageViews.add(inflater.inflate(R.layout.viewpager_3, null)); 
        // One dot per page, indexed like pageViews: three pages give three dots, and the
        // page-change handler indexes this array by page position.
        mImageViews = new ImageView[pageViews.size()];  
        
        mainLayout = (ViewGroup) inflater.inflate(R.layout.activity_yindao, null); 
        mPointLayout = (ViewGroup)mainLayout.findViewById(R.id.viewGroup);
        guidePager =(ViewPager)mainLayout.findViewById(R.id.guidePages);

        for (int i = 0; i < pageViews.size(); i++) {  
            imageView = new ImageView(this);  
            // The 20 by 20 size and the 10 side margins are pixels, not dp.
            LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(20, 20);  
            layoutParams.setMargins(10, 0, 10, 0);  
            imageView.setLayoutParams(layoutParams);  
            mImageViews[i] = imageView;  
            // Page 0 is shown first, so its dot starts as f1 and the rest as f2, the same pattern
            // PageChangeListener sets for the current page.
            if (i == 0) {  
                mImageViews[i].setBackgroundResource(R.mipmap.f1);  
            }else {  
                mImageViews[i].setBackgroundResource(R.mipmap.f2);  
            }  
            mPointLayout.addView(mImageViews[i]);  
        }
        setContentView(mainLayout);
        
        guidePager.setAdapter(new GuidePagerAdapter());  
        guidePager.setOnPageChangeListener(new PageChangeListener()); 
    	

    }
  
    //viewpage初始化  
    class GuidePagerAdapter extends android.support.v4.view.q  
    {  

        @Override  
        public int b() {  
            return pageViews.size();  
        }  

        @Override  
        public int a(Object object){  
            return super.a(object);  
        }  

        @Override  
        public boolean a(View view, Object object) {  
            return view == object;  
        }  

        @Override  
        public void a(View container, int position, Object object) {  
            ((ViewPager)container).removeView(pageViews.get(position));  
        }  

        @Override  
        public Object a(View container, int position) {  
            ((ViewPager) container).addView(pageViews.get(position));  
            // Only the last page, index 2 of 3, gets the start button wired. The lookup searches
            // the whole pager, which now holds the page just added, and each time that page is
            // added again its listener is replaced.
            if (position == pageViews.size()-1) {  
                Button startButton = (Button) container.findViewById(R.id.bt_start);  
                startButton.setOnClickListener(new View.OnClickListener() {  
                    @Override  
                    public void onClick(View v) {  
                        // The flag is saved before leaving, and finish() then closes the intro so
                        // Back does not return to it.
                        markGuideShown();
                        
                        DialogUtils.showProgress(R.string.progress_qingqiu, context);
                        
                        Intent mainIntent = new Intent(YindaoActivity.this,LoginActivity_.class);  
                        YindaoActivity.this.startActivity(mainIntent);  
                        YindaoActivity.this.finish();  
                    }  

                });
            }  
            return pageViews.get(position);  
        }  

        @Override  
        public void a(Parcelable state, ClassLoader loader) {  
        }  

        @Override  
        public Parcelable a() {  
            return null;  
        }  

        @Override  
        public void a(View container) {  
        }  

        @Override  
        public void b(View container) {  
        }  
    }  
      
//pageview跳转  
    class PageChangeListener implements ViewPager.f  
    {  
        @Override  
        public void b(int state) {  
        }  

        @Override  
        public void a(int position, float offset, int offsetPixels) {  
        }  

        @Override  
        public void a(int position) {  
            // Sets the chosen dot to f1 and every other dot to f2. For position 1 of 3, dot 0
            // becomes f2, dot 1 stays f1 and dot 2 becomes f2.
            for (int i = 0; i < mImageViews.length; i++) {  
                mImageViews[position].setBackgroundResource(R.mipmap.f1);  
                if (position!=i) {  
                    mImageViews[i].setBackgroundResource(R.mipmap.f2);   
                }  
            }  
        }  
    }  
    
    
}

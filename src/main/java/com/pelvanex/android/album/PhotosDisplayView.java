/*
 * Pages through a list of image paths or URLs at full size, with a 1-based "current/total" label.
 * bindData stores the list, attaches a FragmentStatePagerAdapter that builds one PdFragment per
 * entry, and jumps to the given index; onPageSelected keeps the label in step afterwards. Each
 * PdFragment loads its image through the shared IApplication.iLoader, keeps the image invisible
 * until loading completes, and adds pinch zoom through PhotoViewAttacher. A tap on the image
 * finishes the hosting activity.
 */
package com.pelvanex.android.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvanex.android.R;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.net.Net;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotosDisplayView extends LinearLayout implements ViewPager.OnPageChangeListener{


    /**
     * Used for inflating the layout and, in bindData, for reaching the support FragmentManager.
     */
    Context context;

    ViewPager viewPager;
    LinearLayout lyContainer;
    /**
     * Set by bindData; the adapter and the page label both read it, so bindData has to run before
     * the pager is used.
     */
    List<String> lists;
    TextView tvInfo;
    public PhotosDisplayView(Context context) {
        super(context);
        init(context);
    }

    public PhotosDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context){
        this.context = context;
        // Inflated without a parent and then added with MATCH_PARENT on both axes, so the layout
        // fills this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_displays_photo,null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view,params);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        lyContainer = (LinearLayout) findViewById(R.id.lyContainer);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        viewPager.setOnPageChangeListener(this);
    }
    /**
     * Starts on the first page.
     */
    public void bindData(List<String> lists){
        bindData(lists,0);
    }
    public void bindData(List<String> lists,int index){
        this.lists = lists;
        // The pager adapter needs a support FragmentManager, which only a FragmentActivity context
        // supplies; with any other context no adapter is attached.
        if(context instanceof FragmentActivity){
            viewPager.setAdapter(new PdAdapter(((FragmentActivity) context).getSupportFragmentManager()));
        }
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(index,false);
        // The label is 1-based: index 0 in a list of 5 shows "1/5".
        tvInfo.setText(index + 1 + "/" + lists.size());
    }
    /**
     * Zero-based, unlike the label.
     */
    public int getPosition(){
        return viewPager.getCurrentItem();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tvInfo.setText(position + 1 + "/" + lists.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages that move out of range may have their fragments destroyed and their state saved, so
     * getItem can be called again for a page it has already built.
     */
    private class PdAdapter extends FragmentStatePagerAdapter{
        public PdAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PdFragment.getInstance(lists.get(position));
        }



        @Override
        public int getCount() {
            return lists.size();
        }
    }

    public static class PdFragment extends Fragment{

        /**
         * Read from the arguments each time the view is created.
         */
        String url;
        /** The url is kept in the arguments, so an instance the system rebuilds has it too. */
        public static PdFragment getInstance(String url){
            PdFragment fragment = new PdFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            url = getArguments().getString("url");
            View view = inflater.inflate(R.layout.view_photo_pager,null);
            final ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
            final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
            final LinearLayout layout = (LinearLayout) view.findViewById(R.id.lyContainer);
            // The image stays fully transparent while loading so only the progress bar shows; it
            // is made opaque when loading completes.
            ivImage.setImageAlpha(0);
            // The attacher field is declared below; it adds zoom and tap handling to the image
            // view.
            mAttacher = new PhotoViewAttacher(ivImage);
            mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    getActivity().finish();
                }
            });
            String url_addr;
            if(url.contains(Net.QINIU)){
                url_addr  = url;
            }else{
                url_addr = "file://" + url;
            }
            IApplication.iLoader.displayImage(url_addr, ivImage, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    pb.setVisibility(View.INVISIBLE);
                    ivImage.setImageAlpha(255);
                    // Lets the attacher recompute its zoom state for the newly loaded bitmap.
                    mAttacher.update();
                }
            });
            return view;
        }
        /**
         * 图片缩放控件
         */
        private PhotoViewAttacher mAttacher;
    }



}

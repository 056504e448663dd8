/*
 * Keeps static lists of open activities and image views so they can be finished, or have their
 * Glide loads cleared, together. Activities are added as they open and are removed one by one or
 * all at once; image views are only released in bulk.
 */
package com.priritro.appstore.utils;

import android.app.Activity;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static volatile AppManager instance;

    /**
     * Double-checked locking on the volatile field creates one instance even when first called
     * from several threads.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**     *
     * 添加Activity到堆栈
     */
    public static List<Activity> activityStack = new ArrayList<>();
    public void addActivity(Activity activity){
        activityStack.add(activity);
    }

    /**     *
     * 从堆栈移除Activity
     */
    public void removeActivity(Activity activity){
        for(int i = 0; i < activityStack.size(); i++){
            if(activity == activityStack.get(i)){
                activityStack.get(i).finish();
                activityStack.remove(activity);
            }
        }
    }

    /**     *
     * 结束堆栈中的所有Activity
     */
    public void finishAllActivities(){
        // Walks from the end so that removing by index never shifts an element not yet visited.
        for(int i = activityStack.size() - 1; i >= 0; i--){
            activityStack.get(i).finish();
            activityStack.remove(i);
        }
    }

    public List<ImageView> imageViews=new ArrayList<>();
    /**     *
     * 加入ImageView到堆栈
     */
    public void addImageView(ImageView imageView){
        imageViews.add(imageView);
    }

    /**     *
     * 从堆栈回收ImageView
     */
    public void recycleImageViews(){
        // Clears each view's Glide request newest first, then asks the VM for a garbage
        // collection.
        for(int i = imageViews.size() - 1; i >= 0; i--){
            com.bumptech.glide.Glide.clear(imageViews.get(i));
            imageViews.remove(i);
        }
        System.gc();
    }

}

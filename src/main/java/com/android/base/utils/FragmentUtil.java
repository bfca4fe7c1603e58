/*
 * Switches the fragment shown in a container, tagging each fragment with its class name. Both
 * methods hide every other fragment in the manager and then show the target; showFragment reuses
 * an existing instance while addFragment always replaces it with a new one. The transaction
 * commits in finally, so the hides still apply when instantiation fails.
 */
package com.android.base.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentUtil {

	public static void showFragment(FragmentActivity act, int containId, Class<? extends Fragment> clzz) {
		String tag=clzz.getName();
		FragmentManager manger= act.getSupportFragmentManager();
		FragmentTransaction ft=manger.beginTransaction();
		try {
			List<Fragment> lists=manger.getFragments();
			Fragment newF;
			for (int i = 0; lists!=null&&i <lists.size(); i++) {
				if(!lists.get(i).getTag().equals(tag)){
					ft.hide(lists.get(i));
						
				}
			}
			newF=manger.findFragmentByTag(tag);
			if(newF==null){
				// Needs a public no-argument constructor; otherwise the exception is only printed
				// and nothing new is added.
				newF= clzz.newInstance();
				ft.add(containId,newF, tag);
			}
			ft.show(newF);
			
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}finally{
			ft.commit();
		}
	}
    public static void addFragment(FragmentActivity act, int containId, Class<? extends Fragment> clzz) {
        String tag = clzz.getName();
        FragmentManager manger = act.getSupportFragmentManager();
        FragmentTransaction ft = manger.beginTransaction();
        try {
            List<Fragment> lists = manger.getFragments();
            Fragment oldF;
            for (int i = 0; lists != null && i < lists.size(); i++) {
                if (!lists.get(i).getTag().equals(tag)) {
                    ft.hide(lists.get(i));
                }
            }
            oldF = manger.findFragmentByTag(tag);
            if (oldF != null) {
                // Removing first means the fragment starts over with fresh state on every call.
                ft.remove(oldF);
            }
            Fragment newF = clzz.newInstance();
            ft.add(containId, newF, tag);
            ft.show(newF);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            ft.commit();
        }
    }
}

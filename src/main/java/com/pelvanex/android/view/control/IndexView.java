/*
 * A vertical index bar of 27 equal cells, A to Z then '#', that maps a touch's height to one cell.
 * It shows that character in a centred popup and scrolls a bound ListView to the first row of that
 * group. sortListDataNoIndex, sortListData or initListData must run first to bind the ListView and
 * SortListener and fill POSITION_IN_LISTVIEW; before that a touch only changes the popup text. The
 * first two reorder the caller's list in place before indexing. A Handler dismisses the popup 500
 * ms after the finger lifts.
 */
package com.pelvanex.android.view.control;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexView extends LinearLayout {
	private static final String TAG = IndexView.class.getSimpleName();
	private String INDEXT_UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	/**
	 * One slot per index character, holding the list row of that group's first item, or -1 when no
	 * item starts with it.
	 */
	private int[] POSITION_IN_LISTVIEW = new int[INDEXT_UPPER_CASE.length()];
	private Handler handler;
	private Runnable infoRunnable;
	private int bgColor = android.R.color.transparent;
	private int pBgColor = android.R.color.white;
	private int textColor = android.R.color.black;
	/**
	 * Starts in dp; InfoWin's constructor multiplies it by the truncated density, so from then on
	 * it holds pixels.
	 */
	private int size = 60;// dp
	private long delayTime = 500;
	private InfoWin infoWin;
	/**
	 * Starts at -1 so the first touch always updates the popup and the selection.
	 */
	private int scoll_index = -1;
	private ListView listView;
	private SortListener listener;

	public IndexView(Context context) {
		super(context);
		initView(context);
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// Truncated to int, so a density of 1.5 gives 1 and margins of 3 px, not 4.5.
		int density = (int) getResources().getDisplayMetrics().density;
		handler = new Handler();
		infoRunnable = new DelayDisplayInfoRun();
		infoWin = new InfoWin(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		setBackgroundResource(bgColor);
		setOrientation(LinearLayout.VERTICAL);
		// One shared params object with height 0 and weight 1, so the 27 cells split the bar's
		// height equally.
		LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
		tvParams.weight = 1;
		tvParams.gravity = Gravity.CENTER;
		tvParams.leftMargin = density * 3;
		tvParams.rightMargin = density * 3;
		for (int i = 0; i < INDEXT_UPPER_CASE.length(); i++) {
			TextView textView = new TextView(context);
			textView.setText(String.valueOf(INDEXT_UPPER_CASE.charAt(i)));
			textView.setLayoutParams(tvParams);
			textView.setTextColor(getResources().getColor(textColor));
			// 添加到View
			addView(textView);
		}
	}
	
	/**
	 * Computes each item's key once by wrapping items in maps under "data" and "indext", then
	 * sorts, writes the order back and rebuilds the table from the same keys. Null or empty keys
	 * become "#", which keeps charAt(0) from failing. With a null listener only the two fields
	 * change and datas is left as is.
	 */
	public <T> void sortListDataNoIndex(ListView listView, final List<T> datas, final SortListener listener) {
        this.listView = listView;
        this.listener = listener;
        if (listener != null) {
        	
        	 List<Map<String,Object>> cacheDatas = new ArrayList<Map<String,Object>>();
        	 cacheDatas.clear();
        	 for(T data : datas){
        		 Map<String,Object> map = new HashMap<String,Object>();
        		 map.put("data", data);
        		 String pinyin = listener.getSortLowCasePinyin(data);
        		 if(pinyin == null || pinyin.length() == 0){
        			 pinyin = "#";
        		 }
        		 map.put("indext", pinyin);
        		 cacheDatas.add(map);
        	 }
        	  // Keys starting with a lowercase a to z go before all others, and each group orders
        	  // by String.compareTo; for example "9", "#", "zhang", "an" sorts to "an", "zhang",
        	  // "#", "9" because '#' is below '9'.
        	  Collections.sort(cacheDatas, new Comparator<Map<String, Object>>() {
                  public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                      String lPinyi = lhs.get("indext").toString();
                      String hPinyi = rhs.get("indext").toString();
                      char lc = lPinyi.charAt(0);
                      char hc = hPinyi.charAt(0);
                      if (lc >= 'a' && lc <= 'z') {
                          if (hc >= 'a' && hc <= 'z') {
                              return lPinyi.compareTo(hPinyi);
                          } else {
                              return -1;
                          }
                      } else {
                          if (hc >= 'a' && hc <= 'z') {
                              return 1;
                          } else {
                              return lPinyi.compareTo(hPinyi);
                          }
                      }
                  }
              });
        	  // datas is cleared and refilled, so it must be a modifiable list.
        	  datas.clear();
        	  for(Map<String,Object> map : cacheDatas){
        		  datas.add((T) map.get("data"));
        	  }
        	  
            for (int i = 0; i < POSITION_IN_LISTVIEW.length; i++) {
                POSITION_IN_LISTVIEW[i] = -1;
            }
            // Char 0 never equals an index character, so the first item always records its group.
            char base = 0;
            for (int k = 0; k < cacheDatas.size(); k++) {
            	String pinyin = cacheDatas.get(k).get("indext").toString();
                char firstCase = Character.toUpperCase(pinyin.charAt(0));
                // Any first character outside A to Z, after upper-casing, goes to the '#' slot;
                // keys "an", "bo", "#", "9" give A=0, B=1, #=2 and -1 elsewhere.
                if (firstCase < 'A' || firstCase > 'Z') {
                    firstCase = "#".charAt(0);
                }
                // A row is recorded only when the first character changes, so on a sorted list
                // each slot gets the first row of its group.
                if (base != firstCase) {
                    base = firstCase;
                    for (int i = 0; i < INDEXT_UPPER_CASE.length(); i++) {
                        if (base == INDEXT_UPPER_CASE.charAt(i)) {
                            POSITION_IN_LISTVIEW[i] = k;
                            break;
                        }
                    }
                }
            }
        }
    }
	
	

	/**
	 * Gives the same order and table as sortListDataNoIndex but sorts datas directly, calling
	 * getSortLowCasePinyin in every comparison and again while indexing. There is no "#"
	 * substitution, so the listener must return a non-empty key for every item.
	 */
	public <T> void sortListData(ListView listView, final List<T> datas, final SortListener listener) {
		this.listView = listView;
		this.listener = listener;
		if (listener != null) {
			Collections.sort(datas, new Comparator<T>() {
				public int compare(T lhs, T rhs) {
					String lPinyi = listener.getSortLowCasePinyin(lhs);
					String hPinyi = listener.getSortLowCasePinyin(rhs);
					char lc = lPinyi.charAt(0);
					char hc = hPinyi.charAt(0);
					if (lc >= 'a' && lc <= 'z') {
						if (hc >= 'a' && hc <= 'z') {
							return lPinyi.compareTo(hPinyi);
						} else {
							return -1;
						}
					} else {
						if (hc >= 'a' && hc <= 'z') {
							return 1;
						} else {
							return lPinyi.compareTo(hPinyi);
						}
					}
				}
			});
			for (int i = 0; i < POSITION_IN_LISTVIEW.length; i++) {
				POSITION_IN_LISTVIEW[i] = -1;
			}
			char base = 0;
			for (int k = 0; k < datas.size(); k++) {
				String pinyin = listener.getSortLowCasePinyin(datas.get(k));
				char firstCase = Character.toUpperCase(pinyin.charAt(0));
				if (firstCase < 'A' || firstCase > 'Z') {
					firstCase = "#".charAt(0);
				}
				if (base != firstCase) {
					base = firstCase;
					for (int i = 0; i < INDEXT_UPPER_CASE.length(); i++) {
						if (base == INDEXT_UPPER_CASE.charAt(i)) {
							POSITION_IN_LISTVIEW[i] = k;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Indexes the list as given, without sorting. A character that comes back after another group
	 * overwrites its slot: keys "a", "b", "a" give A=2.
	 */
	public <T> void initListData(ListView listView, final List<T> datas, final SortListener listener) {
		this.listView = listView;
		this.listener = listener;
		if (listener != null) {
			for (int i = 0; i < POSITION_IN_LISTVIEW.length; i++) {
				POSITION_IN_LISTVIEW[i] = -1;
			}
			char base = 0;
			for (int k = 0; k < datas.size(); k++) {
				String pinyin = listener.getSortLowCasePinyin(datas.get(k));
				char firstCase = Character.toUpperCase(pinyin.charAt(0));
				if (firstCase < 'A' || firstCase > 'Z') {
					firstCase = "#".charAt(0);
				}
				if (base != firstCase) {
					base = firstCase;
					for (int i = 0; i < INDEXT_UPPER_CASE.length(); i++) {
						if (base == INDEXT_UPPER_CASE.charAt(i)) {
							POSITION_IN_LISTVIEW[i] = k;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * The first character of the returned key picks the group; the sorts treat only lowercase a to
	 * z as letters.
	 */
	public interface SortListener {
		public String getSortLowCasePinyin(Object data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The y value is truncated before the division; for height 540 and y 100, 100/540*27 gives
		// slot 5, 'F'.
		float my = (int) event.getY();
		int position = (int) (my / getHeight() * INDEXT_UPPER_CASE.length());

		// Moves outside the bar give negative or too-large slots, which are clamped to the first
		// or last cell.
		if (position < 0) {
			position = 0;
		}
		if (position >= INDEXT_UPPER_CASE.length()) {
			position = INDEXT_UPPER_CASE.length() - 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancels a pending dismissal so a popup left from the previous touch stays up.
			handler.removeCallbacks(infoRunnable);
			if (!infoWin.isShowing())
				infoWin.show();
			setBackgroundResource(pBgColor);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// Dismissal is delayed, so the last letter stays visible for delayTime ms after
			// lifting.
			if (infoWin.isShowing())
				handler.postDelayed(infoRunnable, delayTime);
			setBackgroundResource(bgColor);
			break;
		}
		// Acts only when the slot changes. The row is checked against the adapter count in case
		// the list shrank since indexing, and header rows are added because setSelection counts
		// them.
		if (scoll_index != position) {
			scoll_index = position;
			infoWin.setInfo(String.valueOf(INDEXT_UPPER_CASE.charAt(scoll_index)));
			if (listView != null) {
				if (POSITION_IN_LISTVIEW[scoll_index] != -1
						&& POSITION_IN_LISTVIEW[scoll_index] < listView.getAdapter().getCount()) {
					listView.setSelection(POSITION_IN_LISTVIEW[scoll_index] + listView.getHeaderViewsCount());
				}
			}

		}
		// Consuming every event keeps MOVE and UP coming to this view for the whole gesture.
		return true;
	}

	private class DelayDisplayInfoRun implements Runnable {

		public void run() {
			infoWin.dismiss();
		}
	}

	/**
	 * A square black popup showing the current character in white 25sp text, centred in the
	 * window.
	 */
	private class InfoWin extends PopupWindow {
		private TextView textView;

		public InfoWin(Context context) {
			int density = (int) getResources().getDisplayMetrics().density;
			// Writes the outer size field, so each construction scales it again; one InfoWin is
			// built per IndexView.
			size = size * density;
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			textView.setBackgroundResource(android.R.color.black);
			textView.setTextColor(getResources().getColor(android.R.color.white));
			setHeight(size);
			setWidth(size);
			setContentView(textView);
			// Not focusable, so the finger's events keep going to the index bar while the popup
			// shows.
			setFocusable(false);
			setOutsideTouchable(true);
		}

		public void setInfo(String info) {
			textView.setText(info);
		}

		public void show() {
			showAtLocation(IndexView.this, Gravity.CENTER, 0, 0);
		}
	}

}

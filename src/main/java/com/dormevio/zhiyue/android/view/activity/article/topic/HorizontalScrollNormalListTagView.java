/*
 * Builds a horizontal row of selectable tabs from a list of TabItem objects. Each tab is drawn by
 * a TabViewHolder with a title, a badge and an underline border. The styling setters and
 * setDivideWidth, setMarginWidth and setShowScrollHaveMore only store values, so they take effect
 * only when called before setTabs, which reads them while inflating the row. setCallback must also
 * come first for the caller to hear about the initial selection. setTabs rebuilds every child and
 * selects the given position through selectTab, which keeps selectedIndex in step with the holders
 * and reports the tab's id and title. setBadgeNum fills badges by matching tab ids as strings.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 通用多标签选择控件, 可滚动, 支持等分
 * */
public class HorizontalScrollNormalListTagView extends RelativeLayout {

    /**
     * When true and the computed share is positive, every tab gets the same width: (screen width -
     * marginWidth) / tab count.
     */
    public boolean divideWidth = false;
    /**
     * Pixels taken off the screen width before it is divided. Only used when divideWidth is on.
     */
    public int marginWidth = 0;
	public ArrayList<TabViewHolder> tabViews;
	/**
	 * Style values read by each TabViewHolder when it is constructed. Zero, or null for the state
	 * list, leaves the layout's own value in place.
	 */
	public int textColor;
	public int textSize;
	public int borderColor;
	public ColorStateList textColorStateList;
	/**
	 * Position of the highlighted tab in tabItems and tabViews, or -1 when none is highlighted. It
	 * is a list index, not a TabItem id.
	 */
	public int selectedIndex = -1;
    public Context context;
    public HorizontalScrollView scrollView;

    public ArrayList<TabItem> tabItems;

    //是否显示item背景图 默认显示
    public boolean showScrollHaveMore = true;
    /**
     * Static accessors that the inner TabViewHolder constructor uses to read the outer view's
     * style values.
     */
    public static int getTextColor(HorizontalScrollNormalListTagView view) {
        return view.textColor;
    }

    public static int getTextSize(HorizontalScrollNormalListTagView view) {
        return view.textSize;
    }

    public static int getBorderColor(HorizontalScrollNormalListTagView view) {
        return view.borderColor;
    }

    public static ColorStateList getTextColorStateList(HorizontalScrollNormalListTagView view) {
        return view.textColorStateList;
    }

    public static class TabItem {
        /**
         * id is passed to the callback and, as a string, is the badge key. code is read back
         * through getTabCode.
         */
        public int id;
        public String title;
        public String key;
        public String code;

        public TabItem(int id, String title) {
            this.id = id;
            this.title = title;
        }
        public TabItem(int id, String title,String code) {
            this.id = id;
            this.title = title;
            this.code=code;
        }

        public String getTitle() {
            return title;
        }

        public String getKey(){
            return key;
        }

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public void setKey(String key){
            this.key=key;
        }

        
        @Override
		public boolean equals(Object object) {
        	if(object == null){
        		return false;
        	}
        	if(!(object instanceof TabItem)){
        		return false;
        	}
        	
        	TabItem tabItem = (TabItem)object;
        	
			// Equality compares title and key only; id and code are ignored.
			return title.equals(tabItem.getTitle()) && key.equals(tabItem.getKey());
		}
        
        public void setId(int id) {
            this.id = id;
        }
    }

    public interface OnTabSelectedListener {

        void onTabSelected(int tabId, String title);
    }

    public HorizontalScrollNormalListTagView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalScrollNormalListTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalScrollNormalListTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setHeight(int height) {
    }

    public final void init(Context context) {
        this.context=context;
        float density = context.getResources().getDisplayMetrics().density;
    }

    public void setTabs(ArrayList<TabItem> tabs, int selectID) {
    	try{
    		// The selection is reset first so an old index cannot point into the new list.
    		selectedIndex = -1;
    		tabItems = tabs;
    		
    		// A null or empty list hides the whole view and keeps the old children, although
    		// tabItems is still replaced.
    		if(tabs == null || tabs.size() == 0) {
    			setVisibility(View.GONE);
    			return;
    		} else {
    			setVisibility(View.VISIBLE);
    		}
    		
    		// Clears the previous row and overlay so repeated calls do not stack views.
    		removeAllViews();
            View rootView = View.inflate(context, R.layout.order_manager_tab_scroll_container, null);

            scrollView = (HorizontalScrollView) rootView.findViewById(R.id.omtsc_hsv_container);
            LinearLayout container = (LinearLayout) rootView.findViewById(R.id.omtsc_ll_tag_container);
            tabViews = new ArrayList<TabViewHolder>();
            int screenWidth = DensityUtils.getScreenWidth(this.context, false);
            //减去左右margin
            int screenWidthAddcolour = screenWidth - DensityUtils.dp2px(this.context, 44);
            // Example: a 1080px screen, marginWidth 80 and 4 tabs give 250px per tab. Integer
            // division drops any remainder.
            int paddingWidth = (screenWidth - marginWidth)/ tabs.size();
            for (int i = 0; i < tabs.size(); i++) {
                TabItem tab = tabs.get(i);
                View view = View.inflate(context, R.layout.horizontal_scroll_normal_tab_item, null);
                // The loop index is copied into a final local so each click listener selects its
                // own position.
                final int position = i;
                TabViewHolder tvh = new TabViewHolder((ViewGroup) view);
                tvh.bind(tab, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        selectTab(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                tabViews.add(tvh);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //等分
                if (divideWidth && paddingWidth > 0) {
                    // This branch runs only with divideWidth on and a positive share. Otherwise
                    // tabs wrap their content: the first gets 30dp on both sides and later ones
                    // 30dp on the right, giving 30dp gaps.
                    params.width = paddingWidth;
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                } else {
                    if (i == 0) {
                        params.setMargins(DensityUtils.dp2px(this.context, 30), 0, DensityUtils.dp2px(this.context, 30), 0);
                    } else {
                        params.setMargins(0, 0, DensityUtils.dp2px(this.context, 30), 0);
                    }
                    params.gravity = Gravity.BOTTOM;
                }
                container.addView(view, params);
            }
            //标签大于5 显示背景view
            if (tabs.size() > 5) {
                // With more than five tabs, the scroll area is 44dp narrower than the screen. If
                // showScrollHaveMore is set, a 64dp overlay is pinned to the right edge over the
                // end of the row. With five tabs or fewer, the row fills this view.
                RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(screenWidthAddcolour, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(rootView, scrollParams);
                if(showScrollHaveMore){
                    FrameLayout finallyImageFrameLayout = new FrameLayout(this.context);
                    finallyImageFrameLayout.setBackgroundResource(R.drawable.horizontal_scroll_have_more);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 64), ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    addView(finallyImageFrameLayout, params);
                }
            }else{
                RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(rootView, scrollParams);
            }
            
            // selectID is treated as a position. An out-of-range value leaves no tab highlighted
            // and fires no callback.
            selectTab(selectID);
    	}catch(Exception e){
    		// Any exception during the rebuild is logged as a warning instead of reaching the
    		// caller.
    		AppLogger.logWarning("HorizontalScrollNormalListTagView", "initData error ", e);
    	}
    }
    
    public void selectTab(int index) {
        // Moves the highlight from the previous index to the new one, then reports the tab's id
        // and title. This happens even when the tab was already selected. Exceptions, such as a
        // call before any tabs were set, are caught and logged.
        try {
        	if (index < 0 || index >= tabItems.size()) {
        		return;
        	}
        	if (selectedIndex != -1) {
        		tabViews.get(selectedIndex).setSelected(false);
        	}
        	tabViews.get(index).setSelected(true);
        	selectedIndex = index;
        	if (callback != null) {
        		callback.onTabSelected(tabItems.get(index).getId(), tabItems.get(index).getTitle());
        	}
		} catch (Exception e) {
			AppLogger.logInfo("HorizontalScrollNormalListTagView", "");
		}
    }


    public int getHorizontalScrollX() {
        // Returns -1 until setTabs has built a scroll view from a non-empty list, and
        // setHorizontalScrollX does nothing until then.
        if (scrollView != null) {
            return scrollView.getScrollX();
        }
        return -1;
    }

    public void setHorizontalScrollX(int scrollX) {
        if (scrollView != null) {
            scrollView.setScrollX(scrollX);
        }
    }

    public void setBorderColor(int borderColor) {
	    this.borderColor = borderColor;
    }

    public void setTextSize(int textSize) {
	    this.textSize = textSize;
    }

    public ArrayList<TabViewHolder> getTabViews(){
        return tabViews;
    }
    
    public HorizontalScrollView getScrollView() {
    	return scrollView;
    }
    
    public String getTabCode(int position){
    	// position must be within tabItems. An empty string comes back only when no tabs were set.
    	// Items built with the two-argument constructor give a null code.
    	if(tabItems == null){
    		return "";
    	}
    	TabItem	tabItem = tabItems.get(position);
    	return tabItem != null ? tabItem.getCode() : "";
    }

    public int getSelectedTabId() {
    	// Requires a current selection, because selectedIndex is used directly as the list index.
    	return tabItems.get(selectedIndex).getId();
    }
    
    /**
     * Inner rather than static, so that its constructor can read the outer view's style fields.
     */
    public class TabViewHolder {
        public ViewGroup container;
        public TextView titleView;
        public Button badgeView;
        public View borderView;
        public String tabId;

        public ViewGroup getContainer() {
            return container;
        }

        public String getTabId() {
            return tabId;
        }
        public TabViewHolder(ViewGroup container) {
            this.container = container;
            titleView = (TextView) container.findViewById(R.id.name);
            badgeView = (Button) container.findViewById(R.id.cue_number);
            borderView = container.findViewById(R.id.border);
            if (getTextColor(HorizontalScrollNormalListTagView.this)!= 0) {
	            titleView.setTextColor(getTextColor(HorizontalScrollNormalListTagView.this));
            }
            if (getTextSize(HorizontalScrollNormalListTagView.this) != 0) {
	            titleView.setTextSize(getTextSize(HorizontalScrollNormalListTagView.this));
            }
            if (getBorderColor(HorizontalScrollNormalListTagView.this) != 0) {
	            borderView.setBackgroundColor(getBorderColor(HorizontalScrollNormalListTagView.this));
            }
            
            // The state list is applied last, so it overrides a plain textColor when both are set.
            if (getTextColorStateList(HorizontalScrollNormalListTagView.this) != null) {
            	titleView.setTextColor(getTextColorStateList(HorizontalScrollNormalListTagView.this));
            }
        }

        public void setBadgeCount(int count) {
          // A count of 0 or less hides the badge but keeps its space. A count from 1 to 99 is
          // shown as is, and 100 or more shows "99+" (150 becomes "99+").
          if(count<=0){
          	badgeView.setVisibility(View.INVISIBLE);
          }else if(count<100){
              badgeView.setVisibility(View.VISIBLE);
              badgeView.setText(count + "");
          }else {
          	badgeView.setVisibility(View.VISIBLE);
              badgeView.setText("99+");
          }

        }


        public void bind(TabItem tab, OnClickListener clickListener) {
            titleView.setText(tab.getTitle());
            // Badge and border start hidden. tabId holds the item's id as a string, which is the
            // key setBadgeNum looks up.
            badgeView.setVisibility(View.INVISIBLE);
            borderView.setVisibility(View.INVISIBLE);
            container.setOnClickListener(clickListener);
            tabId = tab.getId() + "";
        }

        public void setSelected(boolean selected) {
            // A selected tab gets bold text and a visible border, and its title is disabled. A
            // color state list keyed on the enabled state can then give the selected title its own
            // color.
            if (selected) {
                titleView.getPaint().setFakeBoldText(true);
                borderView.setVisibility(View.VISIBLE);
                titleView.setEnabled(false);
                titleView.getPaint().setFakeBoldText(true);
            } else {
                titleView.getPaint().setFakeBoldText(false);
                borderView.setVisibility(View.INVISIBLE);
                titleView.setEnabled(true);
                titleView.getPaint().setFakeBoldText(false);
            }
        }
    }

    public void setTextColor(int textColor) {
	    this.textColor = textColor;
    }

    public void setMarginWidth(int marginWidth) {
        this.marginWidth = marginWidth;
    }

    public void setDivideWidth(boolean divideWidth) {
        this.divideWidth = divideWidth;
    }

    public void setTextColor(ColorStateList textColorStateList) {
	    this.textColorStateList = textColorStateList;
    }
    
    public void setSelect(int id){
    	// Takes a position, like selectTab, but fires no callback. Before any holders exist, it
    	// only stores the value in selectedIndex. An out-of-range value clears the current
    	// highlight without choosing another.
    	if(tabViews == null || tabViews.size() == 0){
    		selectedIndex = id;
    		return ;
    	}
    	
    	if(selectedIndex != -1 && selectedIndex < tabViews.size()){
    		tabViews.get(selectedIndex).setSelected(false);
    	}
    	if(id >= 0 && id < tabViews.size() && tabViews.get(id) != null){
    		tabViews.get(id).setSelected(true);
    		selectedIndex = id;
    	}
    }

    public void  setShowScrollHaveMore(boolean boo){
            showScrollHaveMore = boo;
    }
    public OnTabSelectedListener callback;

    public void setCallback(OnTabSelectedListener callback) {
        this.callback = callback;
    }

	public void setBadgeNum(
			Map<String, String> map) {
		  // Keys are tab ids as strings and values are counts as text. Tabs missing from the map,
		  // empty values and non-numeric values keep their current badge. tabViews must already
		  // have been built by setTabs.
		  if(map==null){
			  return;
		  }
		  for(TabViewHolder tabViewHolder:tabViews){
			  String orderStatusStr=map.get(tabViewHolder.getTabId());
			  if(StringUtils.hasText(orderStatusStr)) {
				  try {
					  int orderStatus = Integer.parseInt(orderStatusStr);
					  tabViewHolder.setBadgeCount(orderStatus);
				  } catch (Exception e) {
				  }
			  }
		  }


    }
}

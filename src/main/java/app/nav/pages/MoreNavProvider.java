/*
 * Supplies an alternative navigation table built like the default one: a static map from integer
 * ids to NavItem label, icon and number entries, filled once at class load. A separate more item
 * is handed out by getExtraItem. getItemById rewrites id 100 to 12 before the lookup, where the
 * default provider uses 18. The community tab methods do nothing, while the plugin tab method
 * still calls select(8). The map has fewer keys than the default one, so ids such as 21, 23 and 46
 * to 50 resolve to null.
 */
package app.nav.pages;

import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;
import com.guanquan.R;

import java.util.HashMap;

public class MoreNavProvider implements Navigation.NavProvider {
    /**
     * Static and public, so every instance reads the same 24 entries once the static block has
     * run.
     */
    public static HashMap<Integer, Navigation.NavItem> items;
    /**
     * Kept outside the map, so getItemById never returns it. Its third value is 4, which no map
     * entry uses.
     */
    public static Navigation.NavItem moreItem;
    static {
        items = new HashMap<>();
        items.put(12, new Navigation.NavItem(R.string.nav_fix_article, new Navigation.NavIcon(R.drawable.nav_fix_article_select, R.drawable.nav_fix_article_cancel), 0));
        items.put(4, new Navigation.NavItem(R.string.nav_fix_community, new Navigation.NavIcon(R.drawable.nav_fix_community_select, R.drawable.nav_fix_community_cancel), 1));
        items.put(14, new Navigation.NavItem(R.string.nav_fix_vip_profile, new Navigation.NavIcon(R.drawable.nav_fix_vip_select, R.drawable.nav_fix_vip_cancel), 2));
        items.put(6, new Navigation.NavItem(R.string.nav_fix_chatting, new Navigation.NavIcon(R.drawable.nav_fix_chatting_select, R.drawable.nav_fix_chatting_cancel), 3));
        items.put(3, new Navigation.NavItem(R.string.nav_fix_mylike, new Navigation.NavIcon(R.drawable.nav_fix_like_select, R.drawable.nav_fix_like_cancel), 6));
        items.put(11, new Navigation.NavItem(R.string.nav_fix_privated, new Navigation.NavIcon(R.drawable.nav_fix_privated_select, R.drawable.nav_fix_privated_cancel), 7));
        items.put(1, new Navigation.NavItem(R.string.nav_fix_plugin, new Navigation.NavIcon(R.drawable.nav_fix_plugin_select, R.drawable.nav_fix_plugin_cancel), 8));
        items.put(5, new Navigation.NavItem(R.string.nav_fix_search, new Navigation.NavIcon(R.drawable.nav_fix_search_select, R.drawable.nav_fix_search_cancel), 9));
        items.put(10, new Navigation.NavItem(R.string.nav_fix_post, new Navigation.NavIcon(R.drawable.nav_fix_tougao_select, R.drawable.nav_fix_tougao_cancel), 10));
        items.put(16, new Navigation.NavItem(R.string.nav_fix_qrscan, new Navigation.NavIcon(R.drawable.nav_fix_qrappscan_select, R.drawable.nav_fix_qrappscan_cancel), 11));
        items.put(17, new Navigation.NavItem(R.string.nav_fix_new_shop, new Navigation.NavIcon(R.drawable.nav_fix_order_select, R.drawable.nav_fix_order_cancel), 12));
        items.put(18, new Navigation.NavItem(R.string.title_square, new Navigation.NavIcon(R.drawable.nav_fix_district_square_select, R.drawable.nav_fix_district_square_cancel), 13));
        items.put(19, new Navigation.NavItem(R.string.spcat_title, new Navigation.NavIcon(R.drawable.nav_fix_sp_select, R.drawable.nav_fix_sp_cancel), 14));
        items.put(27, new Navigation.NavItem(R.string.spcat_title, new Navigation.NavIcon(R.drawable.nav_fix_sp_select, R.drawable.nav_fix_sp_cancel), 18));
        items.put(20, new Navigation.NavItem(R.string.nav_fix_share_app, new Navigation.NavIcon(R.drawable.nav_fix_shareapp_select, R.drawable.nav_fix_shareapp_cancel), 15));
        // Keys 0 and 2 store equal entries. Keys 37 to 41 reuse the street label and icons, with
        // third values 19, then 21 to 24.
        items.put(0, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 20));
        items.put(2, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 20));
        items.put(37, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 19));
        items.put(38, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 21));
        items.put(39, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 22));
        items.put(40, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 23));
        items.put(41, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 24));
        items.put(43, new Navigation.NavItem(R.string.nav_fix_ticket, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 25));
        items.put(45, new Navigation.NavItem(R.string.nav_fix_corporate, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 26));

        moreItem = new Navigation.NavItem(R.string.nav_fix_more, new Navigation.NavIcon(R.drawable.nav_fix_more_select, R.drawable.nav_fix_more_cancel), 4);
    }

    public MoreNavProvider() {
    }

    @Override
    public Navigation.NavItem getItemById(int id) {
        if (id == 100) {
            // For example, getItemById(100) returns the article entry under 12, whose third value
            // is 0. An unmapped id returns null from HashMap.get.
            id = 12;// id 100 is looked up under 12
        }
        return items.get(id);
    }

    /**
     * Left empty, so the controller passed in is never touched and the current tab stays as it
     * was.
     */
    @Override
    public void selectCommunityTab(Navigation.TabController ih) {
    }

    @Override
    public void selectPluginTab(Navigation.TabController ih) {
        // Same call as the default provider: the plugin tab is chosen with 8.
        ih.select(8);
    }


    /**
     * Also empty, matching selectCommunityTab by leaving the controller alone.
     */
    @Override
    public void restoreCommunityTab(Navigation.TabController ih) {
    }

    /**
     * Returns the single static moreItem, the same object on every call and for every instance.
     */
    @Override
    public Navigation.NavItem getExtraItem() {
        return moreItem;
    }

}

/*
 * Supplies the default navigation table: a static map from integer ids to NavItem entries, filled
 * once when the class loads. Each entry pairs a string resource, a selected/unselected icon pair
 * and a third integer. getItemById looks ids up in that map, first rewriting 100 to 18. The tab
 * methods drive a Navigation.TabController by calling select with fixed numbers, and no extra item
 * is offered. All instances share the one map, so the constructor holds no state and lookups work
 * as soon as the class is initialised.
 */
package app.nav.pages;

import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;
import com.guanquan.R;

import java.util.HashMap;

public class DefaultNavProvider implements Navigation.NavProvider {
    /**
     * Static and public, so every instance and any code that reaches the field sees the same map.
     * It holds 30 distinct keys once the static block finishes, and a lookup for any other key
     * yields null.
     */
    public static HashMap<Integer, Navigation.NavItem> items;
    static {
        // Keys are not contiguous and several share labels and icons: 0 and 2 store identical
        // street entries with third value 20, and 37 to 41 differ only in that third value (19,
        // then 21 to 24).
        items = new HashMap<>();
        items.put(12, new Navigation.NavItem(R.string.nav_fix_article, new Navigation.NavIcon(R.drawable.nav_fix_article_select, R.drawable.nav_fix_article_cancel), 0));
        items.put(4, new Navigation.NavItem(R.string.nav_fix_community_district, new Navigation.NavIcon(R.drawable.nav_fix_district_community_select, R.drawable.nav_fix_district_community_cancel), 1));
        items.put(14, new Navigation.NavItem(R.string.nav_fix_user_center, new Navigation.NavIcon(R.drawable.nav_fix_district_vip_select, R.drawable.nav_fix_district_vip_cancel), 2));
        items.put(6, new Navigation.NavItem(R.string.nav_fix_neighbor, new Navigation.NavIcon(R.drawable.nav_fix_district_chatting_select, R.drawable.nav_fix_district_chatting_cancel), 3));
        items.put(3, new Navigation.NavItem(R.string.nav_fix_mylike, new Navigation.NavIcon(R.drawable.nav_fix_district_like_select, R.drawable.nav_fix_district_like_cancel), 6));
        items.put(11, new Navigation.NavItem(R.string.nav_fix_privated, new Navigation.NavIcon(R.drawable.nav_fix_district_privated_select, R.drawable.nav_fix_district_privated_cancel), 7));
        items.put(1, new Navigation.NavItem(R.string.nav_fix_plugin, new Navigation.NavIcon(R.drawable.nav_fix_district_plugin_select, R.drawable.nav_fix_district_plugin_cancel), 8));
        items.put(5, new Navigation.NavItem(R.string.nav_fix_search, new Navigation.NavIcon(R.drawable.nav_fix_district_search_select, R.drawable.nav_fix_district_search_cancel), 9));
        items.put(10, new Navigation.NavItem(R.string.nav_fix_post, new Navigation.NavIcon(R.drawable.nav_fix_district_tougao_select, R.drawable.nav_fix_district_tougao_cancel), 10));
        items.put(16, new Navigation.NavItem(R.string.nav_fix_qrscan, new Navigation.NavIcon(R.drawable.nav_fix_district_qrappscan_select, R.drawable.nav_fix_district_qrappscan_cancel), 11));
        items.put(17, new Navigation.NavItem(R.string.nav_fix_new_shop, new Navigation.NavIcon(R.drawable.nav_fix_order_select, R.drawable.nav_fix_order_cancel), 12));
        items.put(18, new Navigation.NavItem(R.string.title_square, new Navigation.NavIcon(R.drawable.nav_fix_district_square_select, R.drawable.nav_fix_district_square_cancel), 13));
        items.put(19, new Navigation.NavItem(R.string.spcat_title, new Navigation.NavIcon(R.drawable.nav_fix_sp_select, R.drawable.nav_fix_sp_cancel), 14));
        // Keys 19 and 27 share the spcat_title label and sp icons and differ only in the third
        // value, 14 against 18.
        items.put(27, new Navigation.NavItem(R.string.spcat_title, new Navigation.NavIcon(R.drawable.nav_fix_sp_select, R.drawable.nav_fix_sp_cancel), 18));
        items.put(20, new Navigation.NavItem(R.string.nav_fix_share_app, new Navigation.NavIcon(R.drawable.nav_fix_shareapp_select, R.drawable.nav_fix_shareapp_cancel), 15));
        items.put(21, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 16));
        items.put(23, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 17));
        items.put(0, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 20));
        items.put(2, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 20));
        items.put(37, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_topic_select, R.drawable.nav_fix_topic_cancel), 19));
        items.put(38, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_topic_select, R.drawable.nav_fix_topic_cancel), 21));
        items.put(39, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_topic_select, R.drawable.nav_fix_topic_cancel), 22));
        items.put(40, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_topic_select, R.drawable.nav_fix_topic_cancel), 23));
        items.put(41, new Navigation.NavItem(R.string.nav_fix_street, new Navigation.NavIcon(R.drawable.nav_fix_topic_select, R.drawable.nav_fix_topic_cancel), 24));
        // From 43 onward each entry has its own label but reuses the street icon pair.
        items.put(43, new Navigation.NavItem(R.string.nav_fix_ticket, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 25));
        items.put(45, new Navigation.NavItem(R.string.nav_fix_corporate, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 26));
        items.put(46, new Navigation.NavItem(R.string.nav_fix_JobResume, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 27));
        items.put(47, new Navigation.NavItem(R.string.nav_fix_local_service, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 28));
        items.put(48, new Navigation.NavItem(R.string.nav_fix_dating, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 29));
        items.put(50, new Navigation.NavItem(R.string.nav_fix_JobResume, new Navigation.NavIcon(R.drawable.nav_fix_street_select, R.drawable.nav_fix_street_cancel), 30));
    }

    public DefaultNavProvider() {
    }

    @Override
    public Navigation.NavItem getItemById(int id) {
        // The remap happens before the lookup, so getItemById(100) returns the entry stored under
        // 18 (title_square, third value 13). An absent key such as 7 returns null because
        // HashMap.get does, so callers must handle a null item.
        if (id == 100) {
            id = 18;// id 100 is looked up under 18
        }
        return items.get(id);
    }

    @Override
    public void selectCommunityTab(Navigation.TabController ih) {
        // Selects 4, the same number as the map key of the nav_fix_community_district entry.
        ih.select(4);
    }

    @Override
    public void restoreCommunityTab(Navigation.TabController ih) {
        // Restoring does exactly what selecting does here, so both calls leave the controller on
        // 4.
        ih.select(4);
    }

    @Override
    public void selectPluginTab(Navigation.TabController ih) {
        // Passes 8, which equals the third argument of the entry under key 1 (nav_fix_plugin), not
        // that entry's key.
        ih.select(8);
    }

    @Override
    public Navigation.NavItem getExtraItem() {
        // Returns null, so this provider adds nothing beyond the map and callers of getExtraItem
        // must cope with null.
        return null;
    }
}

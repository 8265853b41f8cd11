/*
 * Lets the current theme replace built-in drawables and colors. A static table maps each default
 * resource ID to a theme attribute. themeResource looks up that attribute in the context's theme
 * and returns the resource it points to, falling back to the original ID when there is no mapping
 * or the theme gives no resource. getThemeStyle returns the style resource to apply.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.guanquan.R;

import java.util.HashMap;

public class ThemeUtils {

	/**
	 * Filled once by the static block when the class loads. Keys are the default drawable or color
	 * IDs; values are the attribute IDs a theme can set to override them. It is public and
	 * mutable, so entries added elsewhere also take part.
	 */
	public static HashMap<Integer, Integer> resourceToAttrMap = new HashMap<Integer, Integer>();
	static {
		// Each entry pairs a default resource with the attribute a theme style may define to point
		// at a different resource.
		resourceToAttrMap.put(R.drawable.ico_arrowleft,
				R.attr.cuttHeaderBtnArrowleft);
		resourceToAttrMap.put(R.drawable.ico_refresh,
				R.attr.cuttHeaderBtnRefresh);
		resourceToAttrMap.put(R.drawable.postnew__ios7,
				R.attr.cuttHeaderBtnPostnew);
		resourceToAttrMap.put(R.drawable.btn_style0,
				R.attr.cuttBannerBtnViceStyle);

		resourceToAttrMap.put(R.drawable.article_like__ios7,
				R.attr.cuttArticleBannerBtnLike);
		resourceToAttrMap.put(R.drawable.article_liked__ios7,
				R.attr.cuttArticleBannerBtnLiked);
		resourceToAttrMap.put(R.drawable.find_near,
				R.attr.cuttChattingFindNear);
		resourceToAttrMap.put(R.drawable.find_interest_recommend,
				R.attr.cuttChattingFindInterestRecommend);
		resourceToAttrMap.put(R.drawable.nav_fix_article_select,
				R.attr.cuttNavFixArticleSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_article_cancel,
				R.attr.cuttNavFixArticleCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_community_select,
				R.attr.cuttNavFixCommunitySelect);
		resourceToAttrMap.put(R.drawable.nav_fix_community_cancel,
				R.attr.cuttNavFixCommunityCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_vip_select,
				R.attr.cuttNavFixVipSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_vip_cancel,
				R.attr.cuttNavFixVipCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_chatting_select,
				R.attr.cuttNavFixChattingSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_chatting_cancel,
				R.attr.cuttNavFixChattingCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_more_select,
				R.attr.cuttNavFixMoreSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_more_cancel,
				R.attr.cuttNavFixMoreCancel);

		resourceToAttrMap.put(R.drawable.nav_fix_plugin_cancel,
				R.attr.cuttNavFixPluginCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_plugin_select,
				R.attr.cuttNavFixPluginSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_publish_cancel,
				R.attr.cuttNavFixPublishCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_publish_select,
				R.attr.cuttNavFixPublishSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_qrappscan_cancel,
				R.attr.cuttNavFixQrappscanCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_qrappscan_select,
				R.attr.cuttNavFixQrappscanSelect);

		resourceToAttrMap.put(R.drawable.nav_fix_privated_cancel,
				R.attr.cuttNavFixPrivatedCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_privated_select,
				R.attr.cuttNavFixPrivatedSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_like_cancel,
				R.attr.cuttNavFixLikeCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_like_select,
				R.attr.cuttNavFixLikeSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_order_cancel,
				R.attr.cuttNavFixOrderCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_order_select,
				R.attr.cuttNavFixOrderSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_district_square_cancel,
				R.attr.cuttNavFixSquareCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_district_square_select,
				R.attr.cuttNavFixSquareSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_sp_cancel,
				R.attr.cuttNavFixSpCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_sp_select,
				R.attr.cuttNavFixSpSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_shareapp_cancel,
				R.attr.cuttNavFixShareAppCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_shareapp_select,
				R.attr.cuttNavFixShareAppSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_search_cancel,
				R.attr.cuttNavFixSearchCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_search_select,
				R.attr.cuttNavFixSearchSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_setting_cancel,
				R.attr.cuttNavFixSettingCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_setting_select,
				R.attr.cuttNavFixSettingSelect);
		resourceToAttrMap.put(R.drawable.nav_fix_tougao_cancel,
				R.attr.cuttNavFixTougaoCancel);
		resourceToAttrMap.put(R.drawable.nav_fix_tougao_select,
				R.attr.cuttNavFixTougaoSelect);
		resourceToAttrMap.put(R.drawable.ico_community_like,
				R.attr.cuttCommunityItemLike);
		resourceToAttrMap.put(R.drawable.ico_community_comment,
				R.attr.cuttCommunityItemComment);
		// Colors are mapped the same way; since themeResource reads the attribute with
		// getResourceId, the theme must point these attributes at color resources rather than raw
		// values.
		resourceToAttrMap.put(R.color.iOS7_b, R.attr.cuttColorTextSub);
		resourceToAttrMap.put(R.color.iOS7_d, R.attr.cuttColorTextLink);
		resourceToAttrMap.put(R.color.nav_fix_footer_font_select_black,
				R.attr.cuttNavFixItemFontSelect);
		resourceToAttrMap.put(R.color.nav_fix_footer_font_cancel_black,
				R.attr.cuttNavFixItemFontCancel);
	}

	/**
	 * Returns 0 for an unmapped resource; 0 is never a valid Android resource ID, so it safely
	 * means no attribute.
	 */
	public static int getAttrForResource(int resource) {
		Integer attr = resourceToAttrMap.get(new Integer(resource));
		return attr == null ? 0 : attr.intValue();
	}

	public static int themeResource(Context context, int resource) {
		int attr = getAttrForResource(resource);
		int result;
		if (attr != 0) {
			// Reads the single attribute from the context's theme. getResourceId returns the
			// original resource when the theme leaves the attribute unset or it is not a resource
			// reference, so an unthemed context gets the default.
			TypedArray a = context.obtainStyledAttributes(new int[] { attr });
			result = a.getResourceId(0, resource);
			// A TypedArray must be recycled after use so its storage goes back to the pool.
			a.recycle();
		} else
			result = resource;

		// Logged on every call, including pass-through cases where the result equals the input.
		AppLogger.logVerbose("ThemeUtils", "themingRes from " + resource + " to " + result);
		return result;
	}

	public static int getThemeStyle(String theme) {
		// The theme argument is ignored; every caller gets the same style.
		return R.style.cuttThemeStyle_District;
	}
}

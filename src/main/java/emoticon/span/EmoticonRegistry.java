/*
 * Builds a fixed table of 55 emoticons when the class loads and indexes it by bracketed code text.
 * findByText is the lookup EmoticonSpanUtils uses to turn "[...]" codes into spans, and
 * loadDrawable is what EmoticonSpan calls to get its image. Drawables are cached per resource id
 * and pixel size in a static map that all callers share, so one Drawable instance, with its
 * bounds, is handed out to every span that asks for the same pair.
 */
package emoticon.span;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.guanquan.R;

import java.util.HashMap;

public class EmoticonRegistry {

	/**
	 * Keys carry the brackets added by the Emoticon constructor; if two entries had the same text,
	 * the later index would win.
	 */
	public static HashMap<String, Emoticon> byText = new HashMap<String, Emoticon>();
	/**
	 * Array order is the display order used when paging; every one of the 55 slots is filled in
	 * the static block below.
	 */
	public static Emoticon[] emoticons = new Emoticon[55];
	/**
	 * Grows by one entry per distinct id and size pair; nothing in this class removes entries.
	 */
	public static HashMap<SizeKey, Drawable> drawableCache = new HashMap<SizeKey, Drawable>();

	static {
		// Names pass through the Emoticon constructor, which wraps them in brackets.
		emoticons[0]  = new Emoticon("微笑", R.drawable.cutt_emoticon_weixiao_001);
		emoticons[1]  = new Emoticon("叹气", R.drawable.cutt_emoticon_tanqi_002);
		emoticons[2]  = new Emoticon("太喜欢", R.drawable.cutt_emoticon_taixihuan_003);
		emoticons[3]  = new Emoticon("咒骂", R.drawable.cutt_emoticon_zhouma_004);
		emoticons[4]  = new Emoticon("酷", R.drawable.cutt_emoticon_ku_005);
		emoticons[5]  = new Emoticon("大哭", R.drawable.cutt_emoticon_daku_006);
		emoticons[6]  = new Emoticon("卖萌", R.drawable.cutt_emoticon_maimeng_007);
		emoticons[7]  = new Emoticon("呲牙大笑", R.drawable.cutt_emoticon_ciyadaxiao_008);
		emoticons[8]  = new Emoticon("大笑", R.drawable.cutt_emoticon_daxiao_009);
		emoticons[9]  = new Emoticon("示爱", R.drawable.cutt_emoticon_shiai_010);
		emoticons[10] = new Emoticon("偷笑", R.drawable.cutt_emoticon_touxiao_011);
		emoticons[11] = new Emoticon("调皮", R.drawable.cutt_emoticon_tiaopi_012);
		emoticons[12] = new Emoticon("闭嘴", R.drawable.cutt_emoticon_bizui_013);
		emoticons[13] = new Emoticon("睡觉", R.drawable.cutt_emoticon_shuijiao_014);
		emoticons[14] = new Emoticon("鄙视", R.drawable.cutt_emoticon_bishi_015);
		emoticons[15] = new Emoticon("无语", R.drawable.cutt_emoticon_wuyu_016);
		emoticons[16] = new Emoticon("挖鼻屎", R.drawable.cutt_emoticon_wabisi_017);
		emoticons[17] = new Emoticon("不讲理", R.drawable.cutt_emoticon_bujiangli_018);
		emoticons[18] = new Emoticon("生病", R.drawable.cutt_emoticon_shengbing_019);
		emoticons[19] = new Emoticon("青筋", R.drawable.cutt_emoticon_qingjng_020);
		emoticons[20] = new Emoticon("愤怒", R.drawable.cutt_emoticon_fennu_021);
		emoticons[21] = new Emoticon("汗", R.drawable.cutt_emoticon_han_022);
		emoticons[22] = new Emoticon("哼哼", R.drawable.cutt_emoticon_hengheng_023);
		emoticons[23] = new Emoticon("坏笑", R.drawable.cutt_emoticon_huaixiao_024);
		emoticons[24] = new Emoticon("惊讶", R.drawable.cutt_emoticon_jingya_025);
		emoticons[25] = new Emoticon("可怜", R.drawable.cutt_emoticon_kelian_026);
		emoticons[26] = new Emoticon("抓狂", R.drawable.cutt_emoticon_zhuakuang_027);
		emoticons[27] = new Emoticon("衰", R.drawable.cutt_emoticon_shuai_028);
		emoticons[28] = new Emoticon("呕吐", R.drawable.cutt_emoticon_outu_029);
		emoticons[29] = new Emoticon("鼓掌", R.drawable.cutt_emoticon_guzhang_030);
		emoticons[30] = new Emoticon("委屈", R.drawable.cutt_emoticon_weiqu_031);
		emoticons[31] = new Emoticon("晕", R.drawable.cutt_emoticon_yun_032);
		emoticons[32] = new Emoticon("馋嘴", R.drawable.cutt_emoticon_chanzui_033);
		emoticons[33] = new Emoticon("加油", R.drawable.cutt_emoticon_jiayou_034);
		emoticons[34] = new Emoticon("亲亲", R.drawable.cutt_emoticon_qingqing_035);
		emoticons[35] = new Emoticon("快哭了", R.drawable.cutt_emoticon_kuaikule_036);
		emoticons[36] = new Emoticon("思考", R.drawable.cutt_emoticon_sikao_037);
		emoticons[37] = new Emoticon("嘘", R.drawable.cutt_emoticon_xv_038);
		emoticons[38] = new Emoticon("疑问", R.drawable.cutt_emoticon_yiwen_039);
		emoticons[39] = new Emoticon("钱", R.drawable.cutt_emoticon_qian_040);
		emoticons[40] = new Emoticon("再见", R.drawable.cutt_emoticon_zaijian_041);
		emoticons[41] = new Emoticon("给力", R.drawable.cutt_emoticon_geili);
		emoticons[42] = new Emoticon("压力大", R.drawable.cutt_emoticon_yalida_042);
		emoticons[43] = new Emoticon("猪头", R.drawable.cutt_emoticon_zhutou_043);
		emoticons[44] = new Emoticon("草泥马", R.drawable.cutt_emoticon_caonima_044);
		emoticons[45] = new Emoticon("兔兔", R.drawable.cutt_emoticon_tutu_045);
		emoticons[46] = new Emoticon("高跟鞋", R.drawable.cutt_emoticon_gaogenxie_046);
		emoticons[47] = new Emoticon("吉他", R.drawable.cutt_emoticon_jita_047);
		emoticons[48] = new Emoticon("胜利", R.drawable.cutt_emoticon_shengli_048);
		emoticons[49] = new Emoticon("喝红酒", R.drawable.cutt_emoticon_hehongjiu_049);
		emoticons[50] = new Emoticon("黑8", R.drawable.cutt_emoticon_hei8_050);
		emoticons[51] = new Emoticon("公交车", R.drawable.cutt_emoticon_gongjiaoche_051);
		emoticons[52] = new Emoticon("兵", R.drawable.cutt_emoticon_bing_052);
		emoticons[53] = new Emoticon("牛", R.drawable.cutt_emoticon_niu);
		emoticons[54] = new Emoticon("赞", R.drawable.cutt_emoticon_zan);
		// Runs after all slots are filled, since a null slot would fail on getText.
		for (int i = 0; i < emoticons.length; i++) {
			byText.put(emoticons[i].getText(), emoticons[i]);
		}
	}

	/**
	 * Expects the full bracketed text, e.g. "[微笑]"; unknown, unbracketed or null text gives null.
	 */
	public static Emoticon findByText(String text) {
		return byText.get(text);
	}

	/**
	 * Returns the cached drawable for the pair if present; otherwise loads it, bounds it to a
	 * size-by-size square and caches it. Any failure is swallowed and returns null without
	 * caching, so a later call tries again.
	 */
	public static Drawable loadDrawable(Context context, int resId, int size) {
		// A fresh key finds the cached entry because equals and hashCode depend only on resId and
		// size.
		SizeKey key = new SizeKey(resId, size);
		Drawable drawable = drawableCache.get(key);
		if (drawable == null) {
			try {
				drawable = ContextCompat.getDrawable(context, resId);
				// Bounds are set once here and shared, since the same instance is returned to
				// every caller with this pair.
				drawable.setBounds(0, 0, size, size);
				key.setDrawable(drawable);
				drawableCache.put(key, drawable);
			} catch (Exception e) {
			}
		}
		return drawable;
	}

	/**
	 * Returns the live array rather than a copy, so writes to it change the registry.
	 */
	public static Emoticon[] getEmoticons() {
		return emoticons;
	}

	/**
	 * Cache key for one resource drawn at one pixel size.
	 */
	public static class SizeKey {
		public int resId;
		public int size;

		public SizeKey(int resId, int size) {
			this.resId = resId;
			this.size = size;
		}

		public void setDrawable(Drawable drawable) {
		}

		@Override
		public boolean equals(Object o) {
			SizeKey tmp = (SizeKey) o;
			// Both fields must match, e.g. (id, 32) and (id, 48) are separate cache entries.
			return tmp.resId == resId && tmp.size == size;
		}

		@Override
		public int hashCode() {
			// Hashing on resId alone keeps equal keys in one bucket; different sizes of one
			// resource share that bucket and are told apart by equals.
			return resId;
		}
	}
}

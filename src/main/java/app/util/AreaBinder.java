/*
 * Keeps a chosen city id and area id and sends them to the server through the app's shared
 * ZhiyueModel. initDefaultArea stores the city, picks an area (the user's big-city area, else the
 * geo area, else whatever areaId already holds) and binds it. onArticlePosted links a posted
 * article to the area. After each server reply, the model's draft area manager is set to null.
 * Both ids are public and mutable, so any setter or direct write changes what the next call sends.
 */
package app.util;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

/**
 * 绑定分站的管理
 */
public class AreaBinder {
	/**
	 * Must be set, as by initDefaultArea, before a bind can happen; a blank value makes
	 * bindSelectedArea do nothing.
	 */
	public String cityId;
	public String areaId;

	/**
	 * 绑定用户分站信息
	 */
	public void bindSelectedArea() {
		// Both ids are required; with either blank no request is sent and no callback runs, so the
		// draft area manager is left as it was.
		if (StringUtils.isBlank(areaId) || StringUtils.isBlank(cityId)) {
			return;
		}

		// 调用绑定接口
		final ZhiyueApplication application = ZhiyueApplication.getInstance();
		final ZhiyueModel model = application.getZhiyueModel();

		model.bindArea(application, cityId, areaId, new ResponseCallback() {
			@Override
			public void onResponse(HttpResponse response) throws IOException {
				super.onResponse(response);
				// Runs only when a response arrives; a failed request does not reach this line.
				model.setDraftAreaManager(null);
			}

			@Override
			public Class parserResultBean() {
				return super.parserResultBean();
			}
		});
	}

	/**
	 * 发布成功后把文章绑定到所选分站; the draft area manager is then cleared, as after a bind.
	 */
	public void onArticlePosted(String articleId) {
		// Needs no cityId, unlike bindSelectedArea; only the article and area ids are checked.
		if (StringUtils.isBlank(articleId) || StringUtils.isBlank(areaId)) {
			return;
		}
		final ZhiyueApplication application = ZhiyueApplication.getInstance();
		final ZhiyueModel model = application.getZhiyueModel();
		model.updateArea(application, articleId, areaId, new ResponseCallback() {
			@Override
			public void onResponse(HttpResponse response) throws IOException {
				super.onResponse(response);
				model.setDraftAreaManager(null);
			}
		});
	}

	/** The area a draft goes to; nothing is bound until the post is sent (onArticlePosted). */
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * Unlike setAreaId, this sends the bind at once with the current cityId.
	 */
	public void setAreaIdAndBind(String areaId) {
		this.areaId = areaId;
		bindSelectedArea();
	}

	/**
	 * 设置城市，并按用户或地理位置信息选择分站后绑定
	 */
	public void initDefaultArea(String cityId) {
		this.cityId = cityId;

		ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
		User user = model.getUser();
		// 如果有用户信息，则默认绑定用户的城市信息
		if (user != null && StringUtils.hasText(user.getBigcityAreaName())) {
			setAreaIdAndBind(user.getBigcityAreaId());
		} else {
			// 如果用户选择了地理位置，则根据地理位置找对应的分站
			if (StringUtils.hasText(model.getGeoAreaId())) {
				setAreaIdAndBind(model.getGeoAreaId());
			} else {
				// No new area is chosen here, so this binds only if areaId was set earlier, e.g.
				// by setAreaId.
				bindSelectedArea();
			}
		}
	}
}

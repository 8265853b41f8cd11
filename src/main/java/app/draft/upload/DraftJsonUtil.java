/*
 * Serializes one draft or a list of drafts to JSON through JsonWriter, returning null instead of
 * throwing when formatting fails.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;

import java.util.List;

import app.json.JsonWriter;

public class DraftJsonUtil {

	public static String toJson(Draft draft) {
		if (null == draft) {
			return null;
		}

		try {
			return JsonWriter.toJson(draft);
		} catch (JsonFormaterException e) {
			return null;
		}

	}

	/**
	 * No null guard precedes this call, unlike toJson.
	 */
	public static String toJsonList(List<Draft> draftList) {
		try {
			return JsonWriter.toJson(draftList);
		} catch (JsonFormaterException e) {
			return null;
		}
	}

}

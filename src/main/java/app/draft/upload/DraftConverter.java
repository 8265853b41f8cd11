/*
 * Turns a draft into a value of type T chosen by each implementer.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.model.meta.draft.Draft;

/**
 * 将草稿转为不同的对象
 */

public interface DraftConverter<T> {
    T convert(Draft draft);
}

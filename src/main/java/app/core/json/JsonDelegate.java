/*
 * Reads a property's value straight out of a JSONObject, using the fixed key when one was given
 * and the property's own name otherwise. The value is cast to T without a check, so a type
 * mismatch surfaces only where the caller uses the result.
 */
package app.core.json;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * description: json 的委托实现
 */
public final class JsonDelegate<T> {

    @NotNull
    public final JSONObject json;

    @Nullable
    public final String key;

    @SuppressWarnings("unchecked")
    public T getValue(@NotNull Object thisRef, @NotNull KProperty<?> property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        JSONObject source = this.json;
        String name = this.key;
        if (this.key == null) {
            name = property.getName();
        }

        try {
            return (T) source.get(name);
        } catch (JSONException e) {
            // rethrown as is, without wrapping
            throw sneakyThrow(e);
        }
    }

    public JsonDelegate(@NotNull JSONObject json, @Nullable String key) {
        Intrinsics.checkNotNullParameter(json, "json");
        this.json = json;
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Holds one global string in a static field; holder and Holder.instance are the same object, and
 * getValue and setValue share that field.
 */
package app.config4;

public interface GlobalConfig {

    Holder holder = Holder.instance;

    /**
     * 处理全局配置变量
     */
    final class Holder {

        public static final Holder instance = new Holder();

        public static String value = "";

        public final String getValue() {
            return value;
        }

        public final void setValue(String newValue) {
            value = newValue;
        }
    }
}

/*
 * Holds one list of string-to-string HashMaps under names; the setter stores the given list
 * reference and the getter returns it.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MutualNamsData  implements Serializable{

        public List<HashMap<String,String>> names;

        public List<HashMap<String, String>> getNames() {
            return names;
        }

        public void setNames(List<HashMap<String, String>> names) {
            this.names = names;
        }
}

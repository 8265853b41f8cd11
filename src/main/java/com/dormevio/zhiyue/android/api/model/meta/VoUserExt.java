/*
 * Marks whether a user is a business account through an int flag and carries a LifeAccountResultVo
 * with that account's ids, name and state. Both classes are Serializable with plain accessors.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoUserExt implements Serializable {
    /**
     * Int rather than boolean, 0 when never set; read through getIsCorporate.
     */
    public int isCorporate; // 是否是企业账号
    public LifeAccountResultVo lifeAccountResultVo;


    public int getIsCorporate() {
        return isCorporate;
    }

    public void setIsCorporate(int isCorporate) {
        this.isCorporate = isCorporate;
    }

    public LifeAccountResultVo getLifeAccountResultVo() {
        return lifeAccountResultVo;
    }

    public void setLifeAccountResultVo(LifeAccountResultVo lifeAccountResultVo) {
        this.lifeAccountResultVo = lifeAccountResultVo;
    }

    /**
     * An inner class, not a static one: each instance holds an implicit reference to an enclosing
     * VoUserExt and is created through one, as in outer.new LifeAccountResultVo(). Serializing it
     * also serializes that enclosing object.
     */
    public class LifeAccountResultVo implements Serializable {
        public long lifeAccountAdminId;
        public long lifeAccountId;
        public String lifeAccountName;
        /**
         * Int code, 0 when never set.
         */
        public int lifeAccountState;

        public long getLifeAccountAdminId() {
            return lifeAccountAdminId;
        }

        public void setLifeAccountAdminId(long lifeAccountAdminId) {
            this.lifeAccountAdminId = lifeAccountAdminId;
        }

        public long getLifeAccountId() {
            return lifeAccountId;
        }

        public void setLifeAccountId(long lifeAccountId) {
            this.lifeAccountId = lifeAccountId;
        }

        public String getLifeAccountName() {
            return lifeAccountName;
        }

        public void setLifeAccountName(String lifeAccountName) {
            this.lifeAccountName = lifeAccountName;
        }

        public int getLifeAccountState() {
            return lifeAccountState;
        }

        public void setLifeAccountState(int lifeAccountState) {
            this.lifeAccountState = lifeAccountState;
        }
    }
}

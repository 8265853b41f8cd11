/*
 * Serializable reward holder with exp and score as strings and num and type as integers; it has no
 * logic.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class Reward implements Serializable{

    /**
     * The only named value for type. Callers compare getType() against it, and nothing here
     * restricts type to it.
     */
    public static final int TYPE_SCORE = 1;

    public String exp;
    public int num;
    public String score;
    public int type;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

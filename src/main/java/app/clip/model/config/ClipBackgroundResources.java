/*
 * Holds one drawable resource id per clip type (2, 3, 4, 6, 10, 17 and 20). When a clip's showType
 * is 0, ClipBackgroundHelper.applyTypeBackgroundResource reads the field that matches the holder's
 * clipType and passes it to View.setBackgroundResource.
 */
package app.clip.model.config;

public class ClipBackgroundResources {
    /**
     * Each field stays 0 until it is assigned, and setBackgroundResource(0) removes the view's
     * background instead of failing.
     */
    public int background2;
    public int background3;
    public int background4;
    public int background6;
    public int background10;
    public int background17;
    public int background20;

    public int getBackground6() {
        return background6;
    }
    public int getBackground4() {
        return background4;
    }
    public int getBackground3() {
        return background3;
    }
    public int getBackground17() {
        return background17;
    }
    public int getBackground10() {
        return background10;
    }
    public int getBackground20() {
        return background20;
    }
    public int getBackground2() {
        return background2;
    }
    public void setBackground6(int background6) {
        this.background6 = background6;
    }
    public void setBackground4(int background4) {
        this.background4 = background4;
    }
    public void setBackground3(int background3) {
        this.background3 = background3;
    }
    public void setBackground17(int background17) {
        this.background17 = background17;
    }
    public void setBackground10(int background10) {
        this.background10 = background10;
    }
    public void setBackground2(int background2) {
        this.background2 = background2;
    }
}

/*
 * Holds one integer per clip type, including type 16, which ClipBackgroundResources lacks.
 * ClipImageBinder.hasContent treats a value above zero as present, and setPlaceholder passes the
 * same value to ImageView.setImageResource, so each nonzero entry is both a flag and a drawable
 * resource id.
 */
package app.clip.model.config;

public class ClipTypeCounts {
    public int count2;
    public int count3;
    public int count4;
    public int count6;
    public int count10;
    /**
     * A type-16 cell can get this placeholder icon but never a type background, because
     * ClipBackgroundHelper has no case 16.
     */
    public int count16;
    public int count17;
    public int count20;

    public int getCount6() {
        return count6;
    }
    public int getCount3() {
        return count3;
    }
    public int getCount4() {
        return count4;
    }
    public int getCount17() {
        return count17;
    }
    public int getCount10() {
        return count10;
    }
    public int getCount16() {
        return count16;
    }
    public int getCount20() {
        return count20;
    }
    public int getCount2() {
        return count2;
    }
    public void setCount6(int count6) {
        this.count6 = count6;
    }
    public void setCount3(int count3) {
        this.count3 = count3;
    }
    public void setCount4(int count4) {
        this.count4 = count4;
    }
    public void setCount17(int count17) {
        this.count17 = count17;
    }
    public void setCount10(int count10) {
        this.count10 = count10;
    }
    public void setCount16(int count16) {
        this.count16 = count16;
    }
    public void setCount2(int count2) {
        this.count2 = count2;
    }
}

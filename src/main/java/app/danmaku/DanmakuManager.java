/*
 * Drives a scrolling bullet-comment overlay: texts queued by addTexts become items with a random
 * colour that start at the right edge of the screen. Each draw call paints the current snapshot
 * and then queues scrollTask on a single background thread. That task shifts every item left,
 * recycles items that have left the screen, and admits at most one pending item per run into one
 * of six lanes. All list changes happen under the manager's own monitor, so draw and the scroll
 * task never see a list half-updated. release stops further scheduling.
 */
package app.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DanmakuManager {

    /**
     * Called on the executor thread, once for every scroll run that ends with no pending items,
     * not only the first time the queue drains.
     */
    public interface DanmakuListener {
        void onQueueEmpty();
    }

    /**
     * 待显示的弹幕
     */
    private LinkedList<DanmakuItem> pendingItems;

    /**
     * 待回收
     */
    private LinkedList<DanmakuItem> recycledItems = new LinkedList<DanmakuItem>();

    /**
     * 滚动的
     */
    private List<DanmakuItem> activeItems = new ArrayList<DanmakuItem>();

    /**
     * 绘制
     */
    private List<DanmakuItem> drawItems = new ArrayList<DanmakuItem>();

    /**
     * 行数计算
     */
    private List<DanmakuItem> layoutItems = new ArrayList<DanmakuItem>();

    // 每帧左移的像素数，按屏幕宽度取值
    private int laneCount = 3;

    /**
     * Six paints with equal text size, indexed 0 to 5 by the colour index drawn in createItems.
     */
    private List<Paint> paints;

    /**
     * A single thread, so scroll runs never overlap and each one sees the previous run's results.
     */
    private ExecutorService executor;

    public Runnable scrollTask;

    private Random random;

    /**
     * Right-edge x of the last item placed in each lane; 0 means the lane has never been used.
     */
    private int[] laneEnds = new int[6];

    /**
     * Scratch values for findFreeLane; the gap is reset to 5000 on every call, while the index
     * keeps its previous value when no lane end is below 5000.
     */
    private int minLaneGap = 5000;
    private int minLaneIndex = 0;

    public DanmakuListener listener;

    private float density;

    private float textSize;

    public static final int COLOR_GREEN = Color.parseColor("#baf28a");
    public static final int COLOR_BLUE = Color.parseColor("#6fcaff");
    public static final int COLOR_YELLOW = Color.parseColor("#ffee79");
    public static final int COLOR_ORANGE = Color.parseColor("#f6bb37");
    public static final int COLOR_RED = Color.parseColor("#ff7070");
    public static final int COLOR_PEACH = Color.parseColor("#fe8e53");

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    public DanmakuManager(Context context) {
        init(context);
    }

    public void setListener(DanmakuListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {

        executor = Executors.newSingleThreadExecutor();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        this.screenWidth = width;
        // Wider screens move faster: a 1080 px screen shifts items 5 px per run, 720 px shifts 3
        // px, and anything narrower than 640 px shifts 1 px.
        if (width >= 1080) {
            this.laneCount = 5;
        } else if (width >= 640) {
            this.laneCount = 3;
        } else
            this.laneCount = 1;


        this.density = dm.density;

        // Converts 17 dp to pixels with rounding; at density 3 this gives 51.5 px.
        textSize = 17 * density + 0.5f;

        Paint paint1 = new Paint();

        Paint paint2 = new Paint();

        Paint paint3 = new Paint();

        Paint paint4 = new Paint();

        Paint paint5 = new Paint();

        Paint paint6 = new Paint();

        paint1.setColor(COLOR_GREEN);
        paint1.setTextSize(textSize);

        paint2.setColor(COLOR_BLUE);
        paint2.setTextSize(textSize);

        paint3.setColor(COLOR_YELLOW);
        paint3.setTextSize(textSize);

        paint4.setColor(COLOR_ORANGE);
        paint4.setTextSize(textSize);

        paint5.setColor(COLOR_RED);
        paint5.setTextSize(textSize);

        paint6.setColor(COLOR_PEACH);
        paint6.setTextSize(textSize);

        paints = new ArrayList<Paint>();
        paints.add(paint1);
        paints.add(paint2);
        paints.add(paint3);
        paints.add(paint4);
        paints.add(paint5);
        paints.add(paint6);

        pendingItems = new LinkedList<DanmakuItem>();

        random = new Random();

        // 移动弹幕、回收移出屏幕的弹幕，并把待显示的弹幕放入空闲的行
        scrollTask = new Runnable() {

            @Override
            public void run() {
                synchronized (DanmakuManager.this) {
                    if (layoutItems != null && layoutItems.size() > 0) {

                        int count = layoutItems.size();

                        for (int i = 0; i < count; i++) {
                            DanmakuItem item = layoutItems.get(i);

                            item.x -= laneCount;
                            int lane = item.lane;

                            // Moves the lane end along with the item only while that item is still
                            // the lane's last one, so later gap checks see its current edge.
                            if (item.right == laneEnds[lane]) {
                                laneEnds[lane] = laneEnds[lane] - laneCount;
                            }

                            item.right -= laneCount;

                            // An item is recycled once it is fully off the left edge; for example,
                            // a 200 px wide item goes when x reaches -200. It is removed from
                            // activeItems while the loop reads layoutItems, so the loop is
                            // unaffected.
                            if (item.x <= -item.width) {
                                activeItems.remove(item);
                                recycledItems.add(item);
                            }

                        }
                    }

                    int lane = findFreeLane();

                    if (isLaneAvailable(lane) && pendingItems != null
                            && pendingItems.size() > 0) {
                        DanmakuItem item = pendingItems.removeFirst();

                        item.lane = lane;

                        // Lane height equals speed, 27 * density px; at density 3 lane 2 gets y =
                        // 3 * 81 = 243. This replaces any y set in createItems.
                        item.y = (lane + 1) * (int) item.speed;

                        activeItems.add(item);
                        laneEnds[lane] = item.x + item.width;
                    }

                    if (pendingItems != null && pendingItems.size() < 1
                            && listener != null) {
                        listener.onQueueEmpty();
                    }

                    // Snapshots are rebuilt from activeItems, so an item admitted in this run is
                    // drawn next frame and starts moving on the next run.
                    layoutItems.clear();
                    layoutItems.addAll(activeItems);
                    drawItems.clear();
                    drawItems.addAll(activeItems);

                }
            }
        };
    }

    private boolean isLaneAvailable(int lane) {

        int count = activeItems.size();


        // With two or more active items, a new item is admitted only on a random one-in-ten draw,
        // and only if the lane end plus 100 px is still left of the screen edge; for example, an
        // end of 950 on a 1080 px screen passes. With one item or none, admission is always
        // allowed.
        if (count > 1 && random.nextInt(10) == 1) {
            if (laneEnds[lane] + 100 < screenWidth)
                return true;
            else
                return false;

        } else {
            if (count <= 1)
                return true;
            else
                return false;

        }

    }

    /**
     * Returns the first lane whose end is exactly 0; otherwise it returns the lane with the
     * smallest end below 5000. Negative ends from lanes whose items have scrolled off count as
     * smallest.
     */
    private int findFreeLane() {
        minLaneGap = 5000;
        for (int i = 0; i < laneEnds.length; i++) {
            int end = laneEnds[i];
            if (end == 0)
                return i;
            else {
                if (end < minLaneGap) {
                    minLaneGap = end;
                    minLaneIndex = i;
                }
            }
        }

        return minLaneIndex;
    }

    /**
     * The canvas is cleared and repainted only when there is something to draw. Each call queues
     * one scroll run, so scrolling advances at the drawing rate.
     */
    public void draw(Canvas canvas) {

        if (canvas == null)
            return;

        synchronized (DanmakuManager.this) {
            if (drawItems != null && drawItems.size() > 0) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for (DanmakuItem item : drawItems) {
                    canvas.drawText(item.text, item.x, item.y, item.paint);

                }

            }

            // After release no new runs are queued; shutdown still lets runs that are already
            // queued finish.
            if (!executor.isShutdown()) {

                executor.execute(scrollTask);
            }

        }

    }

    public synchronized void release() {
        if (executor != null)
            executor.shutdown();
    }

    /**
     * Text width is measured with the first paint, which matches every paint because all share one
     * text size. Recycled items are reused, and lane here only holds the colour index until a real
     * lane is assigned at admission.
     */
    private LinkedList<DanmakuItem> createItems(List<String> texts) {

        LinkedList<DanmakuItem> items = new LinkedList<DanmakuItem>();
        if (texts != null) {

            for (String text : texts) {

                int color = random.nextInt(6);

                Paint paint = paints.get(0);

                float width = paint.measureText(text);

                DanmakuItem item = null;
                if (recycledItems != null && recycledItems.size() > 0)
                    item = recycledItems.removeFirst();
                else
                    item = new DanmakuItem();

                item.lane = color;

                item.text = text;

                item.width = (int) width;

                item.y += color * item.speed;

                // Items start exactly at the right edge and scroll in from there; right is set to
                // match x + width, which lets the lane-end tracking in scrollTask compare them.
                item.x = screenWidth;

                item.right = item.x + item.width;


                item.paint = paints.get(color);

                items.add(item);
            }

        }

        return items;
    }

    /**
     * 新增弹幕
     */
    public void addTexts(List<String> texts) {

        // Copies the caller's list before locking; a null list throws NullPointerException from
        // addAll.
        final List<String> list = new ArrayList<String>();

        list.addAll(texts);

        if (pendingItems == null)
            pendingItems = new LinkedList<DanmakuItem>();

        // createItems runs under the lock because it takes items from recycledItems, which the
        // scroll task fills.
        synchronized (DanmakuManager.this) {

            this.pendingItems.addAll(createItems(list));
        }

    }

    class DanmakuItem {

        public int width;

        public int x;

        public String text;

        public Paint paint;

        public int right;

        /**
         * Not used for motion; it is the lane height in px, for example 54 at density 2. As an
         * inner class, the item reads the outer density when it is created.
         */
        public float speed = 9 * 3 * density;

        public int y = 0;

        public int lane = 0;

    }

}

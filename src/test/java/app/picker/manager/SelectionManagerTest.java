/*
 * Tests the shared SelectionManager singleton: the limit on chosen paths, toggling, index lookup
 * and the media-type comparison.
 */
package app.picker.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class SelectionManagerTest {

    private final SelectionManager selection = SelectionManager.getInstance();

    /**
     * The manager is a singleton, so its list outlives each test. Calling removeAll after every
     * test keeps one test's picks out of the next.
     */
    @After
    public void clear() {
        selection.removeAll();
    }

    @Test
    public void stopsAtTheLimitAndToggles() {
        selection.setMaxCount(2);
        assertTrue(selection.addPathToSelectList("a.jpg"));
        assertTrue(selection.toggleSelection("b.jpg"));
        // With the limit at 2 and two paths chosen, nothing more can be chosen, so adding c.jpg is
        // refused.
        assertFalse(selection.isCanChoose());
        assertFalse(selection.addPathToSelectList("c.jpg"));
        // Toggling a chosen path removes it, and the paths after it move up: b.jpg goes from index
        // 1 to 0.
        assertTrue(selection.toggleSelection("a.jpg"));
        assertEquals(0, selection.indexOfPath("b.jpg"));
        assertEquals(-1, selection.indexOfPath("a.jpg"));
    }

    @Test
    public void sameTypeMeansBothVideosOrNeither() {
        assertTrue(SelectionManager.isSameMediaType("a.jpg", "b.png"));
        assertFalse(SelectionManager.isSameMediaType("a.jpg", "b.mp4"));
    }
}

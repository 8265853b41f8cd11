/*
 * Checks how DefaultBadgeNotifier picks a maker-specific notifier from a manufacturer string, and
 * that updateBadge applies the picked notifier's rules.
 */
package app.badge2;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultBadgeNotifierTest {

    @Test
    public void notifierFollowsTheMakerWhateverTheCase() {
        // Matching ignores case, and two different maker names can map to the same notifier class.
        assertTrue(DefaultBadgeNotifier.forManufacturer("Xiaomi") instanceof XiaomiBadgeNotifier);
        assertTrue(DefaultBadgeNotifier.forManufacturer("Redmi") instanceof XiaomiBadgeNotifier);
        assertTrue(DefaultBadgeNotifier.forManufacturer("MEIZU") instanceof MeizuBadgeNotifier);
        assertTrue(DefaultBadgeNotifier.forManufacturer("OPPO") instanceof OppoBadgeNotifier);
        assertTrue(DefaultBadgeNotifier.forManufacturer("realme") instanceof OppoBadgeNotifier);
        assertTrue(DefaultBadgeNotifier.forManufacturer("vivo") instanceof VivoBadgeNotifier);
        assertTrue(DefaultBadgeNotifier.forManufacturer("samsung") instanceof IntentBadgeNotifier);
        // A null manufacturer must not throw. Like an unmatched maker, it falls back to
        // IntentBadgeNotifier.
        assertTrue(DefaultBadgeNotifier.forManufacturer(null) instanceof IntentBadgeNotifier);
    }

    @Test
    public void updateGoesThroughTheMakersRules() {
        // The lower-case name here also exercises the case-insensitive match.
        DefaultBadgeNotifier notifier = new DefaultBadgeNotifier(DefaultBadgeNotifier.forManufacturer("xiaomi"));
        try {
            // A null notification with a count of 3 must throw. Only the message's mention of a
            // notification is checked, not the exception type.
            notifier.updateBadge(RuntimeEnvironment.getApplication(), null, 3);
            fail("a Xiaomi badge needs a notification");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("notification"));
        }
    }
}

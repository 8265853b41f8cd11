/*
 * Checks that parseVersion compares each part as a number, so 1.10.0 ranks above 1.9.3 and the
 * two-part 2.0 ranks above 1.10.
 */
package app.update;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionCheckerTest {

    @Test
    public void minorTenIsNewerThanMinorNine() {
        assertTrue(VersionChecker.parseVersion("1.10.0") > VersionChecker.parseVersion("1.9.3"));
        assertTrue(VersionChecker.parseVersion("2.0") > VersionChecker.parseVersion("1.10"));
    }
}

/*
 * Saves template ids with capacities and checks that a count gets the smallest template that holds
 * it. 3 gives 11, 4 passes over the null-id entry and gives 12, and 7 fits none, so it gives -1.
 */
package app.mobile.core.common.view.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TemplateHelperTest {

    @Test
    public void pickedCountChoosesTheSmallestTemplateThatTakesIt() {
        TemplateHelper.saveTemplateConfig(11, 3);
        TemplateHelper.saveTemplateConfig(12, 6);
        TemplateHelper.saveTemplateConfig(null, 4);
        assertEquals(11, TemplateHelper.getTemplateIdByCount(3));
        assertEquals(12, TemplateHelper.getTemplateIdByCount(4));
        assertEquals(-1, TemplateHelper.getTemplateIdByCount(7));
    }
}

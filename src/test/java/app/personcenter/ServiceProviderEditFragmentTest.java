/*
 * Checks that the provider edit form keeps the stored address in the patch it builds for saving
 * when no new address was picked. The provider's detail list holds one entry with a name, a full
 * address and coordinates. The fragment is added to a host activity with commitNow, so it has gone
 * through its creation before buildPatchMeta is called.
 */
package app.personcenter;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The provider's edit form: what a save sends to the server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderEditFragmentTest {

    @Test
    public void savingWithoutPickingANewAddressKeepsTheStoredAddress() {
        ProviderDetailMeta detail = new ProviderDetailMeta();
        detail.location_name = "漕溪北路88号";
        detail.location_where = "上海市徐汇区漕溪北路88号1203室";
        detail.location_latitude = "31.19";
        detail.location_longitude = "121.43";
        ProviderMeta provider = new ProviderMeta();
        provider.description = "家电维修";
        provider.detail = Collections.singletonList(detail);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The result callback does nothing, because the test reads the built patch directly
        // instead of going through a save.
        ServiceProviderEditFragment form = ServiceProviderEditFragment.newInstance(result -> { }, provider);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();

        // The full address from location_where is expected, not the shorter location_name.
        assertEquals("上海市徐汇区漕溪北路88号1203室", form.buildPatchMeta().location_where);
    }
}

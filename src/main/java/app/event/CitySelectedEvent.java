package app.event;

import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;

/** Posted when a city or district is picked: its list position, the item and the picker's type. */
public class CitySelectedEvent {
    public int position;
    public CityMetaBeanDataItem area;
    public CityMetaBeanDataItem areaItem;
    public int type;

    public CitySelectedEvent(int position, CityMetaBeanDataItem area, int type) {
        this.position = position;
        this.area = area;
        this.areaItem = area;
        this.type = type;
    }
}

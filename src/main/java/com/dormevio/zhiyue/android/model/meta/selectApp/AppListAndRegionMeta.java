/*
 * Serializable reply for picking an app by place: provinces with their city lists, an lbsCity
 * entry, a recommended city, a city name and a list of big-city areas. The types nest: each
 * ProvinceBvo holds CityBvo entries, lbsCity is a PortalAppBvo and recommendCity is a CityBvo. The
 * id types differ between these types: CityBvo.appId is an int, PortalAppBvo.appId is a String and
 * BigcityAreaBvo.areaId is a long.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.List;

public class AppListAndRegionMeta implements Serializable {
    public List<ProvinceBvo> provinceBvo;
    public PortalAppBvo lbsCity;
    public CityBvo recommendCity;
    public String cityName;
    public List<BigcityAreaBvo> bigcityAreaBvo;

    public List<ProvinceBvo> getProvinceBvo() {
        return provinceBvo;
    }

    public PortalAppBvo getLbsCity() {
        return lbsCity;
    }

    public CityBvo getRecommendCity() {
        return recommendCity;
    }

    public String getCityName() {
        return cityName;
    }

    public List<BigcityAreaBvo> getBigcityAreaBvo() {
        return bigcityAreaBvo;
    }

    /**
     * Area entry with a long id and a name; it is the only nested type here that has setters.
     */
    public static class BigcityAreaBvo implements Serializable {
        public long areaId;
        public String name;

        public long getAreaId() {
            return areaId;
        }

        public void setAreaId(long areaId) {
            this.areaId = areaId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * City entry whose appId is an int, so comparing it with PortalAppBvo's String appId needs a
     * conversion.
     */
    public static class CityBvo implements Serializable {
        public String name;
        public int appId;
        public String pinyin;
        public String cityName;

        public String getName() {
            return name;
        }

        public int getAppId() {
            return appId;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getCityName() {
            return cityName;
        }

    }

    /**
     * Location-based city entry; its appId is a String, unlike CityBvo's.
     */
    public static class PortalAppBvo implements Serializable {
        public String appId;
        public String cityName;

        public String getAppId() {
            return appId;
        }

        public String getCityName() {
            return cityName;
        }

    }

    /**
     * Province entry whose cityList holds its CityBvo cities; the list is null when absent.
     */
    public static class ProvinceBvo implements Serializable {
        public String name;
        public String id;
        public List<CityBvo> cityList;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public List<CityBvo> getCityList() {
            return cityList;
        }

    }
}

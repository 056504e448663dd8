/*
 * Gives the rest of the program one shared place to get the ad database DAOs, each typed by an
 * interface so callers never name the implementing class. A single DaoProvider is built through a
 * holder class. Each field wraps an anonymous Supplier in a Lazy, and every public getter returns
 * that Lazy's get(). The Lazy objects are created along with the provider, but no DAO constructor
 * runs until a Lazy calls its supplier, so Lazy decides when and how often a DAO is built.
 */
package com.dalsaria.euthenia.dao.ad;

import com.dalsaria.euthenia.core.data.local.dao.AdCacheDao;
import com.dalsaria.euthenia.core.data.local.dao.AdContentDataSource;
import com.dalsaria.euthenia.core.data.local.dao.AdItemDao;
import com.dalsaria.euthenia.core.data.local.dao.AdTargetingDao;
import com.dalsaria.euthenia.core.data.local.dao.MonitorCacheDataSource;
import com.dalsaria.euthenia.core.data.local.dao.PlacementCacheDao;
import com.dalsaria.euthenia.util.function.Lazy;
import com.dalsaria.euthenia.util.function.Supplier;

public final class DaoProvider {

    /**
     * The JVM initializes this nested class only when getInstance first touches it, and runs class
     * initialization once under its own lock, so the provider is created lazily and once without
     * explicit synchronization.
     */
    private static class SingletonHolder {
        private static DaoProvider instance = new DaoProvider();
    }

    public static DaoProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a provider.
     */
    private DaoProvider() {
    }

    /**
     * Every Lazy here takes the flag true and a Supplier whose get() forwards to a create method;
     * to swap an implementation, change only the object that create method returns.
     */
    private Lazy<AdContentDataSource> placementDao = new Lazy<>(true, new Supplier<AdContentDataSource>() {
        @Override
        public AdContentDataSource get() {
            return createPlacementDao();
        }

        public AdContentDataSource createPlacementDao() {
            return new com.dalsaria.euthenia.dao.ad.AdContentDao();
        }
    });

    private Lazy<AdItemDao> adPlacementDao = new Lazy<>(true, new Supplier<AdItemDao>() {
        @Override
        public AdItemDao get() {
            return createAdPlacementDao();
        }

        public AdItemDao createAdPlacementDao() {
            return new AdPlacementDao();
        }
    });

    /**
     * adConfigDao is typed AdCacheDao and built as AdvertisementDao, so getAdConfigDao returns an
     * AdCacheDao, not the AdConfigDao interface.
     */
    private Lazy<AdCacheDao> adConfigDao = new Lazy<>(true, new Supplier<AdCacheDao>() {
        @Override
        public AdCacheDao get() {
            return createAdConfigDao();
        }

        public AdCacheDao createAdConfigDao() {
            return new AdvertisementDao();
        }
    });

    /**
     * FreqControlDao's constructor is protected, and this class can call it because both sit in
     * the same package.
     */
    private Lazy<AdTargetingDao> freqControlDao = new Lazy<>(true, new Supplier<AdTargetingDao>() {
        @Override
        public AdTargetingDao get() {
            return createFreqControlDao();
        }

        public AdTargetingDao createFreqControlDao() {
            return new FreqControlDao();
        }
    });

    private Lazy<MonitorCacheDataSource> monitorCacheDao = new Lazy<>(true, new Supplier<MonitorCacheDataSource>() {
        @Override
        public MonitorCacheDataSource get() {
            return createMonitorCacheDao();
        }

        public MonitorCacheDataSource createMonitorCacheDao() {
            return new MonitorCacheDao();
        }
    });

    private Lazy<com.dalsaria.euthenia.core.data.local.dao.AdPlayLogDao> monitorDao = new Lazy<>(true, new Supplier<com.dalsaria.euthenia.core.data.local.dao.AdPlayLogDao>() {
        @Override
        public com.dalsaria.euthenia.core.data.local.dao.AdPlayLogDao get() {
            return createMonitorDao();
        }

        public com.dalsaria.euthenia.core.data.local.dao.AdPlayLogDao createMonitorDao() {
            return new MonitorDaoImpl();
        }
    });

    private Lazy<PlacementCacheDao> placementCacheDao = new Lazy<>(true, new Supplier<PlacementCacheDao>() {
        @Override
        public PlacementCacheDao get() {
            return createPlacementCacheDao();
        }

        public PlacementCacheDao createPlacementCacheDao() {
            return new PlacementCacheDaoImpl();
        }
    });

    /**
     * impressionDao is typed AdConfigDao and built as AppIconDao; callers reach it through
     * getImpressionDao.
     */
    private Lazy<com.dalsaria.euthenia.core.data.local.dao.AdConfigDao> impressionDao = new Lazy<>(true, new Supplier<com.dalsaria.euthenia.core.data.local.dao.AdConfigDao>() {
        @Override
        public com.dalsaria.euthenia.core.data.local.dao.AdConfigDao get() {
            return createImpressionDao();
        }

        public com.dalsaria.euthenia.core.data.local.dao.AdConfigDao createImpressionDao() {
            return new AppIconDao();
        }
    });

    private Lazy<com.dalsaria.euthenia.core.data.local.dao.Location> locationDao = new Lazy<>(true, new Supplier<com.dalsaria.euthenia.core.data.local.dao.Location>() {
        @Override
        public com.dalsaria.euthenia.core.data.local.dao.Location get() {
            return createLocationDao();
        }

        public com.dalsaria.euthenia.core.data.local.dao.Location createLocationDao() {
            return new LocationDao();
        }
    });

    /**
     * Each getter returns whatever the matching Lazy yields and adds no null check or error
     * handling of its own.
     */
    public AdContentDataSource getPlacementDao() {
        return placementDao.get();
    }

    public AdItemDao getAdPlacementDao() {
        return adPlacementDao.get();
    }

    public AdCacheDao getAdConfigDao() {
        return adConfigDao.get();
    }

    public AdTargetingDao getFreqControlDao() {
        return freqControlDao.get();
    }

    public MonitorCacheDataSource getMonitorCacheDao() {
        return monitorCacheDao.get();
    }

    public com.dalsaria.euthenia.core.data.local.dao.AdPlayLogDao getMonitorDao() {
        return monitorDao.get();
    }

    public PlacementCacheDao getPlacementCacheDao() {
        return placementCacheDao.get();
    }

    public com.dalsaria.euthenia.core.data.local.dao.AdConfigDao getImpressionDao() {
        return impressionDao.get();
    }

    public com.dalsaria.euthenia.core.data.local.dao.Location getLocationDao() {
        return locationDao.get();
    }
}

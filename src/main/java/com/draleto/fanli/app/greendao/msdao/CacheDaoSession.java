/*
 * Holds one DAO per cache table, each built on its own copy of the DaoConfig prepared by
 * CacheDaoMaster. The constructor clones each config and gives the copy an identity scope of the
 * requested type. It then builds the DAO on that copy and registers the DAO under an entity class,
 * so the generic session methods inherited from AbstractDaoSession can route an entity object to
 * its DAO. Getters expose seven of the DAOs directly to callers.
 */
package com.draleto.fanli.app.greendao.msdao;

import com.draleto.fanli.app.greendao.entity.BookRecord;
import com.draleto.fanli.app.greendao.entity.ContactRecord;
import com.draleto.fanli.app.greendao.entity.FilterRecord;
import com.draleto.fanli.app.greendao.entity.InventoryRecord;
import com.draleto.fanli.app.greendao.entity.ItemInfoBean;
import com.draleto.fanli.app.greendao.entity.OrderItem;
import com.draleto.fanli.app.greendao.entity.PersonRecord;
import com.draleto.fanli.app.greendao.entity.ProductDetail;
import com.draleto.fanli.app.greendao.entity.ProductInfoBean;
import com.draleto.fanli.app.greendao.entity.ProductSummary;
import com.draleto.fanli.app.greendao.entity.ShopRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class CacheDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope, so
     * sessions do not share cached entities.
     */
    private final DaoConfig classifyInfoDBBeanDaoConfig;
    private final DaoConfig collectionItemDBBeanDaoConfig;
    private final DaoConfig firstBeanDaoConfig;
    private final DaoConfig homeViewPagerItemDBBeanDaoConfig;
    private final DaoConfig homeViewPagerTitleDBBeanDaoConfig;
    private final DaoConfig reservedBean1DaoConfig;
    private final DaoConfig reservedBean2DaoConfig;
    private final DaoConfig reservedBean3DaoConfig;
    private final DaoConfig searchResultDBBeanDaoConfig;
    private final DaoConfig smallItemCategoryDBBeanDaoConfig;
    private final DaoConfig userInfoDBBeanDaoConfig;

    /**
     * Created once in the constructor and kept for the session's lifetime; each DAO uses the
     * config of the matching name together with this session.
     */
    private final ClassifyInfoDBBeanDao classifyInfoDBBeanDao;
    private final CollectionItemDBBeanDao collectionItemDBBeanDao;
    private final FirstBeanDao firstBeanDao;
    private final HomeViewPagerItemDBBeanDao homeViewPagerItemDBBeanDao;
    private final HomeViewPagerTitleDBBeanDao homeViewPagerTitleDBBeanDao;
    private final ReservedBean1Dao reservedBean1Dao;
    private final ReservedBean2Dao reservedBean2Dao;
    private final ReservedBean3Dao reservedBean3Dao;
    private final SearchResultDBBeanDao searchResultDBBeanDao;
    private final SmallItemCategoryDBBeanDao smallItemCategoryDBBeanDao;
    private final UserInfoDBBeanDao userInfoDBBeanDao;

    /**
     * daoConfigMap must come from CacheDaoMaster, where all eleven DAO classes are registered; a
     * missing entry makes get return null and the clone call throw a NullPointerException.
     */
    public CacheDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from altering the master's shared config, which later
        // sessions clone again; with IdentityScopeType.None no entity cache is set up.
        classifyInfoDBBeanDaoConfig = daoConfigMap.get(ClassifyInfoDBBeanDao.class).clone();
        classifyInfoDBBeanDaoConfig.initIdentityScope(type);

        collectionItemDBBeanDaoConfig = daoConfigMap.get(CollectionItemDBBeanDao.class).clone();
        collectionItemDBBeanDaoConfig.initIdentityScope(type);

        firstBeanDaoConfig = daoConfigMap.get(FirstBeanDao.class).clone();
        firstBeanDaoConfig.initIdentityScope(type);

        homeViewPagerItemDBBeanDaoConfig = daoConfigMap.get(HomeViewPagerItemDBBeanDao.class).clone();
        homeViewPagerItemDBBeanDaoConfig.initIdentityScope(type);

        homeViewPagerTitleDBBeanDaoConfig = daoConfigMap.get(HomeViewPagerTitleDBBeanDao.class).clone();
        homeViewPagerTitleDBBeanDaoConfig.initIdentityScope(type);

        reservedBean1DaoConfig = daoConfigMap.get(ReservedBean1Dao.class).clone();
        reservedBean1DaoConfig.initIdentityScope(type);

        reservedBean2DaoConfig = daoConfigMap.get(ReservedBean2Dao.class).clone();
        reservedBean2DaoConfig.initIdentityScope(type);

        reservedBean3DaoConfig = daoConfigMap.get(ReservedBean3Dao.class).clone();
        reservedBean3DaoConfig.initIdentityScope(type);

        searchResultDBBeanDaoConfig = daoConfigMap.get(SearchResultDBBeanDao.class).clone();
        searchResultDBBeanDaoConfig.initIdentityScope(type);

        smallItemCategoryDBBeanDaoConfig = daoConfigMap.get(SmallItemCategoryDBBeanDao.class).clone();
        smallItemCategoryDBBeanDaoConfig.initIdentityScope(type);

        userInfoDBBeanDaoConfig = daoConfigMap.get(UserInfoDBBeanDao.class).clone();
        userInfoDBBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // scope from the config passed in.
        classifyInfoDBBeanDao = new ClassifyInfoDBBeanDao(classifyInfoDBBeanDaoConfig, this);
        collectionItemDBBeanDao = new CollectionItemDBBeanDao(collectionItemDBBeanDaoConfig, this);
        firstBeanDao = new FirstBeanDao(firstBeanDaoConfig, this);
        homeViewPagerItemDBBeanDao = new HomeViewPagerItemDBBeanDao(homeViewPagerItemDBBeanDaoConfig, this);
        homeViewPagerTitleDBBeanDao = new HomeViewPagerTitleDBBeanDao(homeViewPagerTitleDBBeanDaoConfig, this);
        reservedBean1Dao = new ReservedBean1Dao(reservedBean1DaoConfig, this);
        reservedBean2Dao = new ReservedBean2Dao(reservedBean2DaoConfig, this);
        reservedBean3Dao = new ReservedBean3Dao(reservedBean3DaoConfig, this);
        searchResultDBBeanDao = new SearchResultDBBeanDao(searchResultDBBeanDaoConfig, this);
        smallItemCategoryDBBeanDao = new SmallItemCategoryDBBeanDao(smallItemCategoryDBBeanDaoConfig, this);
        userInfoDBBeanDao = new UserInfoDBBeanDao(userInfoDBBeanDaoConfig, this);

        // The keys are the entity classes each DAO handles, not names derived from the DAO. For
        // example, a ContactRecord passed to the inherited insert goes to reservedBean1Dao and so
        // to reservedbean1_tab. The entity class given here must match the DAO's entity type, or
        // the base session's casts fail at run time.
        registerDao(ShopRecord.class, classifyInfoDBBeanDao);
        registerDao(BookRecord.class, collectionItemDBBeanDao);
        registerDao(PersonRecord.class, firstBeanDao);
        registerDao(ProductSummary.class, homeViewPagerItemDBBeanDao);
        registerDao(OrderItem.class, homeViewPagerTitleDBBeanDao);
        registerDao(ContactRecord.class, reservedBean1Dao);
        registerDao(ItemInfoBean.class, reservedBean2Dao);
        registerDao(ProductInfoBean.class, reservedBean3Dao);
        registerDao(FilterRecord.class, searchResultDBBeanDao);
        registerDao(InventoryRecord.class, smallItemCategoryDBBeanDao);
        registerDao(ProductDetail.class, userInfoDBBeanDao);
    }
    
    /**
     * Returns the instance made in the constructor, so repeated calls share one DAO and its
     * identity scope.
     */
    public ClassifyInfoDBBeanDao getClassifyInfoDBBeanDao() {
        return classifyInfoDBBeanDao;
    }

    public CollectionItemDBBeanDao getCollectionItemDBBeanDao() {
        return collectionItemDBBeanDao;
    }

    public HomeViewPagerItemDBBeanDao getHomeViewPagerItemDBBeanDao() {
        return homeViewPagerItemDBBeanDao;
    }

    public HomeViewPagerTitleDBBeanDao getHomeViewPagerTitleDBBeanDao() {
        return homeViewPagerTitleDBBeanDao;
    }

    public SearchResultDBBeanDao getSearchResultDBBeanDao() {
        return searchResultDBBeanDao;
    }

    public SmallItemCategoryDBBeanDao getSmallItemCategoryDBBeanDao() {
        return smallItemCategoryDBBeanDao;
    }

    /**
     * FirstBeanDao and the three ReservedBean DAOs have no getter here; callers reach them through
     * the inherited getDao with the entity class registered above, such as ContactRecord.class.
     */
    public UserInfoDBBeanDao getUserInfoDBBeanDao() {
        return userInfoDBBeanDao;
    }

}

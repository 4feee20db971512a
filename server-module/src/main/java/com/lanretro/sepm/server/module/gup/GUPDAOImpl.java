package com.lanretro.sepm.server.module.gup;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;
import com.lanretro.sepm.server.module.gup.models.GUPData;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class GUPDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements GUPDAO {

    /**
     * The SQL id below becomes "com.lanretro.sepm.server.module.gup.getGUPData", so the mapper
     * namespace must equal this package name.
     */
    private static final String NAMESPACE = GUPDAOImpl.class.getPackage().getName();

    @Override
    public List<GUPData> getGUPData() {
        return getSqlSession().selectList(NAMESPACE + ".getGUPData");
    }
}

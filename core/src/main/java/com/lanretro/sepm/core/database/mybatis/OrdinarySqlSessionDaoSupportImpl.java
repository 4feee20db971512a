/*
 * Base class for MyBatis data access objects. It builds one SqlSessionTemplate from an autowired
 * SqlSessionFactory, and subclasses reach it through getSqlSession. DaoSupport's configuration
 * check fails if no factory was ever injected.
 */
package com.lanretro.sepm.core.database.mybatis;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DaoSupport;
import org.springframework.util.Assert;

public class OrdinarySqlSessionDaoSupportImpl extends DaoSupport {

    private SqlSession sqlSession;

    /**
     * Final, so subclasses cannot change how the session is wired.
     */
    @Autowired
    public final void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
        this.sqlSession = new SqlSessionTemplate(sqlSessionFactory);
    }

    public final SqlSession getSqlSession() {
        return this.sqlSession;
    }

    @Override
    protected void checkDaoConfig() {
        Assert.notNull(this.sqlSession, "Property 'sqlSession' is not properly constructed");
    }
}

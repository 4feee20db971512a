package com.lanretro.sepm.core.database.mybatis;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DaoSupport;
import org.springframework.util.Assert;

/**
 * It is the convenient super class for mybatis-enable data access objects,
 * it holds two SqlSessions, a regular one and a batch capable one,
 * which the subclasses, ie, the concrete data access objects, reach through the getters.
 * In addition BatchCapableSqlSessionDaoSupport also provide the setSqlSessionFactory for injecting sqlSessionFactory,
 * - it also supports source code access quick switch between regular SqlSession and Batch capable SqlSession,
 * what you need to do is to redirect a specific data access operation to sqlSession instead of batchSession,
 * or vice versa.
 *
 */
public class BatchCapableSqlSessionDaoSupportImpl extends DaoSupport {

    private SqlSession sqlSession;
    private SqlSession batchSession;

    /**
     * Final so subclasses cannot change how the two templates are built. Both templates share one
     * factory, so they join the same Spring-managed transaction.
     */
    @Autowired
    public final void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
        this.sqlSession = new SqlSessionTemplate(sqlSessionFactory);
        // The batch template queues statements until flush or commit, so update counts are not
        // real row counts. Per MyBatis-Spring, switching between this and the regular template
        // inside one transaction throws.
        this.batchSession = new SqlSessionTemplate(sqlSessionFactory,ExecutorType.BATCH);
    }

    public final SqlSession getSqlSession() {
        return this.sqlSession;
    }

    public final SqlSession getBatchSqlSession() {
        return this.batchSession;
    }
    /**
     * Spring's DaoSupport runs this at bean initialization, so a missing factory fails startup.
     */
    @Override
    protected void checkDaoConfig() {
        Assert.notNull(this.sqlSession, "Property 'sqlSession' is not properly constructed");
        Assert.notNull(this.batchSession, "Property 'batchSession' is not properly constructed");
    }
}

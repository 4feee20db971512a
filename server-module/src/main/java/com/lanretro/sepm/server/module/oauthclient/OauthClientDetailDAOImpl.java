/*
 * Maps each OauthClientDetailDAO method onto one MyBatis statement named after this package,
 * mostly returning the session's result directly. The by-app-name and by-access-token lookups
 * reduce a list to its first element, and the activation check turns a numeric result into a
 * boolean. No state is shared beyond the inherited session.
 */
package com.lanretro.sepm.server.module.oauthclient;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class OauthClientDetailDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements OauthClientDetailDAO {

  /**
   * Statement ids are this package name plus a suffix, e.g.
   * com.lanretro.sepm.server.module.oauthclient.getClient, so the mapper namespace must match the
   * package.
   */
  private static final String NAMESPACE = OauthClientDetailDAOImpl.class.getPackage().getName();

  @Override
  public OauthClientDetailTO getClientDetail(String clientId) {
    // MyBatis selectOne returns null when no row matches and throws when more than one does.
    return getSqlSession().selectOne(NAMESPACE + ".getClient", clientId);
  }

  @Override
  public OauthClientDetailTO getClientDetailByAppName(String appName) {
    OauthClientDetailTO result = null;
    // Uses selectList instead of selectOne so that several matching rows do not throw; the first
    // row in the query's order wins, and an empty list gives null.
    List<OauthClientDetailTO> resultList = getSqlSession().selectList(NAMESPACE + ".getClientByAppName", appName);
    if(resultList != null && resultList.size() > 0) {
      result = resultList.get(0);
    }
    return result;
  }

  @Override
  public OauthClientDetailTO getClientDetailByAccessTokenId(String accessTokenId) {
    OauthClientDetailTO result = null;
    // Same first-row rule as getClientDetailByAppName.
    List<OauthClientDetailTO> resultList = getSqlSession().selectList(NAMESPACE + ".getClientByAccessTokenId", accessTokenId);
    if(resultList != null && resultList.size() > 0) {
      result = resultList.get(0);
    }
    return result;
  }

  @Override
  public List<OauthClientDetailTO> getClientDetails() {
    return getSqlSession().selectList(NAMESPACE + ".getClients");
  }

  @Override
  public List<OauthClientDetailTO> getClientDetailsForUser(String userId) {
    return getSqlSession().selectList(NAMESPACE + ".getClientsForUser", userId);
  }

  @Override
  public int createClient(OauthClientDetailTO client) {
    return getSqlSession().insert(NAMESPACE + ".insertClient", client);
  }

  @Override
  public int enableClients(String[] clientIds) {
    // The whole array is the statement's single parameter, and the update count reported by the
    // session is returned as is.
    return getSqlSession().update(NAMESPACE + ".enableClient", clientIds);
  }

  @Override
  public int disableClients(String[] clientIds) {
    return getSqlSession().update(NAMESPACE + ".disableClient", clientIds);
  }

  @Override
  public int deleteClients(String[] clientIds) {
    return getSqlSession().delete(NAMESPACE + ".deleteClient", clientIds);
  }

  @Override
  public int deleteOauthAccessTokens(String[] clientIds) {
    // Removes access tokens for the given client ids; the returned count is of token rows, not
    // clients.
    return getSqlSession().delete(NAMESPACE + ".deleteOauthAccessToken", clientIds);
  }

  @Override
  public int deleteOauthRefreshTokens(String[] clientIds) {
    return getSqlSession().delete(NAMESPACE + ".deleteOauthRefreshToken", clientIds);
  }

  @Override
  public int deleteOauthAccessTokensByUser(String userId) {
    return getSqlSession().delete(NAMESPACE + ".deleteOauthAccessTokenByUser", userId);
  }

  @Override
  public int deleteOauthRefreshTokensByUser(String userId) {
    return getSqlSession().delete(NAMESPACE + ".deleteOauthRefreshTokenByUser", userId);
  }

  @Override
  public int updateActivationCode(String clientId, String activationCode, int activationCodeLifetime) {
    // The map keys are the names the statement reads, so renaming one detaches that value.
    Map<String, Object> args = new HashMap<String, Object>();
    args.put("clientId", clientId);
    args.put("activationCode", activationCode);
    args.put("activationCodeLifetime", activationCodeLifetime);
    return getSqlSession().update(NAMESPACE + ".updateActivationKeyByClientId", args);
  }

  @Override
  public boolean isActivationCodeValid(String clientId, String clientSecret, String activationCode) {
    boolean result = false;

    Map<String, Object> args = new HashMap<String, Object>();
    args.put("clientId", clientId);
    args.put("clientSecret", clientSecret);
    args.put("activationCode", activationCode);
    // The result arrives as an Integer that is null when no row comes back; only exactly 1 makes
    // the code valid, so 0 or 2 both give false.
    Integer isValid = getSqlSession().selectOne(NAMESPACE + ".checkForValidActivationCode", args);
    if(isValid != null && isValid == 1) {
      result = true;
    }
    return result;
  }

  @Override
  public OauthPartnerTO getPartnerByCode(String partnerCode) {
    // Partner lookup by code; null when no partner row matches.
    return getSqlSession().selectOne(NAMESPACE + ".getPartnerByCode", partnerCode);
  }
}

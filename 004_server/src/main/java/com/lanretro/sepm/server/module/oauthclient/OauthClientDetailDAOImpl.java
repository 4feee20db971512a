package com.lanretro.sepm.server.module.oauthclient;

import com.lanretro.sepm.core.database.mybatis.OrdinarySqlSessionDaoSupportImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class OauthClientDetailDAOImpl extends OrdinarySqlSessionDaoSupportImpl implements OauthClientDetailDAO {

  /**
   * Statement ids are prefixed with this package name, so the mapper namespace must equal it.
   */
  private static final String NAMESPACE = OauthClientDetailDAOImpl.class.getPackage().getName();

  @Override
  public OauthClientDetailTO getClientDetail(String clientId) {
    // selectOne: no matching client gives null, and more than one match throws.
    OauthClientDetailTO result = getSqlSession().selectOne(NAMESPACE + ".getClient", clientId);
    return result;
  }

  @Override
  public OauthClientDetailTO getClientDetailByAppName(String appName) {
    OauthClientDetailTO result = null;
    // selectList is used so that duplicate application names do not throw. The first row wins, and
    // which row that is depends on the query's ordering. No match gives null.
    List<OauthClientDetailTO> resultList = getSqlSession().selectList(NAMESPACE + ".getClientByAppName", appName);
    if(resultList != null && resultList.size() > 0) {
      result = resultList.get(0);
    }
    return result;
  }

  @Override
  public OauthClientDetailTO getClientDetailByAccessTokenId(String accessTokenId) {
    OauthClientDetailTO result = null;
    // Same first-row-or-null rule as the lookup by application name.
    List<OauthClientDetailTO> resultList = getSqlSession().selectList(NAMESPACE + ".getClientByAccessTokenId", accessTokenId);
    if(resultList != null && resultList.size() > 0) {
      result = resultList.get(0);
    }
    return result;
  }

  @Override
  public List<OauthClientDetailTO> getClientDetails() {
    List<OauthClientDetailTO> result = getSqlSession().selectList(NAMESPACE + ".getClients");
    return result;
  }

  @Override
  public List<OauthClientDetailTO> getClientDetailsForUser(String userId) {
    List<OauthClientDetailTO> result = getSqlSession().selectList(NAMESPACE + ".getClientsForUser", userId);
    return result;
  }

  @Override
  public int createClient(OauthClientDetailTO client) {
    int rowCount = getSqlSession().insert(NAMESPACE + ".insertClient", client);
    return rowCount;
  }

  @Override
  public int enableClients(String[] clientIds) {
    // The array itself is the parameter object. The count is rows updated across all listed ids.
    int rowCount = getSqlSession().update(NAMESPACE + ".enableClient", clientIds);
    return rowCount;
  }

  @Override
  public int disableClients(String[] clientIds) {
    int rowCount = getSqlSession().update(NAMESPACE + ".disableClient", clientIds);
    return rowCount;
  }

  @Override
  public int deleteClients(String[] clientIds) {
    // Token rows are removed by separate calls. The order between them and this delete is left to
    // callers.
    int rowCount = getSqlSession().delete(NAMESPACE + ".deleteClient", clientIds);
    return rowCount;
  }

  @Override
  public int deleteOauthAccessTokens(String[] clientIds) {
    int rowCount = getSqlSession().delete(NAMESPACE + ".deleteOauthAccessToken", clientIds);
    return rowCount;
  }

  @Override
  public int deleteOauthRefreshTokens(String[] clientIds) {
    int rowCount = getSqlSession().delete(NAMESPACE + ".deleteOauthRefreshToken", clientIds);
    return rowCount;
  }

  @Override
  public int deleteOauthAccessTokensByUser(String userId) {
    int rowCount = getSqlSession().delete(NAMESPACE + ".deleteOauthAccessTokenByUser", userId);
    return rowCount;
  }

  @Override
  public int deleteOauthRefreshTokensByUser(String userId) {
    int rowCount = getSqlSession().delete(NAMESPACE + ".deleteOauthRefreshTokenByUser", userId);
    return rowCount;
  }

  @Override
  public int updateActivationCode(String clientId, String activationCode, int activationCodeLifetime) {
    Map<String, Object> args = new HashMap<String, Object>();
    args.put("clientId", clientId);
    args.put("activationCode", activationCode);
    // The map keys must match the parameter names in updateActivationKeyByClientId. The lifetime
    // goes in under "activationCodeLifetime".
    args.put("activationCodeLifetime", activationCodeLifetime);
    int rowCount = getSqlSession().update(NAMESPACE + ".updateActivationKeyByClientId", args);
    return rowCount;
  }

  @Override
  public boolean isActivationCodeValid(String clientId, String clientSecret, String activationCode) {
    boolean result = false;

    Map<String, Object> args = new HashMap<String, Object>();
    args.put("clientId", clientId);
    args.put("clientSecret", clientSecret);
    args.put("activationCode", activationCode);
    // May be null when the query returns no row. The null check must stay before the == 1
    // comparison, because unboxing null throws. Any value other than 1, including counts above 1,
    // means invalid.
    Integer isValid = getSqlSession().selectOne(NAMESPACE + ".checkForValidActivationCode", args);
    if(isValid != null && isValid == 1) {
      result = true;
    }
    return result;
  }

  @Override
  public OauthPartnerTO getPartnerByCode(String partnerCode) {
    // selectOne: an unknown partner code gives null.
    OauthPartnerTO partnerTO = getSqlSession().selectOne(NAMESPACE + ".getPartnerByCode", partnerCode);
    return partnerTO;
  }
}

/*
 * Declares data access for OAuth client records, their access and refresh tokens, activation codes
 * and partner lookup; OauthClientDetailDAOImpl backs each method with a single MyBatis statement.
 * The array-taking methods act on a batch of client ids in one statement.
 */
package com.lanretro.sepm.server.module.oauthclient;

import java.util.List;

public interface OauthClientDetailDAO {
  public OauthClientDetailTO getClientDetail(String clientId);
  public OauthClientDetailTO getClientDetailByAppName(String appName);
  public OauthClientDetailTO getClientDetailByAccessTokenId(String accessTokenId);
  public List<OauthClientDetailTO> getClientDetails();
  public List<OauthClientDetailTO> getClientDetailsForUser(String userId);
  public int createClient(OauthClientDetailTO client);
  public int enableClients(String clientIds[]);
  public int disableClients(String clientIds[]);
  public int deleteClients(String clientIds[]);
  public int deleteOauthAccessTokens(String clientIds[]);
  public int deleteOauthRefreshTokens(String clientIds[]);
  public int deleteOauthAccessTokensByUser(String userId);
  public int deleteOauthRefreshTokensByUser(String userId);
  public int updateActivationCode(String clientId, String activationCode, int activationLifetime);
  /**
   * True only when the check statement yields exactly 1.
   */
  public boolean isActivationCodeValid(String clientId, String clientSecret, String activationCode);
  public OauthPartnerTO getPartnerByCode(String partnerCode);
}

package com.lanretro.sepm.server.module.oauthclient;

import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.exception.InvalidStateException;

import java.util.List;

/**
 * Operations for OAuth clients: lookup, registration, enable, disable, delete, activation codes
 * and partner lookup.
 */
public interface OauthClientDetailManager {

  /**
   * Single-client lookups by client id, application name or access token id.
   */
  OauthClientDetailTO getClientDetail(String clientId);
  OauthClientDetailTO getClientDetailByAppName(String appName);
  OauthClientDetailTO getClientDetailByAccessTokenId(String accessTokenId);
  List<OauthClientDetailTO> getClientDetails();

  //Creates a new client entry for the given application
  String createClient(String applicationName);

  //Registers an OAuth client for the given application and device id
  OauthClientDetailTO registerClient(String applicationName, String deviceId) throws InvalidArgumentException;

  /**
   * Batch operations over several client ids; each returns an int count.
   */
  int enableClients(String[] clientIds);
  int disableClients(String[] clientIds);
  int deleteClients(String[] clientIds);

  //Activation code mechanism for activating external clients
  void generateClientActivationCode(String activationCode) throws InvalidArgumentException, InvalidStateException;
  /**
   * Validation takes the client id, secret and code together, while generation takes only the
   * code.
   */
  boolean isActivationCodeValid(String clientId, String clientSecret, String activationCode);

  //Looks up partner details by partner code
  OauthPartnerTO getPartnerDetails(String partnerCode) throws InvalidArgumentException;

  //Registers an OAuth client for the current user
  OauthClientDetailTO registerClientForUser(String applicationName) throws InvalidArgumentException, InvalidStateException;

  //Overload that also associates the client with a device id
  OauthClientDetailTO registerClientForUser(String applicationName, String deviceId) throws InvalidArgumentException, InvalidStateException;

}

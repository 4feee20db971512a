/*
 * Tests a directory login described by a shared LdapValueObject, choosing an Active Directory or a
 * generic LDAP simple bind from the object's type and SSL flag. doTestConnection resets per-run
 * state through init_vars, calls login, and closes any context it gets back. login does not throw.
 * It reports failure by returning null and writing an error code and message onto the value
 * object, which callers read afterwards. For AD logins, and for unknown types that succeed as AD,
 * the value object's base DN is also rewritten from the live connection.
 */
package com.lanretro.sepm.server.module.login.ldap;

import java.util.ArrayList;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LdapManager
{
  private static Logger logger = LoggerFactory.getLogger(LdapManager.class.getName());

  private static final String EMPTY_STRING = "";


  // Error codes
  public static final int ERROR_OK = 0;
  public static final int ERROR_BASED_CONNECTION = 0x10;
  public static final int ERROR_CONNECT_UNKNOWN = 0x11;
  public static final int ERROR_CONNECT_LDAPTYPE_UNKNOWN = 0x12;
  public static final int ERROR_CONNECT_AUTHENTICATION_FAILED = 0x13;
  public static final int ERROR_CONNECT_REFUSED = 0x14;
  public static final int ERROR_CONNECT_INVALID_URL = 0x14;  // same as ERROR_CONNECT_REFUSED
  public static final int ERROR_QUERY_FAILED = 0x21;
  public static final int ERROR_XML_SAVE_FAILED = 0x41;

  // Action type
  public static final int ACTION_TYPE_UNKNOWN = -1;
  public static final int ACTION_TYPE_OU = 0;
  public static final int ACTION_TYPE_ALL = 1;
  public static final int ACTION_TYPE_USER = 2;
  public static final int ACTION_TYPE_CONNECT = 3;


  // LDAP type
  public static final int LDAP_TYPE_UNKNOWN = LdapValueObject.TYPE.UNKNOWN.getValue();
  /**
   * The LDAP_TYPE_* constants mirror the numeric values of LdapValueObject.TYPE, so callers can
   * compare plain ints with the enum.
   */
  public static final int LDAP_TYPE_AD = LdapValueObject.TYPE.ADDC.getValue();
  public static final int LDAP_TYPE_OTHERS = LdapValueObject.TYPE.LDAP.getValue();

  public static final int LDAP_DEFAULT_PAGE_SIZE = 2000;


  String m_queryId = null;
  String m_xmlFileName = null;
  String m_threadName = null;

  /**
   * The constructor replaces this object with the caller's. init_vars and login write error state
   * onto it, so the caller sees results through that same object.
   */
  private LdapValueObject ldapVO = LdapValueObject.newNull();
  private ArrayList<String> ignoredDNs = new ArrayList<String>();

  // Static factory method
  public static LdapManager newInstance(LdapValueObject ldapVO) {
    return new LdapManager(ldapVO);
  }


  private LdapManager(LdapValueObject ldapVO) {
    this.ldapVO = ldapVO;
    m_threadName = Thread.currentThread().getName();
  }


  /**
   * Stores the query id and file name, clears the error code and message on the value object, and
   * empties ignoredDNs. It always returns true.
   */
  protected boolean init_vars(int actionType, String queryId, String xmlFileName)
  {
    m_queryId = queryId;
    m_xmlFileName = xmlFileName;

    ldapVO.setErrorCode(ERROR_OK);
    ldapVO.setErrorMsg(null);

    ignoredDNs.clear();
    return true;
  }


  public boolean doTestConnection(String queryId) {
    boolean result = false;

    ldapVO.setFilter(EMPTY_STRING);

    if (init_vars(ACTION_TYPE_ALL, queryId, null)) {
      LdapContext ctx = login(ldapVO);
      // True only when a context was obtained. On failure, login has already set the error code
      // and message on ldapVO.
      result = ctx != null ? true : false;
      if (ctx != null) {
        try {
          // The context is only needed to prove that the bind worked, so it is closed at once. A
          // close failure is logged at debug level and does not change the result.
          ctx.close();
        } catch (NamingException e) {
          logger.debug("LdapUtils>> doTestConnection: Error closing context", e);
        }
      }
    }
    return result;
  }


  // return:  the LDAP context
  //          NULL    - failed to login
  protected LdapContext login(LdapValueObject ldapVO) {
    LdapContext ctx = null;

    try {
      // The authentication error message is cleared before each attempt, so a message left by an
      // earlier attempt is not reported again.
      ldapVO.setAuthenticationErrorMessage(null);

      if (ldapVO.getType() == LdapValueObject.TYPE.ADDC) {
        logger.debug("LdapUtils>> login: logging into AD...");
        if (ldapVO.isSSLUsed()) ctx = LdapUtils.connectWithSimpleLoginForADWithSSL(ldapVO.getLdapPath(), ldapVO.getUsername(), ldapVO.getPassword(),
            null);
        else ctx = LdapUtils.connectWithSimpleLoginForAD(ldapVO.getLdapPath(), ldapVO.getUsername(), ldapVO.getPassword());

        // getBaseDnForAD derives the base DN from the connected context, starting from the
        // configured one. The value object is updated in place.
        if (ctx != null) ldapVO.setBaseDN(LdapUtils.getBaseDnForAD(ctx, ldapVO.getBaseDN()));
      } else if (ldapVO.getType() == LdapValueObject.TYPE.LDAP) {
        logger.debug("LdapUtils>> login: logging into LDAP...");
        if (ldapVO.isSSLUsed()) ctx = LdapUtils.connectWithSimpleLoginWithSSL(ldapVO.getLdapPath(), ldapVO.getUsername(), ldapVO.getPassword(), null);
        else ctx = LdapUtils.connectWithSimpleLogin(ldapVO.getLdapPath(), ldapVO.getUsername(), ldapVO.getPassword());
      } else if (ldapVO.getType() == LdapValueObject.TYPE.UNKNOWN) {
        logger.debug("LdapUtils>> login: trying to log into AD first...");
        // An AuthenticationException from the AD attempt is swallowed so that the generic LDAP
        // bind below is tried. Any other exception goes straight to the outer catch with no second
        // attempt.
        try {
          if (ldapVO.isSSLUsed()) ctx = LdapUtils.connectWithSimpleLoginForADWithSSL(ldapVO.getLdapPath(), ldapVO.getUsername(), ldapVO.getPassword(),
              null);
          else ctx = LdapUtils.connectWithSimpleLoginForAD(ldapVO.getLdapPath(), ldapVO.getUsername(), ldapVO.getPassword());

        } catch (AuthenticationException ae) {
          // Because we don't know whether it's an AD or LDAP, so we need to try twice
          logger.debug("LdapUtils>> login: Skipping first try error during login: " + ae.getExplanation());
        }
        // A non-null context here means the server accepted the AD-style bind, so it is handled
        // like the ADDC case.
        if (ctx != null)
          ldapVO.setBaseDN(LdapUtils.getBaseDnForAD(ctx, ldapVO.getBaseDN()));
        else {
          logger.debug("LdapUtils>> login: trying to log into LDAP...");
          if (ldapVO.isSSLUsed()) ctx = LdapUtils.connectWithSimpleLoginWithSSL(ldapVO.getLdapPath(), ldapVO.getUsername(), ldapVO.getPassword(),
              null);
          else ctx = LdapUtils.connectWithSimpleLogin(ldapVO.getLdapPath(), ldapVO.getUsername(), ldapVO.getPassword());
        }
      } else logger.error("Unknown type!");
    } catch (Throwable ex) {
      logger.error("LdapUtils>> login: Error during login...", ex);
      // Error mapping: AuthenticationException gives ERROR_CONNECT_AUTHENTICATION_FAILED (0x13),
      // CommunicationException gives ERROR_CONNECT_REFUSED (0x14), and anything else gives
      // ERROR_CONNECT_UNKNOWN (0x11).
      if (ex instanceof AuthenticationException) ldapVO.setErrorCode(ERROR_CONNECT_AUTHENTICATION_FAILED);
      else if (ex instanceof CommunicationException) ldapVO.setErrorCode(ERROR_CONNECT_REFUSED);
      else ldapVO.setErrorCode(ERROR_CONNECT_UNKNOWN);
      ldapVO.setErrorMsg(ex.getMessage());
    }

    // Null when the type was not recognised, when a connect helper returned null, or after any
    // exception.
    return ctx;
  }
}

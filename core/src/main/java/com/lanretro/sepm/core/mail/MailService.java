package com.lanretro.sepm.core.mail;

import com.lanretro.sepm.core.exception.RootException;

/**
 * Interface for the mail service.  Provides the ability to
 * send emails
 */
public interface MailService
{

    /**
     * Sends a text only email.  Use this when you want to send an email only a single
     * scripted message (no HTML formatting).
     *
     * @param fromAddress String value representing an email address
     * @param toAddress String value representing an email address
     * @param subject String value representing the subject of the email
     * @param subjectCharset Charset set encoding
     * @param msgBody String value containing the body of the email
     * @param msgBodyCharset Charset set encoding
     *
     * @throws RootException
     */
    void sendTextMessage (String fromAddress,
                          String toAddress,
                          String subject,
                          String subjectCharset,
                          String msgBody,
                          String msgBodyCharset) throws RootException;

    /**
     * Sends an HTML email.
     */
    void sendHTMLMessage (String fromAddress,
                          String toAddress,
                          String subject,
                          String subjectCharset,
                          String msgBody,
                          String msgBodyCharset) throws RootException;

}

package com.lanretro.sepm.core.mail;

import com.lanretro.sepm.core.common.util.Profile;
import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.core.exception.RootException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Service;

/**
 * Mail Service implementation class.
 */
@Service ("mailService")
public class MailServiceImpl implements MailService
{
    private static Logger logger = LoggerFactory.getLogger (MailServiceImpl.class.getName ());
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_CHARSET = "charset";
    private static final String SINGLE_QUOTE = "\"";
    private static final String CONTENT_TYPE_TEXT = "text/plain";
    private static final String CONTENT_TYPE_HTML = "text/html";
    private static final String DEFAULT_SUBJECT = "(none)";
    private static final String DEFAULT_CHARSET_UTF_8 = "UTF-8";

    @Autowired
    private JavaMailSender mailSender;

    public MailServiceImpl ()
    {
    }

    /**
     * Sends a html email.
     *
     * @param fromAddress String value representing an email address
     * @param toAddress String value representing an email address
     * @param subject String value representing the subject of the email
     * @param subjectCharset Subject character encoding
     * @param msgBody String value containing the body of the email
     * @param msgBodyCharset Email body character encoding
     *
     * @throws RootException
     */
    @Override
    @Profile
    public void sendHTMLMessage (String fromAddress,
                                 String toAddress,
                                 String subject,
                                 String subjectCharset,
                                 String msgBody,
                                 String msgBodyCharset) throws RootException
    {
        // The HTML and text senders differ only in the asHTML flag passed here.
        sendMessage (
                fromAddress,
                toAddress,
                subject,
                subjectCharset,
                msgBody,
                msgBodyCharset,
                true);

    }

    /**
     * Sends a text only email.  Use this when you want to send an email only a single
     * scripted message (no HTML formatting).
     *
     * @param fromAddress String value representing an email address
     * @param toAddress String value representing an email address
     * @param subject String value representing the subject of the email, can be null
     * @param subjectCharset Subject character encoding, defaults to UTF-8 when null.
     * @param msgBody String value containing the body of the email.
     * @param msgBodyCharset Email body character encoding, defaults to UTF-8 when null.
     *
     * @throws RootException
     */
    @Override
    @Profile
    public void sendTextMessage (String fromAddress,
                                 String toAddress,
                                 String subject,
                                 String subjectCharset,
                                 String msgBody,
                                 String msgBodyCharset) throws RootException
    {
        sendMessage (
                fromAddress,
                toAddress,
                subject,
                subjectCharset,
                msgBody,
                msgBodyCharset,
                false);

    }

    private void sendMessage (String fromAddress,
                              String toAddress,
                              String subject,
                              String subjectCharset,
                              String msgBody,
                              String msgBodyCharset,
                              boolean asHTML) throws RootException
    {
        // The message is created by the mail sender, so it carries that sender's mail session.
        MimeMessage msg = mailSender.createMimeMessage ();

        try
        {
            // A malformed from or to address raises a MessagingException subtype, which the catch
            // below turns into InvalidStateException before anything is sent.
            msg.setFrom (new InternetAddress (fromAddress));
            msg.addRecipient (Message.RecipientType.TO, new InternetAddress (toAddress));

            // Only null charsets fall back to UTF-8; an empty string is passed on unchanged.
            if (subjectCharset == null)
            {
                subjectCharset = DEFAULT_CHARSET_UTF_8;
            }

            if (msgBodyCharset == null)
            {
                msgBodyCharset = DEFAULT_CHARSET_UTF_8;
            }

            // Only a null subject becomes "(none)"; an empty subject is kept.
            if (subject == null)
            {
                subject = DEFAULT_SUBJECT;
            }

            msg.setSubject (subject, subjectCharset);
            // setText always marks the part as text/plain, so the Content-Type header must be set
            // after it to take effect.
            if (asHTML)
            {
                msg.setText (msgBody, msgBodyCharset);
                msg.setHeader (CONTENT_TYPE, getContentType (CONTENT_TYPE_HTML, msgBodyCharset));
            }
            else
            {
                msg.setText (msgBody, msgBodyCharset);
                msg.setHeader (CONTENT_TYPE, getContentType (CONTENT_TYPE_TEXT, msgBodyCharset));
            }
            mailSender.send (msg);
        }
        catch (MessagingException mailException)
        {
            // The full stack trace goes to the log, while callers receive only the message text.
            logger.error (mailException.getMessage (), mailException);
            throw new InvalidStateException (mailException.getMessage ());
        }
    }

    /**
     * Returns a string representation
     *
     * @param contentType String value representing content type
     * @param contentCharset String value representing charset for content
     *
     * @return String value, { content type, charset }
     */
    private static String getContentType (String contentType, String contentCharset)
    {
        // A null, empty or whitespace charset yields the bare type, for example "text/html".
        if (StringUtils.isBlank (contentCharset))
        {
            return contentType;
        }
        // For example, ("text/plain", "UTF-8") gives text/plain; charset="UTF-8".
        return contentType + "; " + CONTENT_CHARSET + "=" + SINGLE_QUOTE
                + contentCharset + SINGLE_QUOTE;
    }
}

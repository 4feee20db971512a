package com.lanretro.sepm.core.exception;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each constructor adds zero or more messages. getLocalizedMessages returns one string per
 * message, in insertion order.
 */
public abstract class RootException extends Exception {
	protected static final long serialVersionUID = 1L;

    /** 
     * A resource bundle service for localization. Static, so all instances
     * of all the subclasses have it. 
     */
    private static ResourceBundleService rb = ServerUtil.getResourceBundle();
    
    /** 
     * The messages associated with this exception, as both localizable and
     * non-localizable arguments.
     */
    private ArrayList<LocalizableMessage> messages = new ArrayList<LocalizableMessage>();

	/**
	 * No messages are added, so getLocalizedMessages returns an empty list and getLocalizedMessage
	 * falls back to the null super message.
	 */
	public RootException() {
        super();
    }
	
    /**
     * Creates an instance with a messageKey for the exception. The super message
     * and all messages returned by {@link #getLocalizedMessages(java.util.Locale)} will
     * be the messageKey. 
     *
     * @param message The message key for the exception.
     */
    public RootException(String message) {
        super(message);
        messages.add(new ExternalizedMessage(message));
    }

    /**
     * Creates an instance with a message key. Then the given message arguments can 
     * be substituted into the message. The super message
     * and all messages returned by {@link #getLocalizedMessages(java.util.Locale)} will
     * be the messageKey. 
     * @param messageKey The message key.
     * @param messageArgs The message arguments.
     */
    public RootException(String messageKey, Object... messageArgs) {
    	super(messageKey);
		messages.add(new ExternalizedMessage(messageKey, messageArgs));
	}

    /**
     * Creates an instance with a messageKey for the exception, and the specified cause.
     * The super message
     * 
     * and all messages returned by {@link #getLocalizedMessages(java.util.Locale)} will
     * be the messageKey. 
     *
     * @param message The message key for the exception.
     * @param exception The Exception cause
     */
    public RootException(String message, Throwable exception) {
        super(message, exception);
        messages.add(new ExternalizedMessage(message));
    }

    /**
     * Creates an instance with the specified cause.
     * the super message and the single message returned {@link #getLocalizedMessages(java.util.Locale)}
     * will be a non-localized string version of the cause.
     *  
     * @param exception The Exception cause.
     */
    public RootException(Throwable exception) {
        super(exception);
        String message = null;
        // A null cause yields one message that localizes to null.
        if ( exception != null ) {
            message = exception.toString();
        }
        this.messages.add(new NonLocalizableMessage(message));
    }

    /**
     * Creates an instance with a list of messages keys.
     * 
     * The messages returned by {@link #getLocalizedMessages(java.util.Locale)}
     * returned will use the same message keys as the
     * messages in the input list. For any messages in the arg list that are
     * not keys in the localization resource bundle, non-localizable versions
     * of the messages are created. 
     *  
     * @param messages The message keys or plain messages.
     */
    public RootException(List<String> messages) {
        // A null list throws NullPointerException here. Duplicate entries produce duplicate
        // messages. An empty list behaves like the no-arg constructor.
        super();
        for (int i=0; i<messages.size(); i++) {
            String message = messages.get(i);
            // Each entry is checked against the bundle. Known keys are localized later; any other
            // text is kept verbatim.
            if (rb.hasMessageKey(message)) {
            	this.messages.add(new ExternalizedMessage(message));
            	
            } 
			else {
                this.messages.add(new NonLocalizableMessage(message));
            }
        }
    }
    
    /**
     * Get all the messages for this exception translated to a specified locale.
     *
     * @param userLocale The locale to translate messages to.
     * @return The list of messages for this exception in the given locale.
     */
    public List<String> getLocalizedMessages(Locale userLocale)
    {
        List<String> result = new ArrayList<String>();
        for (LocalizableMessage message: this.messages) {
            result.add(message.localize(rb, userLocale));
        }
        return result;
    }

    /**
     * @return The exception message, localized to a default locale.
     */
    public String getLocalizedMessage(){
        // Only the first message is used, and the locale passed is null.
        if (this.messages.size() > 0) {
            return this.messages.get(0).localize(rb, null);
        }
        return super.getMessage();
    }



    /**
     * A non-localizable message. {@link NonLocalizableMessage#getMessageKey()}
     * will return null and {@link NonLocalizableMessage#localize(com.lanretro.sepm.core.localization.ResourceBundleService, java.util.Locale)}
     * will return the original String.
     */
    protected static class NonLocalizableMessage implements LocalizableMessage {
        private String message;

        /**
         * @param message The original String.
         */
        public NonLocalizableMessage (String message) {
            this.message = message;
        }

        /** 
         * @return null
         */
        public String getMessageKey() {
            // A null key marks the message as plain text rather than a bundle key.
            return null;
        }

        /**
         * @return the original message
         */
        public String localize(ResourceBundleService rb, Locale locale) {
            // The bundle and locale are ignored; the text may be null.
            return this.message;
        }
    }   
	
}

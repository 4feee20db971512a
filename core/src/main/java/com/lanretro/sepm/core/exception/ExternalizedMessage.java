package com.lanretro.sepm.core.exception;

import com.lanretro.sepm.core.localization.ResourceBundleService;

import java.util.Arrays;
import java.util.Locale;

/**
 * A message which consists of a message key and (optionally) arguments to
 * the message. {@link ExternalizedMessage#localize(com.lanretro.sepm.core.localization.ResourceBundleService, java.util.Locale)}
 * will produce a localized message based on the key and arguments. 
 */
public class ExternalizedMessage implements LocalizableMessage {
    private String messageKey;
    private Object[] messageArgs;
    
    /**
     * Creates an instance with the given message key.
     * 
     * @param messageKey the message key. 
     */
    public ExternalizedMessage(String messageKey) {
        // Arguments stay null, so getMessageArgs returns null for this constructor.
        this.messageKey = messageKey;
    }

    /**
     * Creates an instance with the given message key and arguments.  
     * 
     * @param messageKey the message key.
     * @param messageArgs the message arguments.
     */
    public ExternalizedMessage(String messageKey, Object... messageArgs) {
        this.messageKey = messageKey;
        this.messageArgs = messageArgs;
        
    }
    
    /** 
     * @return the message key for this message.
     */
    public String getMessageKey() {
        return messageKey;
    }

    /**
     * @return the message arguments for this message. Returns a copy of
     * the arguments, so that modifications to the arguments in the returned
     * array will not affect the arguments in this class
     */
	public Object[] getMessageArgs() {
		Object[] copyOfMsgArgs=null;
		if (this.messageArgs != null){
			// Only a shallow copy: the argument objects themselves are shared.
			copyOfMsgArgs = Arrays.copyOf(this.messageArgs, this.messageArgs.length);
		}
		return copyOfMsgArgs;
	}

	@Override
	public String localize(ResourceBundleService rb, Locale locale) {
	    // Uses the stored array directly; messageArgs may be null.
	    return rb.getMessage(messageKey, messageArgs, locale);
	}

}

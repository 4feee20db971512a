/*
 * RootException subclass offering every RootException constructor form except the list of
 * messages: a key with or without arguments, a key with a cause, or a cause alone.
 */
package com.lanretro.sepm.core.exception;

public class UserNotFoundException extends RootException{

    private static final long serialVersionUID = 1L;
    /**
     * No message is stored, so getLocalizedMessages returns an empty list and getLocalizedMessage
     * returns the plain exception message, which is null.
     */
    public UserNotFoundException()
    {
    	super();
    }
    
    public UserNotFoundException(String messageKey, Object... messageArgs) {
        super(messageKey, messageArgs);
    }

    public UserNotFoundException(String message, Throwable exception) {
        super(message, exception);
    }
    
    public UserNotFoundException(String message) {
        super(message);
    }

    public UserNotFoundException(Throwable exception) {
        super(exception);
    }

}

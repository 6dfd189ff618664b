package com.pelsatro.goddess.live.bean;

/**
 * Checked exception whose reason is kept both as the exception message and in errorRespounds.
 */
public class ServiceException extends Exception {
    private String errorRespounds;
    public ServiceException(String reason){
        super(reason);
        this.errorRespounds = reason;
    }

    /**
     * Returns the same string that the constructor passed to super, so it matches getMessage.
     */
    public String getErrorRespounds() {
        return errorRespounds;
    }
}

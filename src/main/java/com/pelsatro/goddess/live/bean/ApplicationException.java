/*
 * A checked exception that can carry a nested Error record with code, message, name and status. It
 * also holds method, resource and href strings. Its two constructors only set the wrapped cause or
 * the message text.
 */
package com.pelsatro.goddess.live.bean;

public class ApplicationException extends Exception {
    private Error error;

    private String method;
    private String resource;
    private String href;

    public Error getError() {
        return error;
    }

    public String getHref() {
        return href;
    }

    public String getMethod() {
        return method;
    }

    public String getResource() {
        return resource;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Inside this class the simple name Error means this nested type, not java.lang.Error.
     */
    public static class Error {

        private Integer code;
        private String message;
        private String name;
        private Integer status;

        public Integer getCode() {
            return code;
        }

        /**
         * Removes every double-quote character and writes the result back into the field, so every
         * later call returns the same stripped text. For example, the stored text "Not found" with
         * its quotes comes back as Not found.
         */
        public String getMessage() {

            return message = message.replaceAll("\"","");
        }

        public String getName() {
            return name;
        }

        public Integer getStatus() {
            return status;
        }

        public void setCode(Integer code) {
            this.code = code;
        }
    }



    public ApplicationException(Exception e) {
        super(e);
    }

    public ApplicationException(String message) {
        super(message);
    }

}

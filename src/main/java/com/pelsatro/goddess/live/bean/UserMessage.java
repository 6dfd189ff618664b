package com.pelsatro.goddess.live.bean;

/**
 * Serializable holder of ten message strings, all matched by their field names since none carries
 * a SerializedName annotation. It has no toString of its own, so printing it falls back to Model,
 * which gives Object's class name and hash rather than the field values. Every getter and setter
 * reads or writes one field directly, with no checks, and each field is null until set.
 */
public class UserMessage  extends  Model{

    private String eco;
    private String expire;
    private String errortxt;
    private String warning;
    private String inchina;
    private String errortitle;
    private String xmlCode;
    /**
     * The fields testmessage, timenomessage and inChianTitle keep these spellings, so any JSON
     * keys or callers must use the same spellings to match.
     */
    private String testmessage;
    private String timenomessage;
    private String inChianTitle;


    public String getEco() {
        return eco;
    }

    public void setEco(String eco) {
        this.eco = eco;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getErrortxt() {
        return errortxt;
    }

    public void setErrortxt(String errortxt) {
        this.errortxt = errortxt;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getInchina() {
        return inchina;
    }

    public void setInchina(String inchina) {
        this.inchina = inchina;
    }

    public String getErrortitle() {
        return errortitle;
    }

    public void setErrortitle(String errortitle) {
        this.errortitle = errortitle;
    }

    public String getXmlCode() {
        return xmlCode;
    }

    public void setXmlCode(String xmlCode) {
        this.xmlCode = xmlCode;
    }

    public String getTestmessage() {
        return testmessage;
    }

    public void setTestmessage(String testmessage) {
        this.testmessage = testmessage;
    }

    public String getTimenomessage() {
        return timenomessage;
    }

    public void setTimenomessage(String timenomessage) {
        this.timenomessage = timenomessage;
    }

    public String getInChianTitle() {
        return inChianTitle;
    }

    public void setInChianTitle(String inChianTitle) {
        this.inChianTitle = inChianTitle;
    }
}

/*
 * Describes one entry that can nest others: funlist holds further FunctionT objects, so one value
 * can carry a whole subtree whose depth only the data limits. Apart from that list, the class is
 * plain accessors over string and int fields, which read null and 0 until set.
 */
package com.norralio.info;

import java.util.List;

public class FunctionT {

    private String id;
    /**
     * Both this and id are strings, so any comparison between them must use equals rather than ==.
     */
    private String fatherId;
    private String functionName;
    private int funType;
    private String layer;
    private int isFind;
    private int openType;
    private String funUrl;
    private String iconPic;
    private int flag;
    private String systime;
    private String organId;
    private String author;
    /**
     * Unlike the int fields, this boxed Long can be null, so unboxing it without a check throws
     * NullPointerException.
     */
    private Long updateTime;  //更新时间
    /**
     * Null, not empty, until set, so code walking the nesting must check each level for null
     * before iterating.
     */
    private List<FunctionT> funlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public int getIsFind() {
        return isFind;
    }

    public void setIsFind(int isFind) {
        this.isFind = isFind;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getFunUrl() {
        return funUrl;
    }

    public void setFunUrl(String funUrl) {
        this.funUrl = funUrl;
    }

    public String getIconPic() {
        return iconPic;
    }

    public void setIconPic(String iconPic) {
        this.iconPic = iconPic;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public List<FunctionT> getFunlist() {
        return funlist;
    }

    /**
     * Stores the given list itself, so changes the caller makes to it afterwards show up here.
     */
    public void setFunlist(List<FunctionT> funlist) {
        this.funlist = funlist;
    }
}

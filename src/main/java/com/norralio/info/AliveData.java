/*
 * Carries two int values, bioType and result, each with a getter and setter; both read 0 until
 * set.
 */
package com.norralio.info;

public class AliveData {
    private int bioType;

    public int getBioType() {
        return bioType;
    }

    public void setBioType(int bioType) {
        this.bioType = bioType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    private int result;
}

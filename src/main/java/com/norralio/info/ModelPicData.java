/*
 * Holds two int fields with fixed starting values and declares no methods.
 */
package com.norralio.info;

public class ModelPicData {

    private int bioType = 11;
    private int modelType = 111;
}
